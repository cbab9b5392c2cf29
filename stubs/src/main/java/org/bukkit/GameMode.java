// Stand-in for the Bukkit API: game modes, for running the plugin outside a server.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
