// Stand-in for the Bukkit API: a player head's meta, for running the plugin outside a server.
package org.bukkit.inventory.meta;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private UUID owner;

    public boolean setOwningPlayer(OfflinePlayer player) {
        owner = player == null ? null : player.getUniqueId();
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && owner == null;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(((SkullMeta) o).owner, owner);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(owner);
    }
}
