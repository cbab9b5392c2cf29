/*
 * Shows staff the player reports stored in the player_report table and lets them mark a report as
 * checked. getReportList reads rows, optionally filtered to the 'check' or 'pending' state, into
 * comma-joined strings. afficherMenuReport reverses those strings, parses one page of 28 back into
 * fields and lays them out as books in a bordered 54-slot chest with page arrows. Each book and
 * arrow carries the active filter, and each book its report id, in persistent data.
 * ChangeStateReportPlayer stamps a report as checked by the player, then reopens the menu at
 * SM_CMD.currentPageAdmin with the same filter.
 */
package fr.obrolia.command.gui;

import fr.obrolia.command.SM_CMD;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class AdminGUI implements Listener, InventoryHolder {
    /**
     * This is resolved when the class first loads, so Main's instance must already exist; it
     * namespaces the persistent data keys.
     */
    static Main plugin = Main.getInstance();
    /**
     * Filter values other than "check" and "pending", including null, return every row. Each row
     * becomes id,uuid_player,uuid_reported,creation_time,reason,etat,uuid_checker,check_time, and
     * null columns concatenate as the text "null". After an SQLException the trace is printed and
     * the rows read so far are returned.
     */
    public static List<String> getReportList(String frometat) {
        List<String> reportList = new ArrayList<>();
        ResultSet resultSet = null;
        PreparedStatement stmt = null;
        try {
            String query;
            if(frometat==null){
                query = "SELECT * FROM player_report";
            }else{
                // Only the two known state names select a filtered query; the argument itself
                // never enters the SQL text.
                if(frometat.equals("check")){
                    query = "SELECT * FROM player_report WHERE etat = 'check'";
                }else if(frometat.equals("pending")){
                    query = "SELECT * FROM player_report WHERE etat = 'pending'";
                }else{
                    query = "SELECT * FROM player_report";
                }
            }
            stmt = Main.connection.prepareStatement(query);
            resultSet = stmt.executeQuery();
            while (resultSet.next()) {
                Integer id = resultSet.getInt("id");
                String uuid_player = resultSet.getString("uuid_player");
                String uuid_reported = resultSet.getString("uuid_reported");
                String creation_time = resultSet.getString("creation_time");
                String reason = resultSet.getString("reason");
                String etat = resultSet.getString("etat");
                String uuid_checker = resultSet.getString("uuid_checker");
                String check_time = resultSet.getString("check_time");
                reportList.add(id+","+uuid_player+","+uuid_reported+","+creation_time+","+reason+","+etat+","+uuid_checker+","+check_time);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return reportList;
    }
    /**
     * page is 1-based. A frometat of "check" or "pending" shows only that state and records it in
     * optetat. An empty Optional shows all reports and leaves optetat as "nothing".
     */
    public static void afficherMenuReport(Player player, int page, Optional<String> frometat) {
        List<String> reportList = null;
        String optetat="nothing";
        if (frometat.isPresent()){
            if(frometat.get().equals("check")){
                reportList = getReportList("check");
                optetat="check";
            }else if (frometat.get().equals("pending")){
                reportList = getReportList("pending");
                optetat="pending";
            }else{
                player.closeInventory();
                player.sendMessage("Error with Menu !");
            }
        }else{
            reportList = getReportList(null);
        }

        // Reverses the order the rows came back in, so the last rows returned appear first on page
        // 1.
        Collections.reverse(reportList);

        int pageSize = 28;
        // This is the integer ceiling of size/28: 28 reports give (27/28)+1 = 1 page and 29 give
        // (28/28)+1 = 2. An empty list gives (-1/28)+1 = 1 because division truncates toward zero,
        // so page 1 of an empty list still opens.
        int maxPage = ((reportList.size() - 1) / pageSize) + 1;

        if (page < 1 || page > maxPage) {
            player.sendMessage("Page invalide !");
            return;
        }

        // The AdminGUI holder marks this inventory as built here, and the page number is appended
        // directly to the configured title.
        Inventory inventory = Bukkit.createInventory(new AdminGUI(), 54, ChatColor.translateAlternateColorCodes('&',Variables.var_SM_GUI_TITLE_gui_report_player) + page);

        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta barrierMeta = barrier.getItemMeta();
        barrierMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',Variables.var_SM_GUI_return));
        barrier.setItemMeta(barrierMeta);

        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta vitreMeta = vitre.getItemMeta();
        vitreMeta.setDisplayName(" ");
        vitre.setItemMeta(vitreMeta);

        // Borders cover slots 0-9 and the side columns, leaving 10-16, 19-25, 28-34 and 37-43
        // empty; those 28 slots match pageSize. The panes must be placed first because addItem
        // below drops each report into the first empty slot.
        for (int i = 0; i <= 9; i++) {
            inventory.setItem(i, vitre);
        }
        inventory.setItem(17, vitre);
        inventory.setItem(18, vitre);
        inventory.setItem(26, vitre);
        inventory.setItem(27, vitre);
        inventory.setItem(35, vitre);
        inventory.setItem(36, vitre);
        inventory.setItem(44, vitre);

        // In the bottom row the barrier takes the middle slot 49, and slots 45 and 53 get an arrow
        // or a pane below.
        inventory.setItem(46, vitre);
        inventory.setItem(47, vitre);
        inventory.setItem(48, vitre);
        inventory.setItem(49, barrier);
        inventory.setItem(50, vitre);
        inventory.setItem(51, vitre);
        inventory.setItem(52, vitre);

        if (page > 1) {
            ItemStack previousPage = new ItemStack(Material.ARROW, 1, (short) 0);
            ItemMeta previousPageMeta = previousPage.getItemMeta();
            previousPageMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',Variables.var_SM_GUI_previous_page));
            // Arrows carry the current filter under the same hiddenData_opt key as the report
            // books.
            previousPageMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING, optetat);
            previousPage.setItemMeta(previousPageMeta);
            inventory.setItem(45, previousPage);
        } else {
            inventory.setItem(45, vitre);
        }

        if (page < maxPage) {
            ItemStack nextPage = new ItemStack(Material.ARROW, 1, (short) 0);
            ItemMeta nextPageMeta = nextPage.getItemMeta();
            nextPageMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',Variables.var_SM_GUI_next_page));
            nextPageMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING, optetat);
            nextPage.setItemMeta(nextPageMeta);
            inventory.setItem(53, nextPage);
        } else {
            inventory.setItem(53, vitre);
        }
        // Index window for the page: page 2 reads indexes 28 to 55, stopping early at the end of
        // the list.
        for (int i = (page - 1) * pageSize; i < page * pageSize && i < reportList.size(); i++) {
            String reportLine = reportList.get(i);
            String[] reportElements = reportLine.split(",", -1);
            // Only the reason may hold commas, so it takes every field between creation_time and
            // the last three.
            int last = reportElements.length - 1;
            Integer id = Integer.parseInt(reportElements[0]);
            UUID uuid_player = UUID.fromString(reportElements[1]);
            UUID uuid_reported = UUID.fromString(reportElements[2]);
            String creation_time = reportElements[3];
            // Example: the reason "spam, insults" splits the line into nine fields, so last = 8.
            // subList(4, 6) rejoins fields 4 and 5 with a comma, and etat is field 6; split with
            // -1 keeps empty trailing fields so these positions hold.
            String reason = String.join(",", List.of(reportElements).subList(4, last - 2));
            String etat = reportElements[last - 2];
            UUID uuid_checker=null;
            String check_time=null;
            // Rows that are not checked hold the text "null" in the checker fields, so UUID
            // parsing happens only for checked reports.
            if(etat.equalsIgnoreCase("check")) {
                uuid_checker = UUID.fromString(reportElements[last - 1]);
                check_time = reportElements[last];
            }
            ItemStack itemStack=null;
            // Pending reports show as a writable book and every other state as a plain book.
            if(etat.equalsIgnoreCase("pending")) {
                itemStack = new ItemStack(Material.WRITABLE_BOOK);
            }else {
                itemStack = new ItemStack(Material.BOOK);
            }
            ItemMeta itemMeta = itemStack.getItemMeta();
            itemMeta.setDisplayName(creation_time);
            List<String> loreitem = new ArrayList<>();
            loreitem.add("Joueur report : " + Bukkit.getOfflinePlayer(uuid_reported).getName());
            loreitem.add("Pour : "+ reason);
            loreitem.add("Par : " + Bukkit.getOfflinePlayer(uuid_player).getName());
            if(etat.equalsIgnoreCase("check")) {
                loreitem.add("");
                loreitem.add("Validé par : " + Bukkit.getOfflinePlayer(uuid_checker).getName());
                loreitem.add("Le : " + check_time);
            }
            itemMeta.setLore(loreitem);

            // The report id and active filter travel on the item, in the same form
            // ChangeStateReportPlayer takes as id and optetat.
            itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER, id);
            itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_opt"), PersistentDataType.STRING, optetat);
            if(etat.equalsIgnoreCase("pending")) {
                // HIDE_ENCHANTS, together with the enchantment added after setItemMeta, gives
                // pending books a glint without a visible enchantment line. Adding the enchantment
                // before setItemMeta would let the replacing meta drop it.
                itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }

            itemStack.setItemMeta(itemMeta);
            if(etat.equalsIgnoreCase("pending")){
                itemStack.addUnsafeEnchantment(Enchantment.DURABILITY,1);
            }

            // addItem fills the first empty slot, which after the borders is the next interior
            // slot in reading order.
            inventory.addItem(itemStack);
        }
        player.openInventory(inventory);
    }

    /**
     * Marks report id as 'check' through bound parameters, recording Main.getdate() as the check
     * time and p's UUID as the checker. It then redraws the menu at SM_CMD.currentPageAdmin:
     * "pending" or "check" in any case reopens that filter, and anything else, including
     * "nothing", reopens all reports. An id with no row updates nothing but still redraws, and an
     * SQLException prints its trace and skips the redraw. Under the pending filter the checked
     * report leaves the list, and if fewer pages than currentPageAdmin remain, the player gets
     * "Page invalide !" instead of a menu.
     */
    public static void ChangeStateReportPlayer(Player p,Integer id, String optetat) {
        UUID uuid = p.getUniqueId();
        String uuidS = uuid.toString();
        String query = "UPDATE player_report SET etat = ?, check_time = ?, uuid_checker = ? WHERE id = ?";
        try (PreparedStatement stmt = Main.connection.prepareStatement(query)) {
            String etat = "check";
            stmt.setString(1, etat);
            stmt.setString(2,Main.getdate());
            stmt.setString(3,uuidS);
            stmt.setInt(4, id);
            stmt.executeUpdate();
            if(optetat.equalsIgnoreCase("pending")) {
                afficherMenuReport(p,SM_CMD.currentPageAdmin,Optional.of("pending"));
            }else if (optetat.equalsIgnoreCase("check")) {
                afficherMenuReport(p,SM_CMD.currentPageAdmin,Optional.of("check"));
            }else{
                afficherMenuReport(p,SM_CMD.currentPageAdmin,Optional.empty());
            }
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
    }

    /**
     * Returns null; the holder object only tags the menus created in afficherMenuReport.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
