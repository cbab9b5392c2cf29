// Stand-in for the Bukkit API: the event of a player dying, for running the plugin outside a server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
    private final Player player;

    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    /** The dead player; its getKiller() names the killer, if any. */
    public Player getEntity() {
        return player;
    }
}
