// Stand-in for the Bukkit API: typed values kept on an item's meta, for running the plugin outside a server.
package org.bukkit.persistence;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Stores values in an insertion-ordered map by key.
 */
public final class PersistentDataContainer implements Serializable {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, type.getComplexType().cast(value));
    }

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        // A stored value of another type gives null here, unlike Bukkit, which throws.
        return type.getComplexType().isInstance(value) ? type.getComplexType().cast(value) : null;
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** A new container holding the same values. */
    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
