// Stand-in for the Bukkit API: a stack of items with its meta, for running the plugin outside a server.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's ItemStack, this has no clone().
 */
public class ItemStack implements Serializable {
    private final Material type;
    /**
     * Final, so there is no setAmount, unlike Bukkit.
     */
    private final int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public short getDurability() { return durability; }

    /** A copy of the meta (a new one when none is set yet); null for air. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : Bukkit.getItemFactory().getItemMeta(type);
    }

    /** Stores a copy of the given meta. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        if (meta == null) {
            meta = Bukkit.getItemFactory().getItemMeta(type);
        }
        meta.addEnchant(enchantment, level, true);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.type == type && s.amount == amount && s.durability == durability
                && Objects.equals(s.hasItemMeta() ? s.meta : null, hasItemMeta() ? meta : null);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
    }
}
