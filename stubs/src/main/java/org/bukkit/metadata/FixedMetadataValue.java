// Stand-in for the Bukkit API: a fixed metadata value owned by a plugin, for running the plugin outside a server.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    /**
     * Drops owningPlugin; Bukkit keeps it for getOwningPlugin.
     */
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }
}
