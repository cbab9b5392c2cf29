// Stand-in for the Bukkit API: item tooltip flags, for running the plugin outside a server.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
