/*
 * Builds and opens a paged 54-slot staff menu of logged item drops, reading rows from the SQLite
 * table log_drop_player through the shared Main.connection. The total row count is read first,
 * then one page of up to 28 rows, newest pickup first. Each decodable row becomes a display copy
 * of the dropped item, and its lore records who dropped it and who picked it up, when, and where.
 * The frame, the return barrier and the previous/next arrows are laid out around four inner rows,
 * and the finished inventory is opened for the calling player.
 */
package fr.obrolia.command.gui;

import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.io.BukkitObjectInputStream;

public class DropPlayerGUI implements InventoryHolder {

    static Main plugin = Main.getInstance();

    /**
     * currentPage is zero-based and is used both as the SQL offset multiplier and to decide
     * whether the previous-page arrow is shown; it is unboxed, so a null page fails before any
     * query runs.
     */
    public static void openStaffDropMenu(Player player, final Integer currentPage) {
        final UUID uuid = player.getUniqueId();

        final int PAGE_SIZE = 28;

        // The seq value SQLite keeps for this table is taken as the total number of entries for
        // paging.
        String query4 = "SELECT seq from sqlite_sequence WHERE name = 'log_drop_player'";
        String query3 = "SELECT drop_username, drop_uuid, action, pickup_username, pickup_uuid, drop_time, pickup_time, world, world_x, world_y, world_z, item_data FROM log_drop_player ORDER BY pickup_time DESC LIMIT ?, 28";
        try (PreparedStatement stmt2 = Main.connection.prepareStatement(query4); PreparedStatement stmt = Main.connection.prepareStatement(query3)) {
            int rowCount = 0;
            ResultSet rs2 = stmt2.executeQuery();
            // With no sequence row, rowCount stays 0, so endIndex becomes 0, no entry is drawn and
            // no next arrow appears.
            if (rs2.next()) {
                rowCount = rs2.getInt("seq");
            }

            // The LIMIT offset is bound below; the page size of 28 is written into the query and
            // must match PAGE_SIZE.
            // Page 2 starts at row 56, since 2 * 28 = 56.
            stmt.setInt(1, currentPage * PAGE_SIZE);

            ResultSet rs = stmt.executeQuery();

            // The holder is a fresh DropPlayerGUI, so the open inventory's holder type identifies
            // this menu even though getInventory returns null.
            Inventory menu = Bukkit.getServer().createInventory(new DropPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gui_drop_player));

            menu.clear();

            ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
            ItemMeta meta3 = vitre.getItemMeta();
            meta3.setDisplayName(" ");
            vitre.setItemMeta(meta3);

            ItemStack barrier = new ItemStack(Material.BARRIER, 1);
            ItemMeta meta2 = barrier.getItemMeta();
            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
            barrier.setItemMeta(meta2);

            // Panes fill the frame, leaving the inner slots 10-16, 19-25, 28-34 and 37-43 for
            // entries: 4 rows of 7 make 28, which is PAGE_SIZE.
            for (int i = 0; i <= 9; i++) {
                menu.setItem(i, vitre);
            }

            menu.setItem(17, vitre);
            menu.setItem(18, vitre);
            menu.setItem(26, vitre);
            menu.setItem(27, vitre);
            menu.setItem(35, vitre);
            menu.setItem(36, vitre);
            menu.setItem(44, vitre);

            for (int i = 46; i <= 48; i++) {
                menu.setItem(i, vitre);
            }

            menu.setItem(49, barrier);

            for (int i = 50; i <= 52; i++) {
                menu.setItem(i, vitre);
            }

            int startIndex = currentPage * PAGE_SIZE;
            // For example, with 60 rows, page 1 gives startIndex 28 and endIndex min(56, 60) = 56;
            // page 2 gives 56 and 60.
            int endIndex = Math.min(startIndex + PAGE_SIZE, rowCount);

            // y is the next inner slot to fill and only advances when an item is actually placed,
            // so skipped rows leave no gap.
            int y = 10;

            // i counts rows read, including rows skipped after failed decoding, and stops the loop
            // at endIndex even if the result set has more rows.
            for (int i = 0; rs.next() && i < endIndex; i++) {
                String itemData = rs.getString("item_data");

                ItemStack newItem = null;

                try {
                    // The stored item is Base64 text of a Bukkit object stream; if decoding fails
                    // newItem stays null and the entry is skipped.
                    byte[] serializeObject = Base64.getDecoder().decode(itemData);
                    ByteArrayInputStream in = new ByteArrayInputStream(serializeObject);
                    BukkitObjectInputStream is = new BukkitObjectInputStream(in);

                    newItem = (ItemStack) is.readObject();
                } catch (IOException | ClassNotFoundException | IllegalArgumentException edx) {
                    edx.printStackTrace();
                }
                if (newItem == null) {
                    continue;
                }

                // pickup_uuid is null while the item has not been picked up, and in that case the
                // pickup lines are left out of the lore.
                String pickerName = null;
                if (rs.getString("pickup_uuid") != null){
                    UUID pickerUuid = UUID.fromString(rs.getString("pickup_uuid"));
                    // getPlayer yields a player only while that player is online; otherwise the
                    // name stored in the log row is shown.
                    Player picker = Bukkit.getOfflinePlayer(pickerUuid).getPlayer();
                    if (picker == null){
                        pickerName = rs.getString("pickup_username");
                    } else {
                        pickerName = picker.getName();
                    }
                }

                // Unlike the pickup columns, drop_uuid is parsed without a null check, so every
                // logged row must hold a valid dropper UUID.
                UUID dropperUuid = UUID.fromString(rs.getString("drop_uuid"));
                Player dropper = Bukkit.getOfflinePlayer(dropperUuid).getPlayer();
                String dropperName;
                if (dropper == null){
                    dropperName = rs.getString("drop_username");
                } else {
                    dropperName = dropper.getName();
                }

                String dropdate = rs.getString("drop_time");
                String pickdate = rs.getString("pickup_time");

                String world = rs.getString("world");
                String worldx = rs.getString("world_x");
                String worldy = rs.getString("world_y");
                String worldz = rs.getString("world_z");

                // skip the border panes at the end of a row and the start of the next one
                if (y == 17 || y == 26 || y == 35) {
                    y++;
                    y++;
                }

                // The displayed stack is rebuilt from type, amount and durability only; the name
                // and lore are copied next, and enchantments are listed as text rather than
                // applied.
                menu.setItem(y, new ItemStack(newItem.getType(), newItem.getAmount(), newItem.getDurability()));

                ItemMeta nameMeta = menu.getItem(y).getItemMeta();
                nameMeta.setDisplayName(newItem.getItemMeta().getDisplayName());
                List<String> nameLore;
                // Existing lore is kept and followed by a separator line, and the log details are
                // appended after it.
                if (newItem.getItemMeta().hasLore()) {
                    nameLore = newItem.getItemMeta().getLore();
                    nameLore.add("----");
                } else {
                    nameLore = new ArrayList<>();
                }

                if (newItem.getItemMeta().hasEnchants()) {
                    for (Enchantment enchantment : newItem.getEnchantments().keySet()) {
                        String ench = String.valueOf(enchantment.getKey());
                        ench = ench.replace("minecraft:", "");
                        // A key such as minecraft:sharpness at level 5 becomes a gray "Sharpness"
                        // followed by a gold 5.
                        nameLore.add(ChatColor.GRAY + ench.substring(0, 1).toUpperCase() + ench.substring(1) + " " + ChatColor.GOLD + newItem.getEnchantments().get(enchantment));
                    }
                    nameLore.add("----");
                }

                nameLore.add(ChatColor.GOLD + "Dropped by : " + ChatColor.DARK_GRAY + dropperName);
                nameLore.add(ChatColor.GOLD + "Dropped date : " + ChatColor.DARK_GRAY + dropdate);
                if (pickerName != null) {
                    nameLore.add(ChatColor.GOLD + "Picked by : " + ChatColor.DARK_GRAY + pickerName);
                    nameLore.add(ChatColor.GOLD + "Picked date : " + ChatColor.DARK_GRAY + pickdate);
                }
                nameLore.add(ChatColor.GOLD + "World : " + ChatColor.DARK_GRAY + world + ChatColor.GOLD + " X: " + ChatColor.DARK_GRAY + worldx + ChatColor.GOLD + " Y: " + ChatColor.DARK_GRAY + worldy + ChatColor.GOLD + " Z: " + ChatColor.DARK_GRAY + worldz);
                nameMeta.setLore(nameLore);

                // Hiding enchantments and then adding a single DURABILITY enchantment after the
                // meta is written gives the entry a glint without showing a misleading enchantment
                // line.
                if (newItem.getItemMeta().hasEnchants()) {
                    nameMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
                menu.getItem(y).setItemMeta(nameMeta);

                if (newItem.getItemMeta().hasEnchants()) {
                    menu.getItem(y).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                }

                y++;
            }


            // The next arrow appears only when rows remain past this page; in the 60-row example,
            // page 1 shows it at slot 53 and page 2 shows a pane.
            if (endIndex < rowCount) {
                ItemStack nextItem = new ItemStack(Material.ARROW, 1);
                ItemMeta meta = nextItem.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_next_page));
                nextItem.setItemMeta(meta);
                menu.setItem(53, nextItem);
            } else {
                menu.setItem(53, vitre);
            }

            // The previous arrow sits at slot 45 on every page after the first.
            if (currentPage >= 1) {
                ItemStack nextItem = new ItemStack(Material.ARROW, 1);
                ItemMeta meta = nextItem.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_previous_page));
                nextItem.setItemMeta(meta);
                menu.setItem(45, nextItem);
            } else {
                menu.setItem(45, vitre);
            }

            player.openInventory(menu);

            // The statements, and with them the count query's result set, are closed by the
            // try-with-resources block.
            rs.close();

        } catch (SQLException ev) {
            // On a database error the stack trace is printed and no menu is opened.
            ev.printStackTrace();
        }
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
