// Stand-in for the Bukkit API: a value attached to a player, for running the plugin outside a server.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
