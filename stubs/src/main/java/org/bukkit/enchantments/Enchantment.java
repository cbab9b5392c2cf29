// Stand-in for the Bukkit API: the enchantment the plugin uses as a glint, for running the plugin outside a server.
package org.bukkit.enchantments;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class Enchantment implements Serializable {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new LinkedHashMap<>();

    public static final Enchantment DURABILITY = new Enchantment(NamespacedKey.minecraft("unbreaking"));

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
        BY_KEY.put(key, this);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    // one instance per key, also after deserialisation
    private Object readResolve() {
        return BY_KEY.getOrDefault(key, this);
    }

    @Override
    public String toString() {
        return key.toString();
    }
}
