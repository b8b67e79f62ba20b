/*
 * Plugin entry point: on enable it writes the default config.yml if none exists, builds a single
 * ElevatorService from the loaded settings and messages, and wires both listeners and the syvovel
 * command to it. Reloading pushes fresh settings into that same service.
 */
package com.syvovel;

import com.syvovel.command.SyvoVelCommand;
import com.syvovel.config.ElevatorConfig;
import com.syvovel.config.Messages;
import com.syvovel.elevator.ElevatorService;
import com.syvovel.listener.ElevatorListener;
import com.syvovel.listener.FloorPickerListener;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class SyvoVelPlugin extends JavaPlugin {

    private ElevatorService service;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // The service must exist before the listeners are registered, since each listener is
        // handed this reference.
        service = new ElevatorService(this, new ElevatorConfig(this, getConfig()), new Messages(getConfig()));

        getServer().getPluginManager().registerEvents(new ElevatorListener(service), this);
        getServer().getPluginManager().registerEvents(new FloorPickerListener(service), this);

        // Bukkit returns null here when plugin.yml does not declare the command, so the executor
        // is attached only when it does.
        PluginCommand command = getCommand("syvovel");
        if (command != null) {
            SyvoVelCommand executor = new SyvoVelCommand(this);
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        }
    }

    /** Re-reads {@code config.yml} and hands the new settings to the service. */
    public void reload() {
        reloadConfig();
        // Updating the existing service keeps the listeners' references valid, and apply also
        // clears every ride cooldown.
        service.apply(new ElevatorConfig(this, getConfig()), new Messages(getConfig()));
    }

    public ElevatorService service() {
        return service;
    }
}
