/*
 * Builds the chest menus of a player-report feature and reads and writes the player_report table
 * through the shared Main.connection. openReportPlayerMenu pages the online players as heads,
 * openReportReasonMenu lists reasons from the report_reason config section, and setReporttoPlayer
 * stores a pending report and sends the notices. openAllReportPlayermenu shows up to 28 reports
 * against one player, and ChangeStateReportPlayer marks one report checked and then rebuilds that
 * list. Menu items carry the target player's uuid under the persistent key hiddenData, some with
 * the extra keys hiddenData_id or hiddenData_report_title, and each inventory's holder is a fresh
 * ReportManagement.
 */
package fr.obrolia.command.report;

import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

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
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Serves as both the menu builder and the InventoryHolder of its menus; besides the plugin
 * reference it keeps no state, so a new instance can be passed as holder for each inventory.
 */
public class ReportManagement implements Listener, InventoryHolder {

    /**
     * Plugin instance that namespaces every NamespacedKey written into item data in this class.
     */
    Main plugin = Main.getInstance();

    /**
     * Sets the report with this id to the state check and stamps Main.getdate() as check_time and
     * p's uuid as uuid_checker, then rebuilds the report list of uuidPlayer so the changed book
     * shows. An id that matches no row changes nothing and the list still reopens.
     */
    public void ChangeStateReportPlayer(Player p, String uuidPlayer, Integer id){ //////////////////////////////////check row
        UUID uuid = p.getUniqueId(); // p = celui qui a l'exec le menu
        String uuidS = uuid.toString();

        String query = "UPDATE player_report SET etat = ?, check_time = ?, uuid_checker = ? WHERE id = ?"; // valeur: etat check, temps actuel, celui qui VALIDE report, id du report
        try (PreparedStatement stmt = Main.connection.prepareStatement(query)) { // UPDATE 4 valeurs !!!
            String etat = "check";
            stmt.setString(1, etat);
            stmt.setString(2, Main.getdate());
            stmt.setString(3, uuidS);
            stmt.setInt(4, id);
            stmt.executeUpdate();
            // The reopen sits inside the try, so after a failed update the stack trace is printed
            // and the player keeps the menu they had.
            openAllReportPlayermenu(p, uuidPlayer); // on rouvre le menu une fois le changement fait
        } catch (SQLException ev){
            ev.printStackTrace();
        }
    }

    /**
     * uuid2 must parse as a UUID, or UUID.fromString throws IllegalArgumentException before any
     * menu is built; the title is the configured prefix followed by the reported player's stored
     * name.
     */
    public void openAllReportPlayermenu(Player p, String uuid2){

        UUID uuid = UUID.fromString(uuid2);

        Inventory menu = Bukkit.createInventory(new ReportManagement(), 54, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gui_report_of) + Bukkit.getOfflinePlayer(uuid).getName());

        // gui vitre violette bar
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);

        // bouton retour
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
        // This return button also carries the target uuid under hiddenData, which the barriers of
        // the other two menus do not.
        meta2.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
        barrier.setItemMeta(meta2);

// head
        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta();
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName());
        headplayer.setItemMeta(metaheadplayer);
        // Slot 4 is the centre of the top row of the 9-wide grid.
        menu.setItem(4, headplayer);

        // les quatres barres à la suite (4 0 - 3):
        for (int i = 0; i <= 3; i++)
            menu.setItem(i, vitre);

        // With slots 0 to 3 this fills the top row around the head, and slot 9 is the left edge of
        // the second row.
        for (int i = 5; i <= 9; i++)
            menu.setItem(i, vitre);

        // whole border:
        menu.setItem(17, vitre);
        // Each pair (17 and 18, 26 and 27, 35 and 36) is the right edge of one row and the left
        // edge of the next, which frames the four middle rows.
        menu.setItem(18, vitre);
        menu.setItem(26, vitre);
        menu.setItem(27, vitre);
        menu.setItem(35, vitre);
        menu.setItem(36, vitre);

        // la derniere ligne
        for (int i = 44; i <= 48; i++)
            menu.setItem(i, vitre);

        // Slot 49 is the centre of the bottom row 45 to 53; slot 44, set by the loop above, is the
        // right edge of row five.
        menu.setItem(49, barrier);

        for (int i = 50; i <= 53; i++)
            menu.setItem(i, vitre);

        // start exec :
        // LIMIT 28 matches the 4 × 7 content slots. With more reports, only the 28 newest
        // show.
        String query3 = "SELECT id, uuid_player, uuid_reported, creation_time, reason, etat, uuid_checker, check_time FROM player_report WHERE uuid_reported = ? ORDER BY creation_time DESC LIMIT 28;"; // take in db all report made
        try (PreparedStatement stm2 = Main.connection.prepareStatement(query3)) {
            stm2.setString(1, uuid.toString()); // passe l'uuid de la personne à chercher (reported à la personne rechercher car inscrit comme ça en db)
            ResultSet rs = stm2.executeQuery();
            // y walks the content slots starting at 10, the second column of row two.
            int y = 10;

        while(rs.next()){ // tant qu'il y a des réultats...
            // Reaching a right-edge slot skips two, to the second column of the next row, for
            // example 16, then 17, then 19. The usable slots are 10-16, 19-25, 28-34 and 37-43, 28
            // in all, so the LIMIT keeps y from reaching the bottom border.
            if (y == 17 || y == 26 || y == 35){
                y++;
                y++;
            }
            ItemStack item = null;
            ItemMeta meta = null;

            // Pending reports become writable books and every other state a plain book; the
            // pending ones also get the enchantment glint further down.
            if (rs.getString("etat").equalsIgnoreCase("pending")) { // départ de la fonction qui determine un ensemble de data supp
                item = new ItemStack(Material.WRITABLE_BOOK, 1);
                meta = item.getItemMeta();
            } else {
                item = new ItemStack(Material.BOOK, 1);
                meta = item.getItemMeta();
            }

            // add titre
            meta.setDisplayName(ChatColor.GOLD + rs.getString("reason"));

            // fait par / le / valideur / valide le
            List<String> lore = new ArrayList<>();

            // celui qui report
            String celuiquiareport = rs.getString("uuid_player");
            // The reporter's uuid comes from the stored text, so the lore shows the current name
            // for that uuid, not the name at report time.
            UUID uuidceluiquiareport = UUID.fromString(celuiquiareport);
            OfflinePlayer pceluiquiareport = Bukkit.getOfflinePlayer(uuidceluiquiareport);
            lore.add("Fait par " + pceluiquiareport.getName());

            // date report
            lore.add("Le " + rs.getString("creation_time"));
            lore.add("");

            // etat
            lore.add("Etat: " + rs.getString("etat"));
            // Only checked rows get the validator line; their uuid_checker and check_time are the
            // values written by ChangeStateReportPlayer.
            if (rs.getString("etat").equalsIgnoreCase("check")) {
                // celui qui a validé
                String valideur = rs.getString("uuid_checker");
                UUID uuidvalideur = UUID.fromString(valideur);
                OfflinePlayer pvalideur = Bukkit.getOfflinePlayer(uuidvalideur);
                lore.add("Validé par: " + pvalideur.getName() + " le " + rs.getString("check_time"));
            }

            // on set la lore à l'item
            meta.setLore(lore);

            // Stores the row id, the value ChangeStateReportPlayer matches in its WHERE clause,
            // next to the reported player's uuid.
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_id"), PersistentDataType.INTEGER, rs.getInt("id")); // enregistre ID du report !!!!!!!!!
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString()); // enregistre uuid
            // The flag goes on the meta before it is applied so that the glint below shows without
            // an enchantment line in the tooltip.
            if (rs.getString("etat").equalsIgnoreCase("pending"))
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS); // cache enchantement
            item.setItemMeta(meta);
            // The enchantment is added after setItemMeta because setItemMeta replaces the item's
            // enchantments with those of the meta, which would drop one added earlier.
            if (rs.getString("etat").equalsIgnoreCase("pending"))
                item.addUnsafeEnchantment(Enchantment.DURABILITY, 1); // ajout de l'enchantement
            menu.setItem(y, item);
            y++;
                }
            // Only the ResultSet is closed here by hand; the statement is closed by the
            // try-with-resources.
            rs.close();
        } catch (SQLException ev){
            ev.printStackTrace();
        }
        // end exec :

        p.openInventory(menu);
    }

    /**
     * Stores a new pending report from p against uuid2, adds one to that player's counter, then
     * messages the reporter, optionally the reported player, and every online holder of
     * obrolia.admin.report.receive.
     */
    public void setReporttoPlayer(Player p, String uuid2, String report_title){

        // An unparseable uuid2 throws here, before anything is written or sent.
        UUID uuid = UUID.fromString(uuid2);

        String query = "INSERT INTO player_report (uuid_player, uuid_reported, creation_time, reason, etat) VALUES (?, ?, ?, ?, ?)"; // nouvelle entrer ici insert
        try (PreparedStatement stmt = Main.connection.prepareStatement(query)) {
            String etat = "pending";
            // On a Player, getPlayer() returns that same player, so this is the reporter's uuid.
            stmt.setString(1, p.getPlayer().getUniqueId().toString()); // celui qui report
            stmt.setString(2, uuid.toString()); // player_requested
            stmt.setString(3, Main.getdate());
            stmt.setString(4, report_title); // titre
            stmt.setString(5, etat); // pending
            stmt.executeUpdate();
        } catch (SQLException ev){
            ev.printStackTrace(); // uuid_player: mec qui report ; uuid_reported: mec qui get report ; creation_time: date cmt ; reason: pourquoi ; etat: pending ou check ; uuid_checker: mec qui a check ; check_time: date check
            p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RED + "Error when sending the report, try again later !");
            // On a failed insert the reporter sees the error, the counter is not touched, no one
            // else is told, and the reason menu stays open.
            return;
        }
            // Runs only after a successful insert. It changes nothing when player_report_count has
            // no row for this uuid.
            try (PreparedStatement stm = Main.connection.prepareStatement("UPDATE player_report_count SET count_report = count_report + 1, update_time = ? WHERE uuid = ?")) { // UPDATE les 1 valeurs counter !!!
                stm.setString(1, Main.getdate());
                stm.setString(2, uuid.toString());
                stm.executeUpdate();
            } catch (SQLException ev){
                ev.printStackTrace();
            }

        // The reason menu is closed before the messages so the reporter sees the confirmation in
        // chat.
        p.getPlayer().closeInventory();

        // message player who report: systemes de reports active
        p.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_REPORT_SENT).replace("%player_get_reported%", (Bukkit.getPlayer(uuid) != null ? Bukkit.getPlayer(uuid).getDisplayName() : Bukkit.getOfflinePlayer(uuid).getName())).replace("%reason%", report_title));
        // système d'update report count activé, message mec qui se fait report (si variable)
        if (Variables.var_Report_CMD_PREVENT_WHEN_REPORTED == true && Bukkit.getPlayer(uuid) != null)
            Bukkit.getPlayer(uuid).getPlayer().sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_PREVENT_WHEN_REPORTED_MESSAGE).replace("%player_who_report%", p.getDisplayName()).replace("%reason%", report_title));
        // message broadcast tt les op -> admin qui va check :
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The reporter and the reported player are messaged too if they hold this permission,
            // so one player can receive two or three messages.
            if (player.hasPermission("obrolia.admin.report.receive"))
                player.sendMessage(ChatColor.LIGHT_PURPLE + "[ObroLia] " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', Variables.var_Report_CMD_REPORT_SENT_ADMIN).replace("%player_who_report%", p.getDisplayName()).replace("%reason%", report_title).replace("%player_get_reported%", (Bukkit.getPlayer(uuid) != null ? Bukkit.getPlayer(uuid).getDisplayName() : Bukkit.getOfflinePlayer(uuid).getName())));
        }
    }

    /**
     * Reads the child keys of report_reason in their order in the config; each key may have title,
     * item and lore entries. Each reason becomes an item, and the menu is sized to the number of
     * reasons.
     */
    public void openReportReasonMenu(Player p, String uuid2) { // list des raisons
        // config.yml
        UUID uuid = UUID.fromString(uuid2);
        FileConfiguration config = plugin.getConfig();

        List<String> reports = new ArrayList<>();

        if (config.contains("report_reason")) {
            ConfigurationSection specSection = config.getConfigurationSection("report_reason");
            // The assert only runs when the JVM enables assertions; contains() has already been
            // checked just above.
            assert specSection != null;
            reports.addAll(specSection.getKeys(false));
        }

        // The count is taken before trimming, so 30 configured reasons still give nbr_reason 30,
        // which picks the 54-slot menu and the last border branch, and only the first 28 are
        // shown.
        int nbr_reason = reports.size();
        if (nbr_reason < 1) {
            p.sendMessage("Error report not declared");
            return;
        }
        if (nbr_reason > 28) // re taille liste
            reports.subList(28, reports.size()).clear();

        // Seven reasons fit in one row, and the menu adds a top and a bottom border row: 10
        // reasons need two reason rows, so 4 rows, which is 36 slots.
        int taille_menu = 0; // /  27/9 = 3 inventaire size 27 // 36/9=4 inventaire size 36 // 45/9=5 inventaire size 45 // 54/9=6 inventaire size54
        if (nbr_reason <= 7)
            taille_menu = 27;
        else if (nbr_reason <= 14)
            taille_menu = 36;
        else if (nbr_reason <= 21)
            taille_menu = 45;
        else
            taille_menu = 54;

        //Create the inventory (maksed with 9)
        Inventory menu = Bukkit.createInventory(new ReportManagement(), taille_menu, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gui_reason_report));

        // Same slot walk as in the report list: 10-16, 19-25, 28-34, 37-43, skipping the side
        // borders.
        int y = 10;
        for (String report : reports) {
            if (y == 17 || y == 26 || y == 35){
                y++;
                y++;
            }
            String reason_title = config.getString("report_reason." + report + ".title");
            int length_title = reason_title == null ? 0 : reason_title.length();
            String reason_material = config.getString("report_reason." + report + ".item");
            // An unknown or mistyped material name gives null here, which the check below turns
            // into stone.
            Material material = Material.getMaterial(reason_material);
            List<String> reason_lore = config.getStringList("report_reason." + report + ".lore");

            boolean error_material = false;
            if (material == null) {
                error_material = true;
                material = Material.STONE;
            }
            // An item of the border's own material is treated like an unknown name and shown as
            // stone.
            if (material == Material.PURPLE_STAINED_GLASS_PANE) {
                error_material = true;
                material = Material.STONE;
            }
            // create item:
            ItemStack item = new ItemStack(material, 1);
            ItemMeta meta = item.getItemMeta(); // set display name etc
            if (error_material) {
                // Any of the three error cases sets hiddenData_report_error to 1 on the item; a
                // valid reason has no such key.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_report_error"), PersistentDataType.INTEGER, 1);
            }
            // The length was taken before any replacement; a missing title counts as 0, passes
            // this test and is caught by the null test next.
            if (length_title > 25) { // max 25 caractères
                reason_title = ChatColor.RED + "Titre trop long (max 25 caracs)";
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_report_error"), PersistentDataType.INTEGER, 1);
            }
            if (reason_title == null) {
                reason_title = ChatColor.RED + "ERROR";
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_report_error"), PersistentDataType.INTEGER, 1);
            }
            meta.setDisplayName(reason_title);
            if (reason_lore != null) {
                meta.setLore(reason_lore);
            }
            // The hidden title is the final display text, so a reason in error stores its red
            // replacement text here.
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData_report_title"), PersistentDataType.STRING, reason_title); // titre de la raison caché dans l'item
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, uuid.toString());
            item.setItemMeta(meta); // end create item
            // With 28 reasons the last item lands in slot 43, just above the bottom border row.
            menu.setItem(y, item);
            y++;
        } // end des raisons d'un report

        ///// Consctruction de la cage de menu

        // Fonction vitre
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);

        // bouton retour
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
        barrier.setItemMeta(meta2);

        // head
        ItemStack headplayer = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta metaheadplayer = (SkullMeta) headplayer.getItemMeta();
        metaheadplayer.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        metaheadplayer.setDisplayName(Bukkit.getOfflinePlayer(uuid).getName());
        headplayer.setItemMeta(metaheadplayer);
        menu.setItem(4, headplayer);

        // les quatres barres à la suite (4 0 - 3):
        for (int i = 0; i <= 3; i++)
            menu.setItem(i, vitre);

        for (int i = 5; i <= 9; i++)
            menu.setItem(i, vitre);

        //// bordure selon la taille du menu
        if (nbr_reason <= 7) {
            for (int i = 17; i <= 21; i++)
                menu.setItem(i, vitre);
            menu.setItem(22, barrier);
            for (int i = 23; i <= 26; i++)
                menu.setItem(i, vitre);
        } else if (nbr_reason <= 14) {
            menu.setItem(17, vitre);
            menu.setItem(18, vitre);
            for (int i = 26; i <= 30; i++)
                menu.setItem(i, vitre);
            menu.setItem(31, barrier);
            for (int i = 32; i <= 35; i++)
                menu.setItem(i, vitre);
        } else if (nbr_reason <= 21) {
            menu.setItem(17, vitre);
            menu.setItem(18, vitre);
            menu.setItem(26, vitre);
            menu.setItem(27, vitre);
            for (int i = 35; i <= 39; i++)
                menu.setItem(i, vitre);
            menu.setItem(40, barrier);
            for (int i = 41; i <= 44; i++)
                menu.setItem(i, vitre);
        } else {
            menu.setItem(17, vitre);
            menu.setItem(18, vitre);
            menu.setItem(26, vitre);
            menu.setItem(27, vitre);
            menu.setItem(35, vitre);
            menu.setItem(36, vitre);
            for (int i = 44; i <= 48; i++)
                menu.setItem(i, vitre);
            menu.setItem(49, barrier);
            for (int i = 50; i <= 53; i++)
                menu.setItem(i, vitre);
        }

        // open gui
        p.openInventory(menu);
    }

    /**
     * reportcurrentPage counts from 0. Online players are sorted by name and sliced into pages of
     * Variables.var_SM_CMD_nb_GUI heads, with arrows in the bottom corners for the next and
     * previous pages.
     */
    public void openReportPlayerMenu(Player p, Integer reportcurrentPage) {

        int PAGE_SIZE = Variables.var_SM_CMD_nb_GUI;

        List<String> playerNames = new ArrayList<>(); // liste à string
        for (Player player : Bukkit.getOnlinePlayers()) // add les joueurs
            playerNames.add(player.getName());
        Collections.sort(playerNames); // tri

        int totalHeads = playerNames.size();

        int totalPages = (int) Math.ceil((double) totalHeads / PAGE_SIZE);

        Inventory menu = Bukkit.createInventory(new ReportManagement(), 54, ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_TITLE_gui_player_to_report));

        // Fonction vitre
        ItemStack vitre = new ItemStack(Material.PURPLE_STAINED_GLASS_PANE, 1);
        ItemMeta meta3 = vitre.getItemMeta();
        meta3.setDisplayName(" ");
        vitre.setItemMeta(meta3);

        // bouton retour
        ItemStack barrier = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta2 = barrier.getItemMeta();
        meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_return));
        barrier.setItemMeta(meta2);

        // Fills the whole top row and slot 9; no head is placed at slot 4 in this menu.
        for (int i = 0; i <= 9; i++)
            menu.setItem(i, vitre);

        // whole border:
        menu.setItem(17, vitre);
        menu.setItem(18, vitre);
        menu.setItem(26, vitre);
        menu.setItem(27, vitre);
        menu.setItem(35, vitre);
        menu.setItem(36, vitre);
        // Slot 44 is the right edge of row five; the corners 45 and 53 are set further down as
        // arrows or glass.
        menu.setItem(44, vitre);

        for (int i = 46; i <= 48; i++)
            menu.setItem(i, vitre);

        menu.setItem(49, barrier);
        for (int i = 50; i <= 52; i++)
            menu.setItem(i, vitre);

        // For example, with a page size of 28, page 1 and 40 players online, startIndex is 28 and
        // endIndex is 40, so 12 heads are shown, the previous arrow appears and the next slot
        // stays glass.
        int startIndex = reportcurrentPage * PAGE_SIZE;
        int endIndex = Math.min(startIndex + PAGE_SIZE, totalHeads);

        int y = 10;

        for (int i = startIndex; i < endIndex; i++) {

            // Each name is looked up again; a player who left after the list was built gives null
            // and is skipped without using a slot, so the page has one head fewer.
            Player player = Bukkit.getPlayerExact(playerNames.get(i));

            if (player != null){

                if (y == 17 || y == 26 || y == 35){
                    y++;
                    y++;
                }

                ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
                SkullMeta meta = (SkullMeta) item.getItemMeta();
                meta.setOwningPlayer(player);
                meta.setDisplayName(player.getDisplayName());
                // The head carries the candidate's uuid, the same hiddenData key the reason menu
                // and report list use for their target.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenData"), PersistentDataType.STRING, player.getUniqueId().toString());
                item.setItemMeta(meta);
                menu.setItem(y, item);

                y++;
            }

        }

        // The next arrow appears only when players remain after this page's slice.
        if (endIndex < playerNames.size()) {
            ItemStack nextItem = new ItemStack(Material.ARROW, 1);
            ItemMeta meta = nextItem.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_next_page));
            nextItem.setItemMeta(meta);
            menu.setItem(53, nextItem);
        } else
            menu.setItem(53, vitre);

        // si on utilise une autre page (donc >= de la page 1
        if (reportcurrentPage >= 1) {
            // Any page from 1 upward gets a previous arrow in the bottom-left corner; page 0 gets
            // glass instead.
            ItemStack nextItem = new ItemStack(Material.ARROW, 1);
            ItemMeta meta = nextItem.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Variables.var_SM_GUI_previous_page));
            nextItem.setItemMeta(meta);
            menu.setItem(45, nextItem);
        } else
            menu.setItem(45, vitre);

        p.openInventory(menu);
    }

    /**
     * Returns null instead of a menu; instances of this class are given as holders without holding
     * an inventory.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
