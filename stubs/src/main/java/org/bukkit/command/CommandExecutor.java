// Stand-in for the Bukkit API: runs a typed command, for running the plugin outside a server.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
