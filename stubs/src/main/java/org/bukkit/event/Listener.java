// Stand-in for the Bukkit API: a class holding event handlers, for running the plugin outside a server.
package org.bukkit.event;

public interface Listener {
}
