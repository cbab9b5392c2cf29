/*
 * Builds two staff inventories for viewing and editing world game rules. GameRuleMenu creates the
 * overview menu and fills it from Variables.gamerule_list through addGameRuleItem, which reads
 * each rule's current value from the first loaded world. Along the way it caches the four numeric
 * rules in static fields. ChangeGameruleData builds the editing screen for one clicked rule item,
 * with plus and minus buttons, a sign showing the cached value, and check, cancel and return
 * items. Both inventories are held in static fields, so each new build replaces the previous one
 * for every viewer.
 */
package fr.obrolia.command.gui;

import fr.obrolia.plugin.CustomObject;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GameRuleGUI implements Listener, InventoryHolder {

    Main plugin = Main.getInstance();

    public static Inventory inventory_gui_gamerule, inventory_gui_gamerule_change_state;

    /**
     * These cached values are filled only while addGameRuleItem builds the overview menu, and
     * ChangeGameruleData reads them for the sign, so the overview must have been built first.
     */
    public static Integer gr_maxCommandChainLength;

    public static Float gr_playersSleepingPercentage;

    public static Integer gr_randomTickSpeed;

    public static Integer gr_spawnRadius;

    /**
     * The static inventory is created before the loop because addGameRuleItem places its items
     * directly into inventory_gui_gamerule.
     */
    public static void GameRuleMenu(Player player) {
        inventory_gui_gamerule = Bukkit.getServer().createInventory(new GameRuleGUI(), 54, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gamerule));

        // Each entry is placed at its own configured slot; an unknown rule name throws inside
        // addGameRuleItem, so the menu is never opened.
        for (CustomObject gamerule : Variables.gamerule_list) {
            addGameRuleItem(gamerule.gamerule_slot, gamerule.gamerule_name, gamerule.gamerule_display, gamerule.gamerule_state, gamerule.gamerule_material);
        }

        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);

        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
        barrier.setItemMeta(meta2);

        // Panes fill the top row and the bottom row, and the return barrier takes the centre slot
        // 49.
        for (int i = 0; i <= 8; i++) {
            inventory_gui_gamerule.setItem(i, vitre);
        }

        for (int i = 45; i <= 53; i++) {

            if (i == 49) {
                inventory_gui_gamerule.setItem(49, barrier);
            } else {
                inventory_gui_gamerule.setItem(i, vitre);
            }

        }
        player.openInventory(inventory_gui_gamerule);

    }

    public static void ChangeGameruleData(Player player, ItemStack itemstack) {

        inventory_gui_gamerule_change_state = Bukkit.getServer().createInventory(new GameRuleGUI(), 54, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gamerule_statechange));


        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);

        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
        barrier.setItemMeta(meta2);

        // Slots 0-18 are panes except slot 13, the middle of the second row, which shows the
        // clicked rule item unchanged.
        for (int i = 0; i <= 18; i++) {
            if (i == 13) {
                inventory_gui_gamerule_change_state.setItem(i, itemstack);
            } else {
                inventory_gui_gamerule_change_state.setItem(i, vitre);
            }
        }

        // Stack sizes 3, 2 and 1 mirror the step sizes 100, 10 and 1, so the button size shows the
        // step size.
        ItemStack redstone3 = new ItemStack(Material.REDSTONE, 3);
        ItemMeta metaredstone3 = redstone3.getItemMeta();
        metaredstone3.setDisplayName(ChatColor.GOLD + "Remove -100");
        redstone3.setItemMeta(metaredstone3);

        ItemStack redstone2 = new ItemStack(Material.REDSTONE, 2);
        ItemMeta metaredstone2 = redstone2.getItemMeta();
        metaredstone2.setDisplayName(ChatColor.GOLD + "Remove -10");
        redstone2.setItemMeta(metaredstone2);

        ItemStack redstone1 = new ItemStack(Material.REDSTONE, 1);
        ItemMeta metaredstone1 = redstone1.getItemMeta();
        metaredstone1.setDisplayName(ChatColor.GOLD + "Remove -1");
        redstone1.setItemMeta(metaredstone1);

        ItemStack glowstone3 = new ItemStack(Material.GLOWSTONE_DUST, 3);
        ItemMeta metaglowstone3 = glowstone3.getItemMeta();
        metaglowstone3.setDisplayName(ChatColor.GOLD + "Add +100");
        glowstone3.setItemMeta(metaglowstone3);

        ItemStack glowstone2 = new ItemStack(Material.GLOWSTONE_DUST, 2);
        ItemMeta metaglowstone2 = glowstone2.getItemMeta();
        metaglowstone2.setDisplayName(ChatColor.GOLD + "Add +10");
        glowstone2.setItemMeta(metaglowstone2);

        ItemStack glowstone1 = new ItemStack(Material.GLOWSTONE_DUST, 1);
        ItemMeta metaglowstone1 = glowstone1.getItemMeta();
        metaglowstone1.setDisplayName(ChatColor.GOLD + "Add +1");
        glowstone1.setItemMeta(metaglowstone1);

        ItemStack check_block = new ItemStack(Material.GREEN_CONCRETE, 1);
        ItemMeta metacheck_block = check_block.getItemMeta();
        metacheck_block.setDisplayName(ChatColor.GREEN + "Check");
        check_block.setItemMeta(metacheck_block);

        ItemStack cancel_block = new ItemStack(Material.RED_CONCRETE, 1);
        ItemMeta metacancel_block = cancel_block.getItemMeta();
        metacancel_block.setDisplayName(ChatColor.RED + "Cancel");
        cancel_block.setItemMeta(metacancel_block);

        // The step buttons are arranged symmetrically around pane 22: decreasing steps on the
        // left, increasing steps on the right.
        inventory_gui_gamerule_change_state.setItem(19, redstone3);
        inventory_gui_gamerule_change_state.setItem(20, redstone2);
        inventory_gui_gamerule_change_state.setItem(21, redstone1);
        inventory_gui_gamerule_change_state.setItem(22, vitre);
        inventory_gui_gamerule_change_state.setItem(23, glowstone1);
        inventory_gui_gamerule_change_state.setItem(24, glowstone2);
        inventory_gui_gamerule_change_state.setItem(25, glowstone3);

        ItemStack sign_change = null;

        // A rule is recognised by its item's display name compared case-insensitively with the
        // light purple label, so a configured display text must translate to exactly one of these
        // four strings to get a value sign.
        if (itemstack.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "max Command Chain Length")) {
            sign_change = new ItemStack(Material.OAK_SIGN, 1);
            ItemMeta metasign_change = sign_change.getItemMeta();
            metasign_change.setDisplayName(ChatColor.GOLD + "New Value : " + ChatColor.BOLD + gr_maxCommandChainLength);
            sign_change.setItemMeta(metasign_change);
        } else if (itemstack.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "players Sleeping Percentage")) {
            sign_change = new ItemStack(Material.OAK_SIGN, 1);
            ItemMeta metasign_change = sign_change.getItemMeta();
            // The percentage is cached as a float and shown through intValue, so a value of 100
            // prints as 100 rather than 100.0.
            metasign_change.setDisplayName(ChatColor.GOLD + "New Value : " + ChatColor.BOLD + gr_playersSleepingPercentage.intValue());
            sign_change.setItemMeta(metasign_change);
        } else if (itemstack.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "random Tick Speed")) {
            sign_change = new ItemStack(Material.OAK_SIGN, 1);
            ItemMeta metasign_change = sign_change.getItemMeta();
            metasign_change.setDisplayName(ChatColor.GOLD + "New Value : " + ChatColor.BOLD + gr_randomTickSpeed);
            sign_change.setItemMeta(metasign_change);
        } else if (itemstack.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.LIGHT_PURPLE + "spawn Radius")) {
            sign_change = new ItemStack(Material.OAK_SIGN, 1);
            ItemMeta metasign_change = sign_change.getItemMeta();
            metasign_change.setDisplayName(ChatColor.GOLD + "New Value : " + ChatColor.BOLD + gr_spawnRadius);
            sign_change.setItemMeta(metasign_change);
        }

        // Slot 31 gets the value sign, 38 cancel, 42 check and 49 return; if no rule name matched,
        // sign_change is still null and slot 31 stays empty.
        for (int i = 26; i <= 53; i++) {
            if (i == 31) {
                inventory_gui_gamerule_change_state.setItem(i, sign_change);
            } else if (i == 38) {
                inventory_gui_gamerule_change_state.setItem(i, cancel_block);
            } else if (i == 42) {
                inventory_gui_gamerule_change_state.setItem(i, check_block);
            } else if (i == 49) {
                inventory_gui_gamerule_change_state.setItem(i, barrier);
            } else {
                inventory_gui_gamerule_change_state.setItem(i, vitre);
            }
        }
        player.openInventory(inventory_gui_gamerule_change_state);

    }

    /**
     * Builds one overview item: the configured display name, a lore line with the rule's current
     * value read from the first world, and a glint when the configured state is "true".
     */
    private static void addGameRuleItem(int slot, String gr_name, String gr_display, String gr_state, Material gr_material) {
        ItemStack itemStack = new ItemStack(gr_material);
        ItemMeta itemMeta = itemStack.getItemMeta();

        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', gr_display));

        // Every name, numeric or boolean, must resolve to a real game rule, or an
        // IllegalArgumentException stops the whole menu build.
        GameRule<?> rule = GameRule.getByName(gr_name);

        if (rule == null) {
            throw new IllegalArgumentException("Invalid game rule name: " + gr_name);
        }

        String status;

        if (gr_name.equals("maxCommandChainLength")) {
            // Numeric rules read their typed value and also refresh the matching static cache used
            // by the edit screen.
            int value = Bukkit.getWorlds().get(0).getGameRuleValue(GameRule.MAX_COMMAND_CHAIN_LENGTH);
            gr_maxCommandChainLength = value;
            status = String.valueOf(value);
        } else if (gr_name.equals("playersSleepingPercentage")) {
            float value = Bukkit.getWorlds().get(0).getGameRuleValue(GameRule.PLAYERS_SLEEPING_PERCENTAGE);
            gr_playersSleepingPercentage = value;
            status = String.valueOf((int) value);
        } else if (gr_name.equals("randomTickSpeed")) {
            int value = Bukkit.getWorlds().get(0).getGameRuleValue(GameRule.RANDOM_TICK_SPEED);
            gr_randomTickSpeed = value;
            status = String.valueOf(value);
        } else if (gr_name.equals("spawnRadius")) {
            int value = Bukkit.getWorlds().get(0).getGameRuleValue(GameRule.SPAWN_RADIUS);
            gr_spawnRadius = value;
            status = String.valueOf(value);
        } else {
            // Any other rule is treated as boolean, and Boolean.TRUE.equals makes a null or
            // non-boolean value display as OFF.
            boolean value = Boolean.TRUE.equals(Bukkit.getWorlds().get(0).getGameRuleValue(rule));
            status = value ? ChatColor.GREEN + "ON" : ChatColor.RED + "OFF";
        }

        itemMeta.setLore(List.of(ChatColor.GRAY + "Current Status: " + status));

        // The state is compared as an exact lowercase string, so any other text, such as "TRUE",
        // gives no glint.
        if (gr_state.equals("true")) {
            itemStack.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
            itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        itemStack.setItemMeta(itemMeta);
        inventory_gui_gamerule.setItem(slot, itemStack);

        // setItemMeta replaced the meta holding the enchantment, so add it again on the placed item
        if (gr_state.equals("true")) {
            inventory_gui_gamerule.getItem(slot).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
    }

    /**
     * Every GameRuleGUI holder, including the one used for the edit screen, returns the shared
     * overview inventory.
     */
    public Inventory getInventory() {
        return inventory_gui_gamerule;
    }
}
