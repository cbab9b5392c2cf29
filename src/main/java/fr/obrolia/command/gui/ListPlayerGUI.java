/*
 * Builds the chest menus that let a viewer browse online players and, for one chosen player, see a
 * stats summary, a live copy of their inventory, flagged chat words, deaths, kills and item sets
 * stored in the kill log. Most open methods follow the same steps. They create a fresh inventory
 * whose holder is a new instance of this class, paint a purple-pane border with a return barrier,
 * fill the inner slots from the shared JDBC connection or the live player, and open the result for
 * the viewer. Items that lead further carry the target's UUID, and list entries also carry a
 * database row id, in their persistent data container under this plugin's keys. The static SQL
 * getters feed the summary menu, formatDuration renders played time, and deserializeInventory
 * rebuilds item arrays stored as JSON.
 */
package fr.obrolia.command.gui;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.obrolia.plugin.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataType;

import static fr.obrolia.plugin.Main.connection;
import static fr.obrolia.plugin.Main.getdate;
import static fr.obrolia.plugin.Variables.*;

/**
 * Every menu here is created with a new ListPlayerGUI as its InventoryHolder, so the holder's
 * class marks an inventory as one built by this class; getInventory itself returns null.
 */
public class ListPlayerGUI implements Listener, InventoryHolder {
    /**
     * Plugin instance, used as the namespace of every NamespacedKey written to item data
     * (hiddenData, hiddenData_id and count).
     */
    Main plugin = Main.getInstance();
    /**
     * JSON parser used only by deserializeInventory to read the item arrays stored in
     * log_kill_player.
     */
    private final Gson gson = new Gson();

    /**
     * Marks one player_bad_words row, chosen by id, as checked and stamps it with getdate() and
     * the viewer's UUID as checker. It then rebuilds the flagged-words menu for the target uuid2
     * so the entry shows its new state. The reopen sits inside the try, so if the update throws,
     * the stack trace is printed and no menu is reopened.
     */
    public void ChangeStateBadWordsPlayer(Player p, Integer id, String uuid2) {
        UUID uuid = p.getUniqueId();
        String uuidS = uuid.toString();
        String query = "UPDATE player_bad_words SET etat = ?, check_time = ?, uuid_checker = ? WHERE id = ?";
        try (PreparedStatement stmt = connection.prepareStatement(query)) {
            // "check" is the value openBadWordsmenu tests for, both to add the checker's name and
            // time to the lore and to leave the entry without its pending glint.
            String etat = "check";
            stmt.setString(1, etat);
            stmt.setString(2, getdate());
            stmt.setString(3, uuidS);
            stmt.setInt(4, id);
            stmt.executeUpdate();
            openBadWordsmenu(p, uuid2);
        } catch (SQLException ev){
            ev.printStackTrace();
        }
    }

    /**
     * Lists up to 28 of the target's flagged-word entries, newest first, as paper items in the
     * inner slots of a 54-slot menu, with the target's head at slot 4 and a return barrier at 49.
     * uuid2 must be a UUID string, because UUID.fromString throws IllegalArgumentException before
     * any menu is built.
     */
    public void openBadWordsmenu(Player p, String uuid2) {
        UUID uuid = UUID.fromString(uuid2); //UUID player
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_chatcontrol_of) + Bukkit.getOfflinePlayer(uuid).getName());
        // A single blank-named pane stack is reused for every border slot in this menu.
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
        // The barrier records the target's UUID under hiddenData, so the item itself says which
        // player this menu is about.
        meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
        barrier.setItemMeta(meta2);
        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD, 1);//type
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta();
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName());//display name
        headplayer.setItemMeta(metaheadplayer);
        menu.setItem(4, headplayer);
        //ligne haut
        for (int i = 0; i <= 3; i++) {
            menu.setItem(i, vitre);
        }
        for (int i = 5; i <= 9; i++) {
            menu.setItem(i, vitre);
        }
        //haut droite et gauche et bas droite et gauche
        menu.setItem(17, vitre);
        menu.setItem(18, vitre);
        menu.setItem(26, vitre);
        menu.setItem(27, vitre);
        menu.setItem(35, vitre);
        menu.setItem(36, vitre);
        //middle
        for (int i = 44; i <= 48; i++){
            menu.setItem(i, vitre);
        }
        //barrier
        menu.setItem(49, barrier);
        //vitre fin
        for (int i = 50; i <= 53; i++){
            menu.setItem(i, vitre);
        }
        // LIMIT 28 matches the 28 inner slots, so the placement loop never writes past slot 43 or
        // into the bottom row.
        String query3 = "SELECT id, uuid_player, words, texte, creation_time, etat, uuid_checker, check_time FROM player_bad_words WHERE uuid_player = ? ORDER BY creation_time DESC LIMIT 28;";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            // y walks the inner slots from 10. When it lands on a right-edge slot (17, 26 or 35),
            // it jumps two to the first inner slot of the next row. Entries 1–7 go to 10–16, entry
            // 8 finds y=17 and goes to 19, entry 15 goes to 28, entry 22 goes to 37, and entry 28
            // ends at 43.
            int y = 10;
            while (rs.next()) {
                if (y == 17 || y == 26 || y == 35){ y++; y++;}
                ItemStack item = new ItemStack(Material.PAPER,1);//type
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.GOLD + rs.getString("words"));//display name
                List<String> lore = new ArrayList<>();
                lore.add("Date: " + rs.getString("creation_time"));
                lore.add("Message: " + rs.getString("texte"));
                lore.add("");
                lore.add("Etat: " + rs.getString("etat"));
                // Checked entries show who checked them and when. uuid_checker must hold a valid
                // UUID string for such rows: UUID.fromString throws IllegalArgumentException,
                // which the SQLException handler does not catch, so the method exits without
                // opening the menu.
                if (rs.getString("etat").equalsIgnoreCase("check")){
                    String valideur = rs.getString("uuid_checker");
                    UUID uuidvalideur = UUID.fromString(valideur);
                    OfflinePlayer pvalideur = Bukkit.getOfflinePlayer(uuidvalideur);
                    lore.add("Validé par: " + pvalideur.getName());
                    lore.add("Le: " + rs.getString("check_time"));
                }
                meta.setLore(lore);
                // Each entry carries the row id under hiddenData_id and the target UUID under
                // hiddenData, the same pair of values ChangeStateBadWordsPlayer takes as id and
                // uuid2.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData_id"), PersistentDataType.INTEGER, rs.getInt("id"));
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
                // Pending entries get a DURABILITY enchantment with HIDE_ENCHANTS set, so they
                // glow while the tooltip shows no enchantment line. The flag is put on the meta
                // before setItemMeta, and the enchantment is added to the stack after it.
                if (rs.getString("etat").equalsIgnoreCase("pending")){
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
                item.setItemMeta(meta);
                if (rs.getString("etat").equalsIgnoreCase("pending")){
                    item.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                }
                menu.setItem(y, item);
                y++;
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        // The menu opens even when the query fails or finds no rows, in which case only the
        // border, head and barrier are shown.
        p.openInventory(menu);
    }


    /*-------------------------------------------*/
    /*----------Inventaire non interactif--------*/
    /*-------------------------------------------*/

    public void openDeathPlayerInventaireMenu(Player p, Integer id, String uuid2) {
        // Shows the item set stored in the player_items column of one log_kill_player row, laid
        // into slots from 0, with the bottom row replaced by panes and a return barrier at 49. The
        // row is chosen by id alone; uuid2 only supplies the name in the title and the barrier's
        // hiddenData.
        UUID uuid = UUID.fromString(uuid2); //UUID player
        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid); //player aller chercher
        String query3 = "SELECT killer_username, death_time, world, world_x, world_y, world_z, player_items FROM log_kill_player WHERE id = ?";
        try (PreparedStatement stmt = connection.prepareStatement(query3)) {
            stmt.setInt(1, id);
            ResultSet rs = stmt.executeQuery();
            // The menu is created only after a matching row is found, so an unknown id opens
            // nothing and sends the viewer no message.
            if (rs.next()) {
                String inventoryJson = rs.getString("player_items");
                // JSON array index i becomes menu slot i, and JSON nulls stay empty slots.
                ItemStack[] itemskiller = deserializeInventory(inventoryJson);
                Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_death_player) + player.getName());
                //Création des items
                ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
                ItemMeta meta3 = vitre.getItemMeta();
                meta3.setDisplayName(" ");
                vitre.setItemMeta(meta3);
                ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
                ItemMeta meta2 = barrier.getItemMeta();
                meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
                meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
                barrier.setItemMeta(meta2);
                // setContents fills from slot 0, and Bukkit rejects an array longer than the
                // 54-slot menu with IllegalArgumentException. The pane and barrier writes that
                // follow replace slots 45–53, so any stored item at those indices is covered.
                menu.setContents(itemskiller);
                //vitre
                for (int i = 45; i <= 48; i++){
                    menu.setItem(i, vitre);
                }
                //barrier
                menu.setItem(49, barrier);
                //vitre
                for (int i = 50; i <= 53; i++){
                    menu.setItem(i, vitre);
                }
                p.openInventory(menu);
            }
            rs.close();
        } catch (SQLException ev){
            ev.printStackTrace();
        }
    }

    /**
     * Same view as openDeathPlayerInventaireMenu, but it reads the killer_items column of the
     * chosen row and uses the killer-inventory title. The name in that title still comes from
     * uuid2.
     */
    public void openKillerPlayerInventaireMenu(Player p, Integer id, String uuid2) {
        UUID uuid = UUID.fromString(uuid2); //UUID player
        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid); //player aller chercher
        String query3 = "SELECT killer_username, death_time, world, world_x, world_y, world_z, killer_items FROM log_kill_player WHERE id = ?";
        try (PreparedStatement stmt = connection.prepareStatement(query3)) {
            stmt.setInt(1, id);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                String inventoryJson = rs.getString("killer_items");
                ItemStack[] itemskiller = deserializeInventory(inventoryJson);
                Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_killer) + player.getName());
                //Création des items
                ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
                ItemMeta meta3 = vitre.getItemMeta();
                meta3.setDisplayName(" ");
                vitre.setItemMeta(meta3);
                ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
                ItemMeta meta2 = barrier.getItemMeta();
                meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
                meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
                barrier.setItemMeta(meta2);
                // Same slot rules as the death-time view: stored items at indices 45 and up are
                // hidden under the bottom row.
                menu.setContents(itemskiller);
                //vitre
                for (int i = 45; i <= 48; i++){
                    menu.setItem(i, vitre);
                }
                //barrier
                menu.setItem(49, barrier);
                //vitre
                for (int i = 50; i <= 53; i++){
                    menu.setItem(i, vitre);
                }
                p.openInventory(menu);
            }
            rs.close();
        } catch (SQLException ev){
            ev.printStackTrace();
        }
    }


    /*-------------------------------------------*/
    /*----------Inventaire interactif------------*/
    /*-------------------------------------------*/

    public void openInventoryPlayerMenu(Player p, String uuid2) {
        // Mirrors the current inventory of a player who is online now. If Bukkit.getPlayer finds
        // no online player for the UUID, the viewer gets the configured no-player message and
        // nothing opens.
        UUID uuid = UUID.fromString(uuid2); //UUID player
        Player player = Bukkit.getPlayer(uuid); //player aller chercher
        if (player == null){
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', var_Report_CMD_NO_PLAYER_FOUND));
            return;
        }
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_inv_of) + player.getName());
        //inv content
        for (int i = 0; i<player.getInventory().getSize(); i++){
            ItemStack item = player.getInventory().getItem(i);
            if (item != null){
                menu.setItem(i, item);
            }
        }
        //Création des items
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
        meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
        barrier.setItemMeta(meta2);
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        //middle et down
        for (int i = 36; i <= 44; i++){
            // Row 4 (36–44) becomes a divider. The bottom row then takes the equipment: 45–48
            // armour from head to feet, 49 a pane, 50 the main hand, 51 the off hand, 52 a pane
            // and 53 the barrier.
            menu.setItem(i, vitre);
        }
        // An empty armour slot comes back as null and an empty hand as air, and either way that
        // menu slot simply shows nothing.
        menu.setItem(45, player.getInventory().getHelmet());
        menu.setItem(46, player.getInventory().getChestplate());
        menu.setItem(47, player.getInventory().getLeggings());
        menu.setItem(48, player.getInventory().getBoots());
        menu.setItem(49, vitre);
        menu.setItem(50, player.getInventory().getItemInMainHand());
        menu.setItem(51, player.getInventory().getItemInOffHand());
        menu.setItem(52, vitre);
        menu.setItem(53, barrier);
        p.openInventory(menu);
    }

    /**
     * Lists up to 28 deaths of the target from log_kill_player (rows whose player_uuid matches),
     * newest death_time first. Each death is a paper item named after the killer, with the date,
     * world and coordinates in its lore. Each entry's hiddenData_id is the row id that
     * openDeathPlayerInventaireMenu and openKillerPlayerInventaireMenu look up.
     */
    public void openDeathPlayerMenu(Player p, String uuid2) {
        UUID uuid = UUID.fromString(uuid2); //UUID player
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_death_of) + Bukkit.getOfflinePlayer(uuid).getName());
        //Création des items
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
        meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
        barrier.setItemMeta(meta2);
        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD, 1);//type
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta();
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName());//display name
        headplayer.setItemMeta(metaheadplayer);
        menu.setItem(4, headplayer);
        //ligne haut
        for (int i = 0; i <= 3; i++) {
            menu.setItem(i, vitre);
        }
        for (int i = 5; i <= 9; i++) {
            menu.setItem(i, vitre);
        }
        //haut droite et gauche et bas droite et gauche
        menu.setItem(17, vitre);
        menu.setItem(18, vitre);
        menu.setItem(26, vitre);
        menu.setItem(27, vitre);
        menu.setItem(35, vitre);
        menu.setItem(36, vitre);
        //middle
        for (int i = 44; i <= 48; i++){
            menu.setItem(i, vitre);
        }
        //barrier
        menu.setItem(49, barrier);
        //vitre fin
        for (int i = 50; i <= 53; i++){
            menu.setItem(i, vitre);
        }
        String query3 = "SELECT id, killer_username, death_time, world, world_x, world_y, world_z FROM log_kill_player WHERE player_uuid = ? ORDER BY death_time DESC LIMIT 28;";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            // Same placement walk as the flagged-words menu, filling 10–16, 19–25, 28–34 and then
            // 37–43.
            int y = 10;
            while (rs.next()) {
                if (y == 17 || y == 26 || y == 35){ y++; y++;}
                ItemStack item = new ItemStack(Material.PAPER,1);//type
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.GOLD + rs.getString("killer_username"));//display name
                List<String> lore = new ArrayList<>();
                lore.add("Date: " + rs.getString("death_time"));
                lore.add("world: " + rs.getString("world"));
                lore.add("X: " + rs.getString("world_x"));
                lore.add("Y: " + rs.getString("world_y"));
                lore.add("Z: " + rs.getString("world_z"));
                meta.setLore(lore);
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData_id"), PersistentDataType.INTEGER, rs.getInt("id"));
                // hiddenData holds the viewed player's UUID (the one who died here), the value the
                // inventory methods take as uuid2 for their title and barrier.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
                item.setItemMeta(meta);
                menu.setItem(y, item);
                y++;
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        p.openInventory(menu);
    }

    /**
     * Mirror of openDeathPlayerMenu for kills made by the target: it selects rows whose
     * killer_uuid matches and names each entry after the player who died (player_username).
     */
    public void openKillPlayerMenu(Player p, String uuid2) {
        UUID uuid = UUID.fromString(uuid2); //UUID player
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_kill_of) + Bukkit.getOfflinePlayer(uuid).getName());
        //Création des items
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
        meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
        barrier.setItemMeta(meta2);
        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD, 1);//type
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta();
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName());//display name
        headplayer.setItemMeta(metaheadplayer);
        menu.setItem(4, headplayer);
        //ligne haut
        for (int i = 0; i <= 3; i++) {
            menu.setItem(i, vitre);
        }
        for (int i = 5; i <= 9; i++) {
            menu.setItem(i, vitre);
        }
        //haut droite et gauche et bas droite et gauche
        menu.setItem(17, vitre);
        menu.setItem(18, vitre);
        menu.setItem(26, vitre);
        menu.setItem(27, vitre);
        menu.setItem(35, vitre);
        menu.setItem(36, vitre);
        //middle
        for (int i = 44; i <= 48; i++){
            menu.setItem(i, vitre);
        }
        //barrier
        menu.setItem(49, barrier);
        //vitre fin
        for (int i = 50; i <= 53; i++){
            menu.setItem(i, vitre);
        }
        String query3 = "SELECT id, player_username, death_time, world, world_x, world_y, world_z FROM log_kill_player WHERE killer_uuid = ? ORDER BY death_time DESC LIMIT 28;";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            int y = 10;
            while (rs.next()) {
                if (y == 17 || y == 26 || y == 35){ y++; y++;}
                ItemStack item = new ItemStack(Material.PAPER,1);//type
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.GOLD + rs.getString("player_username"));//display name
                List<String> lore = new ArrayList<>();
                lore.add("Date: " + rs.getString("death_time"));
                lore.add("world: " + rs.getString("world"));
                lore.add("X: " + rs.getString("world_x"));
                lore.add("Y: " + rs.getString("world_y"));
                lore.add("Z: " + rs.getString("world_z"));
                meta.setLore(lore);
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData_id"), PersistentDataType.INTEGER, rs.getInt("id"));
                // hiddenData still holds the viewed player's UUID, here the killer, not the UUID
                // of the player who died in that row.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
                item.setItemMeta(meta);
                menu.setItem(y, item);
                y++;
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        p.openInventory(menu);
    }

    /**
     * Summary menu of 36 slots, 4 rows. Bukkit.getPlayer and getPlayer() are dereferenced
     * directly, so for a target who is not online the staff gets the player-not-found message.
     */
    public void openPlayerMenu(Player p, String uuid2) {
        UUID uuid = UUID.fromString(uuid2); //UUID player
        if (Bukkit.getPlayer(uuid) == null){
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', var_Report_CMD_NO_PLAYER_FOUND));
            return;
        }
        // 36 slots in 4 rows: the head is at slot 4, items sit at 10, 12, 14 and 16 on row 1 and
        // at 20, 22 and 24 on row 2, and the barrier is at 31. Panes fill the rest of the edges
        // and the bottom row, while 11, 13, 15, 19, 21, 23 and 25 stay empty.
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 36, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_data_of) + Bukkit.getOfflinePlayer(uuid).getName());
        //Création des items - data
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);//type
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        //ligne haut
        for (int i = 0; i <= 3; i++) {
            menu.setItem(i, vitre);
        }
        for (int i = 5; i <= 9; i++) {
            menu.setItem(i, vitre);
        }
        //haut droite et gauche et bas droite et gauche
        menu.setItem(17, vitre);
        menu.setItem(18, vitre);
        for (int i = 26; i <= 30; i++){
            menu.setItem(i, vitre);
        }
        for (int i = 32; i <= 35; i++){
            menu.setItem(i, vitre);
        }
        // All six figures are fetched first, one query each on the shared connection. The four
        // single-row lookups return null when their table has no row for this UUID, the two COUNT
        // queries give 0, and any of them returns null if its query throws.
        String timePlayed = getTimePlayed(uuid);
        Integer killPlayer = getKillPlayer(uuid);
        Integer DeathPlayer = getDeathPlayer(uuid);
        Integer NbrReportPlayer = getNbrReportPlayer(uuid);
        Integer NbrReportActifPlayer = getNbrReportActifPlayer(uuid);
        Integer NbrBadWords = getNbrBadWords(uuid);

        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD,1); //Création des itemstacks
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta(); //ItemMeta items
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid)); //je set le owningplayer au skull player item
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName()); //je lui donne un nom au items
        List<String> loreheadplayer = new ArrayList<>(); //je crée une liste
        loreheadplayer.add("World: " + Bukkit.getPlayer(uuid).getLocation().getWorld().getName());
        // Rounded to two decimals, e.g. 123.456 → 12346 / 100.0 = 123.46; the head click
        // teleports to these values.
        loreheadplayer.add("Loc X: " + Math.round(Bukkit.getPlayer(uuid).getLocation().getX()*100) /100.0);
        loreheadplayer.add("Loc Y: " + Math.round(Bukkit.getPlayer(uuid).getLocation().getY()*100) /100.0);
        loreheadplayer.add("Loc Z: " + Math.round(Bukkit.getPlayer(uuid).getLocation().getZ()*100) /100.0);
        loreheadplayer.add("Cliquez pour vous TP au joueur");
        metaheadplayer.setLore(loreheadplayer);
        headplayer.setItemMeta(metaheadplayer); //je mets le skull avec les meta dans l'item
        menu.setItem(4, headplayer); //je mets l'item dans l'inv

        ItemStack oaksign = new ItemStack(Material.OAK_SIGN, 1);//Création des itemstacks
        ItemMeta metaoaksign = oaksign.getItemMeta();//ItemMeta items
        metaoaksign.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_sign_title));//je lui donne un nom au items
        List<String> loreoaksign = new ArrayList<>();//je crée une liste
        // Each configured lore line has its colour codes translated and %n_badword% replaced by
        // the total number of flagged-word rows, whether checked or still pending.
        for (String line : var_SM_GUI_DATA_PLAYER_sign_lore) {
            loreoaksign.add(ChatColor.translateAlternateColorCodes('&', line).replace("%n_badword%", NbrBadWords.toString()));
        }
        metaoaksign.setLore(loreoaksign);
        metaoaksign.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
        // The count is stored on the item under the count key next to the UUID, and the glint
        // marks any non-zero count: 0 entries gives a plain sign, 3 gives a glowing one.
        metaoaksign.getPersistentDataContainer().set(new NamespacedKey(plugin,"count"), PersistentDataType.INTEGER, NbrBadWords);
        if (NbrBadWords > 0) {
            metaoaksign.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        oaksign.setItemMeta(metaoaksign);//je mets les meta dans l'item
        if (NbrBadWords > 0) {
            oaksign.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        menu.setItem(10, oaksign);//je mets l'item dans l'inv

        ItemStack clock = new ItemStack(Material.CLOCK,1);//Création des itemstacks
        ItemMeta metaclock = clock.getItemMeta();//ItemMeta items
        metaclock.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_clock_title));//je lui donne un nom au items
        List<String> loreclock = new ArrayList<>();//je crée une liste
        for (String line : var_SM_GUI_DATA_PLAYER_clock_lore) {
            // time_played is parsed as a whole number of seconds for formatDuration, so "3725"
            // becomes "1h 2min 5sec". A value that is not a plain integer makes Long.parseLong
            // throw NumberFormatException.
            loreclock.add(ChatColor.translateAlternateColorCodes('&', line).replace("%time_played%", formatDuration(Long.parseLong(timePlayed))));
        }
        metaclock.setLore(loreclock);
        clock.setItemMeta(metaclock);//je mets les meta dans l'item
        menu.setItem(12, clock);//je mets l'item dans l'inv

        ItemStack chest = new ItemStack(Material.CHEST,1);//Création des itemstacks
        ItemMeta metachest = chest.getItemMeta();//ItemMeta items
        metachest.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_chest_title));//je lui donne un nom au items
        List<String> lorechest = new ArrayList<>();//je crée une liste
        for (String line : var_SM_GUI_DATA_PLAYER_chest_lore) {
            lorechest.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        metachest.setLore(lorechest);
        // The chest carries only the UUID, and its lore is the configured text with colour codes
        // translated and no placeholders filled.
        metachest.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
        chest.setItemMeta(metachest);//je mets les meta dans l'item
        menu.setItem(14, chest);//je mets l'item dans l'inv

        ItemStack paper = new ItemStack(Material.PAPER,1);//Création des itemstacks
        ItemMeta metapaper = paper.getItemMeta();//ItemMeta items
        metapaper.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_paper_title));//je lui donne un nom au items
        List<String> lorepaper = new ArrayList<>();//je crée une liste
        // getPlayer() on the OfflinePlayer returns the online Player, which relies on the target
        // having passed the online check at the top.
        String playerxp = String.valueOf(Bukkit.getOfflinePlayer(uuid).getPlayer().getTotalExperience());
        String playerconnectedfrom = "NOT FOUND";
        String playerfirstco = "NOT FOUND";
        // last_connexion and first_connexion are read from the player's metadata. Only the first
        // value of each list is used, cast to String, and "NOT FOUND" remains when the key is
        // absent, the list is empty or the value is null.
        if (Bukkit.getOfflinePlayer(uuid).getPlayer().hasMetadata("last_connexion")) {
            List<MetadataValue> metaList = Bukkit.getOfflinePlayer(uuid).getPlayer().getMetadata("last_connexion");
            if (!metaList.isEmpty() && metaList.get(0).value() != null) {
                playerconnectedfrom = (String) metaList.get(0).value();
            } else {
                playerconnectedfrom = "NOT FOUND";
            }
        } else {
            playerconnectedfrom = "NOT FOUND";
        }
        if (Bukkit.getOfflinePlayer(uuid).getPlayer().hasMetadata("first_connexion")) {
            List<MetadataValue> metaList2 = Bukkit.getOfflinePlayer(uuid).getPlayer().getMetadata("first_connexion");
            if (!metaList2.isEmpty() && metaList2.get(0).value() != null) {
                playerfirstco = (String) metaList2.get(0).value();
            } else {
                playerfirstco = "NOT FOUND";
            }
        } else {
            playerfirstco = "NOT FOUND";
        }
        // Each paper lore line gets three substitutions: %xp% with total experience points, and
        // %last_connexion% and %first_connexion% with the metadata strings above.
        for (String line : var_SM_GUI_DATA_PLAYER_paper_lore) {
            lorepaper.add(ChatColor.translateAlternateColorCodes('&', line).replace("%xp%", playerxp).replace("%last_connexion%", playerconnectedfrom).replace("%first_connexion%", playerfirstco));
        }
        metapaper.setLore(lorepaper);
        paper.setItemMeta(metapaper);//je mets les meta dans l'item
        menu.setItem(16, paper);//je mets l'item dans l'inv

        ItemStack dsword = new ItemStack(Material.DIAMOND_SWORD,1);//Création des itemstacks
        ItemMeta meta_dsword = dsword.getItemMeta();//ItemMeta items
        meta_dsword.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_sword_title));//je lui donne un nom au items
        List<String> loredsword = new ArrayList<>();//je crée une liste
        for (String line : var_SM_GUI_DATA_PLAYER_sword_lore) {
            loredsword.add(ChatColor.translateAlternateColorCodes('&', line).replace("%n_kill%", killPlayer.toString()));
        }
        meta_dsword.setLore(loredsword);
        meta_dsword.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
        // The sword stores the kill count from player_kill_count and glows above 0. That table is
        // separate from the log_kill_player rows that openKillPlayerMenu lists.
        meta_dsword.getPersistentDataContainer().set(new NamespacedKey(plugin,"count"), PersistentDataType.INTEGER, killPlayer);
        if (killPlayer > 0) {
            meta_dsword.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        dsword.setItemMeta(meta_dsword);//je mets les meta dans l'item
        if (killPlayer > 0) {
            dsword.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        menu.setItem(20, dsword);//je mets l'item dans l'inv

        ItemStack wbook = new ItemStack(Material.WRITABLE_BOOK,1);//Création des itemstacks
        ItemMeta meta_wbook = wbook.getItemMeta();//ItemMeta items
        meta_wbook.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_writable_book_title));//je lui donne un nom au items
        List<String> lorewbook = new ArrayList<>();//je crée une liste
        for (String line : var_SM_GUI_DATA_PLAYER_writable_book_lore) {
            lorewbook.add(ChatColor.translateAlternateColorCodes('&', line).replace("%active_report%", NbrReportActifPlayer.toString()).replace("%total_report%", NbrReportPlayer.toString()));
        }
        meta_wbook.setLore(lorewbook);
        meta_wbook.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
        // The book's count tag holds the total from player_report_count, while its glint depends
        // only on pending reports. For example, 5 total with 0 pending gives no glint, and 5 total
        // with 2 pending glows.
        meta_wbook.getPersistentDataContainer().set(new NamespacedKey(plugin,"count"), PersistentDataType.INTEGER, NbrReportPlayer);
        if (NbrReportActifPlayer > 0) {
            meta_wbook.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        wbook.setItemMeta(meta_wbook);//je mets les meta dans l'item
        if (NbrReportActifPlayer > 0) {
            wbook.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        menu.setItem(22, wbook);//je mets l'item dans l'inv

        // The totem follows the sword's pattern for deaths, with its count taken from
        // player_death_count rather than from the log_kill_player rows that openDeathPlayerMenu
        // lists.
        ItemStack death = new ItemStack(Material.TOTEM_OF_UNDYING,1);//Création des itemstacks
        ItemMeta metadeath = death.getItemMeta();//ItemMeta items
        metadeath.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_DATA_PLAYER_totem_title));//je lui donne un nom au items
        List<String> loredeath = new ArrayList<>();//je crée une liste
        for (String line : var_SM_GUI_DATA_PLAYER_totem_lore) {
            loredeath.add(ChatColor.translateAlternateColorCodes('&', line).replace("%n_death%", DeathPlayer.toString()));
        }
        metadeath.setLore(loredeath);
        metadeath.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, uuid.toString());
        metadeath.getPersistentDataContainer().set(new NamespacedKey(plugin,"count"), PersistentDataType.INTEGER, DeathPlayer);
        if (DeathPlayer > 0) {
            metadeath.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        death.setItemMeta(metadeath);//je mets les meta dans l'item
        if (DeathPlayer > 0) {
            death.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        menu.setItem(24, death);//je mets l'item dans l'inv

        // This barrier carries no hiddenData UUID, unlike the return barriers of the per-player
        // list menus.
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);//type
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));//display name
        barrier.setItemMeta(meta2);
        menu.setItem(31, barrier);
        p.openInventory(menu);
    }

    /*-------------------------------------------*/
    /*------------------- SQL -------------------*/
    /*-------------------------------------------*/

    public static String getTimePlayed(UUID uuid) {
        // Returns the stored time_played as text, or null when there is no row or the query
        // throws; only the first matching row is read. Returning inside the try still closes the
        // statement through try-with-resources, and by the JDBC rules closing a statement also
        // closes its ResultSet.
        String query3 = "SELECT time_played FROM player_time_played WHERE uuid = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getString("time_played");
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    /**
     * Kill counter from player_kill_count. getInt gives 0 for an SQL NULL value, so null is
     * returned only when no row exists or the query throws.
     */
    public static Integer getKillPlayer(UUID uuid) {
        String query3 = "SELECT count_kill FROM player_kill_count WHERE uuid = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getInt("count_kill");
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    /**
     * Death counter from player_death_count, with the same null and zero rules as getKillPlayer.
     */
    public static Integer getDeathPlayer(UUID uuid) {
        String query3 = "SELECT count_death FROM player_death_count WHERE uuid = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getInt("count_death");
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    /**
     * Total report count as stored in the player_report_count counter table, not a count over
     * player_report rows.
     */
    public static Integer getNbrReportPlayer(UUID uuid) {
        String query3 = "SELECT count_report FROM player_report_count WHERE uuid = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getInt("count_report");
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    public static Integer getNbrReportActifPlayer(UUID uuid) {
        // Counts reports against the player whose etat is "pending". COUNT(*) always yields
        // exactly one row, so this returns 0 rather than null when there are none, and null only
        // if the query throws.
        String query3 = "SELECT COUNT(*) FROM player_report WHERE uuid_reported = ? AND etat = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            stm2.setString(2, "pending");
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    /**
     * Counts every flagged-word row for the player whatever its etat. Like the pending-report
     * count, it yields 0 rather than null when there are none.
     */
    public static Integer getNbrBadWords(UUID uuid) {
        String query3 = "SELECT COUNT(*) FROM player_bad_words WHERE uuid_player = ?";
        try (PreparedStatement stm2 = connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString());
            ResultSet rs = stm2.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        return null;
    }

    /**
     * Shows one page of online players as heads sorted by name, with arrows at slots 45 and 53 for
     * the previous and next pages. currentPage is zero-based and expected to be zero or more. A
     * page past the end shows no heads and no next arrow, but still shows the previous arrow.
     */
    public void openMainMenu(Player p, Integer currentPage) {
        // The configured page size is clamped to 1–28, the number of inner slots, so a setting of
        // 40 becomes 28 and a setting of 0 becomes 1.
        int PAGE_SIZE = var_SM_CMD_nb_GUI;
        if (PAGE_SIZE > 28){PAGE_SIZE = 28;}
        if (PAGE_SIZE < 1){PAGE_SIZE = 1;}
        int totalHeads = 0;
        List<String> playerNames = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            playerNames.add(player.getName());
        }
        // Names are sorted in String's natural order, which is case-sensitive, so "Zed" comes
        // before "alice".
        Collections.sort(playerNames);
        totalHeads = playerNames.size();
        int totalPages = (int) Math.ceil((double) totalHeads / PAGE_SIZE);
        Inventory menu = Bukkit.createInventory(new ListPlayerGUI(), 54, ChatColor.translateAlternateColorCodes('&', var_SM_GUI_TITLE_gui_player_list));
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_return));
        barrier.setItemMeta(meta2);
        for (int i = 0; i <= 9; i++){
            menu.setItem(i, vitre);
        }
        menu.setItem(17,vitre);
        menu.setItem(18,vitre);
        menu.setItem(26,vitre);
        menu.setItem(27,vitre);
        menu.setItem(35,vitre);
        menu.setItem(36,vitre);
        // This border differs from the per-player menus: slot 4 is also a pane, and slots 45 and
        // 53 are left for the page arrows set below.
        menu.setItem(44, vitre);
        for (int i = 46; i <= 48; i++){
            menu.setItem(i, vitre);
        }
        menu.setItem(49, barrier);
        for (int i = 50; i <= 52; i++){
            menu.setItem(i, vitre);
        }
        // Worked example with a page size of 10 and 25 players online: page 0 shows indices 0–9,
        // and page 1 shows 10–19 with both arrows. Page 2 shows 20–24, and because endIndex 25
        // equals the list size it has no next arrow.
        int startIndex = currentPage * PAGE_SIZE;
        int endIndex = Math.min(startIndex + PAGE_SIZE, totalHeads);
        int y = 10;
        for (int i = startIndex; i < endIndex; i++) {
            // Each name is resolved again with getPlayerExact. A player who left after the list
            // was built resolves to null and is skipped without using a slot, so that page shows
            // fewer heads.
            Player player = Bukkit.getPlayerExact(playerNames.get(i));
            if (player != null) {
                // Same row skip as the other lists; with at most 28 heads, y ends no later than
                // slot 43.
                if (y == 17 || y == 26 || y == 35){ y++; y++;}
                ItemStack item = new ItemStack(Material.PLAYER_HEAD,1);
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                meta.setOwningPlayer(player);
                meta.setDisplayName(player.getDisplayName());
                // Each head stores the player's UUID under hiddenData, the string form that
                // openPlayerMenu and the other per-player methods take as uuid2.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin,"hiddenData"), PersistentDataType.STRING, player.getUniqueId().toString());
                item.setItemMeta(meta);
                menu.setItem(y, item);
                y++;
            }
        }
        // A next arrow appears only when more players remain after this page's endIndex.
        if (endIndex < playerNames.size()) {
            ItemStack nextItem = new ItemStack(Material.ARROW, 1);
            ItemMeta meta = nextItem.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',var_SM_GUI_next_page));
            nextItem.setItemMeta(meta);
            menu.setItem(53, nextItem);
        } else {
            menu.setItem(53, vitre);
        }
        // Page 0 gets a pane at slot 45 instead of a previous arrow.
        if (currentPage >= 1) {
            ItemStack nextItem = new ItemStack(Material.ARROW, 1);
            ItemMeta meta = nextItem.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', var_SM_GUI_previous_page));
            nextItem.setItemMeta(meta);
            menu.setItem(45, nextItem);
        } else {
            menu.setItem(45, vitre);
        }
        p.openInventory(menu);
    }

    /*-------------------------------------------*/
    /*-----------------Format--------------------*/
    /*-------------------------------------------*/

    public static String formatDuration(long seconds) {
        // Renders seconds in the largest fitting unit, followed by the non-zero smaller units,
        // with "j" for days. For example, 45 gives "45sec", 120 gives "2min", 3600 gives "1h",
        // 3725 gives "1h 2min 5sec" and 90061 gives "1j 1h 1min 1sec". Negative input takes the
        // first branch, so -5 gives "-5sec".
        if (seconds < 60) {
            return seconds + "sec";
        } else if (seconds < 3600) {
            long minutes = seconds / 60;
            long remainder = seconds % 60;
            return minutes + "min" + (remainder > 0 ? " " + remainder + "sec" : "");
        } else if (seconds < 86400) {
            long hours = seconds / 3600;
            long remainder = seconds % 3600;
            long minutes = remainder / 60;
            long secondsRemainder = remainder % 60;
            return hours + "h" + (minutes > 0 ? " " + minutes + "min" : "") +
                    (secondsRemainder > 0 ? " " + secondsRemainder + "sec" : "");
        } else {
            // Days are the largest unit, with no week or year step, so 31536000 seconds shows as
            // "365j". Zero parts are dropped, so 86460 gives "1j 1min".
            long days = seconds / 86400;
            long remainder = seconds % 86400;
            long hours = remainder / 3600;
            long minutes = (remainder % 3600) / 60;
            long secondsRemainder = (remainder % 3600) % 60;
            return days + "j" + (hours > 0 ? " " + hours + "h" : "") +
                    (minutes > 0 ? " " + minutes + "min" : "") +
                    (secondsRemainder > 0 ? " " + secondsRemainder + "sec" : "");
        }
    }
    /**
     * Rebuilds an ItemStack array from a JSON array with one element per slot, and the result has
     * the same length as that array. A JSON null leaves its index null, an empty slot. Any other
     * element must be an object with type, amount and durability, plus an optional meta object
     * holding displayname, lore and enchants.
     */
    private ItemStack[] deserializeInventory(String itemsJson) {
        JsonArray jsonArray = gson.fromJson(itemsJson, JsonArray.class);
        ItemStack[] items = new ItemStack[jsonArray.size()];

        for (int i = 0; i < jsonArray.size(); i++) {
            if (!jsonArray.get(i).isJsonNull()) {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                // Material.matchMaterial accepts names such as "DIAMOND_SWORD" and returns null
                // for a name it does not recognise.
                Material material = Material.matchMaterial(jsonObject.get("type").getAsString());
                int amount = jsonObject.get("amount").getAsInt();
                // durability is read as an int and narrowed to short, which keeps the low 16 bits,
                // so values from 0 to 32767 pass through unchanged.
                short durability = (short) jsonObject.get("durability").getAsInt();

                ItemStack item = new ItemStack(material, amount, durability);

                if (jsonObject.has("meta")) {
                    JsonObject metaObj = jsonObject.getAsJsonObject("meta");
                    // The meta is created fresh from the item factory for this material, so only
                    // the display name, lore and enchantments read below end up on the rebuilt
                    // item.
                    ItemMeta meta = Bukkit.getItemFactory().getItemMeta(material);

                    if (metaObj.has("displayname")) {
                        meta.setDisplayName(metaObj.get("displayname").getAsString());
                    }

                    if (metaObj.has("lore")) {
                        JsonArray loreArr = metaObj.getAsJsonArray("lore");
                        List<String> lore = new ArrayList<>();
                        for (int j = 0; j < loreArr.size(); j++) {
                            lore.add(loreArr.get(j).getAsString());
                        }
                        meta.setLore(lore);
                    }

                    if (metaObj.has("enchants")) {
                        JsonArray enchantsArr = metaObj.getAsJsonArray("enchants");
                        for (JsonElement enchantElem : enchantsArr) {
                            JsonObject enchantObj = enchantElem.getAsJsonObject();
                            String enchantName = enchantObj.get("enchant").getAsString();
                            // The enchant name is expected as namespace:key. Only the key is kept
                            // and looked up in the minecraft namespace, so "minecraft:sharpness"
                            // becomes key "sharpness". A name without a colon makes parts[1] throw
                            // ArrayIndexOutOfBoundsException.
                            String[] parts = enchantName.split(":");
                            String enchantmentName = parts[1];
                            Enchantment enchant = Enchantment.getByKey(NamespacedKey.minecraft(enchantmentName));
                            int level = enchantObj.get("level").getAsInt();
                            // The third argument, true, lets the level exceed the enchantment's
                            // normal maximum, so stored levels are applied exactly as written.
                            meta.addEnchant(enchant, level, true);
                        }
                    }

                    item.setItemMeta(meta);
                }

                items[i] = item;
            }
        }
        return items;
    }

    /**
     * Returns null because the holder instance passed to Bukkit.createInventory does not keep a
     * reference to the menu it marks.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
