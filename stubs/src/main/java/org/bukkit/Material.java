// Stand-in for the Bukkit API: the item types the plugin and its config.yml name, for running the plugin outside a server.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, ARMOR_STAND, ARROW, BARRIER, BLUE_BED, BONE, BOOK, CHAIN_COMMAND_BLOCK, CHEST, CLOCK,
    COMMAND_BLOCK, COMPASS, CRAFTING_TABLE, CROSSBOW, DAYLIGHT_DETECTOR, DIAMOND_SWORD, EGG, ELYTRA,
    EMERALD, FEATHER, FLINT_AND_STEEL, GLOWSTONE_DUST, GOLDEN_APPLE, GREEN_CONCRETE, IRON_AXE,
    LAVA_BUCKET, LEVER, NETHER_STAR, OAK_SIGN, PAPER, PLAYER_HEAD, PURPLE_STAINED_GLASS_PANE, REDSTONE,
    RED_CONCRETE, REPEATING_COMMAND_BLOCK, ROTTEN_FLESH, SHIELD, SNOWBALL, SPAWNER, STONE, SUNFLOWER, TNT,
    TOTEM_OF_UNDYING, WARPED_NYLIUM, WATER_BUCKET, WHITE_BED, WRITABLE_BOOK, ZOMBIE_HEAD;

    /** Exact constant name, or null. */
    public static Material getMaterial(String name) {
        if (name == null) {
            return null;
        }
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    /** Case-insensitive, with or without the "minecraft:" prefix, or null. */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String upper = name.trim().toUpperCase(Locale.ROOT);
        if (upper.startsWith("MINECRAFT:")) {
            upper = upper.substring("MINECRAFT:".length());
        }
        return getMaterial(upper.replace(' ', '_'));
    }
}
