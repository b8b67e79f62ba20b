// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
