/*
 * Checks the logged-drops menu that Alice, the staff player, opens once she watches Bob. The menu
 * has one entry per drop Bob makes. Each entry shows the dropped stack with added lore lines for
 * the dropper, any pickup and the location, and arrows page through the entries 28 at a time.
 * Every test calls watchBob before Bob drops anything, and entries() counts what the current page
 * shows.
 */
package fr.obrolia.command.gui;

import fr.obrolia.HostTestBase;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DropMenuTest extends HostTestBase {

    /**
     * The 7x4 inner grid of a 54-slot menu, columns 1 to 7 of rows 1 to 4: slot 10 is the first
     * entry and 43 the last, and the bottom row keeps the controls at 45, 49 and 53.
     */
    private static final int[] ENTRY_SLOTS = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};

    /**
     * Bob is added to the watch list before logging is switched on; the true flag on Alice's join
     * is what lets her run the staff commands, as Bob's refusals elsewhere show.
     */
    private void watchBob() {
        host.join("Alice", true);
        host.join("Bob", false);
        host.command("Alice", "/obrolia menu drop add Bob");
        host.command("Alice", "/obrolia menu drop on");
    }

    /**
     * Counts the non-empty grid slots of Alice's open menu, so a full page gives 28 and an empty
     * one 0.
     */
    private int entries() {
        int count = 0;
        for (int slot : ENTRY_SLOTS) {
            if (menu("Alice").getItem(slot) != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    void menuShowsDroppedAndPickedEntriesWithTheirLore() {
        watchBob();
        host.join("Carol", false);
        // The sword gets a name, one lore line and Unbreaking 3, so the test can see that the menu
        // keeps the item's own data ahead of the lines it adds.
        host.give("Bob", "DIAMOND_SWORD", 1);
        ItemStack sword = host.player("Bob").getInventory().getItem(0);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Blade");
        meta.setLore(List.of("old"));
        sword.setItemMeta(meta);
        sword.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
        host.give("Bob", "STONE", 32);
        // Slot 0 holds the sword and slot 1 the stone; Carol's pickup shows up only in the sword's
        // lore.
        host.drop("Bob", 0);
        host.drop("Bob", 1);
        host.pickup("Carol");

        host.command("Alice", "/obrolia menu drop");
        assertEquals("§5Logged drops", host.player("Alice").getOpenInventory().getTitle());
        assertEquals(2, entries());
        ItemStack a = menu("Alice").getItem(10);
        ItemStack b = menu("Alice").getItem(11);
        // The order of the two entries is not fixed, so each one is picked out by its material.
        ItemStack shownSword = a.getType() == Material.DIAMOND_SWORD ? a : b;
        ItemStack shownStone = a.getType() == Material.STONE ? a : b;

        assertEquals("Blade", shownSword.getItemMeta().getDisplayName());
        assertTrue(shownSword.getEnchantments().containsKey(Enchantment.DURABILITY));
        List<String> lore = shownSword.getItemMeta().getLore();
        // The item's own lore comes first, then its enchantments between two "----" lines, with
        // DURABILITY shown as Unbreaking at level 3.
        assertEquals(List.of("old", "----", "§7Unbreaking §63", "----"), lore.subList(0, 4));
        assertEquals("§6Dropped by : §8Bob", lore.get(4));
        assertTrue(lore.get(5).startsWith("§6Dropped date : §8"));
        assertEquals("§6Picked by : §8Carol", lore.get(6));
        assertTrue(lore.get(7).startsWith("§6Picked date : §8"));
        assertEquals("§6World : §8world§6 X: §80.5§6 Y: §864.0§6 Z: §80.5", lore.get(8));

        assertEquals(32, shownStone.getAmount());
        List<String> stoneLore = shownStone.getItemMeta().getLore();
        // The stone has no lore, no enchantments and no pickup, so only three lines are left:
        // dropper, drop date and location.
        assertEquals(3, stoneLore.size());
        assertEquals("§6Dropped by : §8Bob", stoneLore.get(0));
        assertTrue(stoneLore.get(2).startsWith("§6World : "));
        assertTrue(shownStone.getEnchantments().isEmpty());

        // Slot 49 is the close button, and its click is cancelled so the button never leaves the
        // menu.
        assertTrue(host.click("Alice", 49).isCancelled());
        assertNull(host.player("Alice").getOpenInventory());
    }

    @Test
    void theMenuLeavesNoCursorOpen() throws Exception {
        watchBob();
        host.give("Bob", "STONE", 1);
        host.drop("Bob", 0);
        host.command("Alice", "/obrolia menu drop");
        assertEquals(1, entries());
        // This runs right after the menu has read its entries, so a read that leaves the database
        // unwritable fails the test.
        assertDatabaseWritable();
    }

    @Test
    void pagesHold28EntriesAndArrowsMoveBetweenThem() {
        watchBob();
        // 29 drops are one more than a page holds, so page 2 gets exactly one entry.
        for (int i = 0; i < 29; i++) {
            host.give("Bob", "STONE", i + 1);
            host.drop("Bob", 0);
        }
        host.command("Alice", "/obrolia menu drop");
        assertEquals(28, entries());
        // Page 1 has no earlier page, so slot 45 shows a filler pane instead of an arrow.
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Alice").getItem(45).getType());
        assertEquals(Material.ARROW, menu("Alice").getItem(53).getType());

        // The next arrow opens page 2, with the 29th entry alone at slot 10, and the two arrows
        // swap sides.
        host.click("Alice", 53);
        assertEquals(1, entries());
        assertEquals(Material.STONE, menu("Alice").getItem(10).getType());
        assertEquals(Material.ARROW, menu("Alice").getItem(45).getType());
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Alice").getItem(53).getType());

        host.click("Alice", 45);
        assertEquals(28, entries());
        assertEquals(Material.PURPLE_STAINED_GLASS_PANE, menu("Alice").getItem(45).getType());
    }
}
