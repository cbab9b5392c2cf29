// Stand-in for the Bukkit API: suggests the next word of a command, for running the plugin outside a server.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
