// Stand-in for the Bukkit API: a player known by UUID and name, online or not, for running the plugin outside a server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();

    boolean hasPlayedBefore();

    /** The online player, or null. */
    Player getPlayer();
}
