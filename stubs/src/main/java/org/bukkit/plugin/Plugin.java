// Stand-in for the Bukkit API: a loaded plugin, for running the plugin outside a server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
