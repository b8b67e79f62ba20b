/*
 * Handles /syvovel and its tab completion. The first argument, lower-cased, chooses either a
 * reload or one of four ride directions; a reload needs the syvovel.reload permission, and only a
 * Player can ride. Any other argument gets the usage text. Replies are looked up by key in the
 * service's current Messages, and nothing is sent when that key's text is empty.
 */
package com.syvovel.command;

import com.syvovel.SyvoVelPlugin;
import com.syvovel.config.Messages;
import com.syvovel.elevator.ElevatorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * {@code /syvovel reload} re-reads the settings; {@code /syvovel up|down|top|bottom} rides the
 * shaft the player stands in.
 */
public final class SyvoVelCommand implements CommandExecutor, TabCompleter {

    /**
     * Each word, upper-cased, must be an ElevatorService.Direction constant name. The list order
     * is also the order in which completion offers them.
     */
    private static final List<String> RIDES = List.of("up", "down", "top", "bottom");

    private final SyvoVelPlugin plugin;

    public SyvoVelCommand(SyvoVelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No argument gives the empty string, which matches nothing and gets the usage text. An
        // argument of "TOP" becomes "top" and rides.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        if (sub.equals("reload")) {
            if (!sender.hasPermission("syvovel.reload")) {
                reply(sender, "no-permission");
                return true;
            }
            plugin.reload();
            // Sent after the reload, so the reply already uses the new texts.
            reply(sender, "reloaded");
        } else if (!RIDES.contains(sub)) {
            reply(sender, "usage");
        } else if (sender instanceof Player player) {
            // ride does every check, message and sound itself.
            plugin.service().ride(player, ElevatorService.Direction.valueOf(sub.toUpperCase(Locale.ROOT)));
        } else {
            reply(sender, "players-only");
        }
        return true;
    }

    private void reply(CommandSender sender, String key) {
        // Messages is fetched on each reply, so after a reload the new texts apply at once.
        Messages messages = plugin.service().messages();
        if (!messages.isSilent(key)) {
            sender.sendMessage(messages.get(key));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> offered = new ArrayList<>();
        // Only the first argument is completed; any other position gets an empty list.
        if (args.length != 1) {
            return offered;
        }
        String typed = args[0].toLowerCase(Locale.ROOT);
        // Matching is by prefix on the lower-cased input, so "" offers every word and "R" offers
        // only reload.
        if (sender.hasPermission("syvovel.reload") && "reload".startsWith(typed)) {
            offered.add("reload");
        }
        for (String ride : RIDES) {
            if (ride.startsWith(typed)) {
                offered.add(ride);
            }
        }
        return offered;
    }
}
