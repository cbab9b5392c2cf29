// Stand-in for the Bukkit API: whoever types a command, for running the plugin outside a server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isOp();

    String getName();
}
