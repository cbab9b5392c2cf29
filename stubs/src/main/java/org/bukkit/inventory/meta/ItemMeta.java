// Stand-in for the Bukkit API: an item's name, lore, enchantments, flags and persistent data, for running the plugin outside a server.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Keeps an item's name, lore, enchantments, flags and data container as plain fields, copied
 * deeply by clone so each ItemStack holds its own.
 */
public class ItemMeta implements Serializable, Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer container = new PersistentDataContainer();

    public boolean hasDisplayName() { return displayName != null; }

    /** The name, or "" when none is set. */
    public String getDisplayName() { return displayName == null ? "" : displayName; }

    /** An empty name clears it. */
    public void setDisplayName(String name) { this.displayName = name == null || name.isEmpty() ? null : name; }

    public boolean hasLore() { return lore != null && !lore.isEmpty(); }

    /** A copy of the lore, or null. */
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public boolean hasEnchants() { return !enchants.isEmpty(); }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The stub ignores ignoreLevelRestriction and accepts any level, unlike Bukkit, which
        // rejects a level outside the enchantment's range when the flag is false.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /** True when nothing is set. */
    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && container.isEmpty();
    }

    /** A deep copy, of the same kind. */
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && o.getClass() == getClass() && Objects.equals(m.displayName, displayName)
                && Objects.equals(m.lore, lore) && m.enchants.equals(enchants) && m.flags.equals(flags)
                && m.container.equals(container);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags, container);
    }
}
