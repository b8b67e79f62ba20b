// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    int getCurrentTick();

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    /** The command that plugin.yml declares under this name, or null. */
    PluginCommand getPluginCommand(String name);
}
