/*
 * Logs item drops of watched players and marks the dropped stack so its pickup can be matched to
 * the log. The listener checks the global drop-log switch and then the watch list, and builds a
 * random id. It serializes the stack, inserts one "drop" row into log_drop_player, and only then
 * writes four persistent-data entries onto the stack. If serialization or the insert fails, the
 * handler prints the stack trace and returns with the stack untagged.
 */
package fr.obrolia.event;

import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * When a watched player drops an item while drop logging is on, logs the drop and tags the dropped
 * stack so that its pickup can complete the log row.
 */
public class PlayerDropItem implements Listener {
	
	/**
	 * Read once when the listener is built; it namespaces the four keys and answers the watch-list
	 * check.
	 */
	Main plugin = Main.getInstance();

	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		// This switch follows log_drop.active and is flipped by /obrolia menu drop on|off, as
		// DropSettingsTest checks.
		if(!Variables.var_Log_Drop_Player)
			return;
		Player player = event.getPlayer();
		// Only players whose UUID is in log_drop.player_to_check pass; everyone else's drops are
		// neither logged nor tagged.
		if(!plugin.joueurEstAutorise(player.getUniqueId()))
			return;
        Item item = event.getItemDrop();
        ItemStack itemStack = item.getItemStack();
        Location location = item.getLocation();
        // 32 characters, so it fits the itemID column; PlayerPickupItem finds the row by it.
        String dropuid = UUID.randomUUID().toString().replace("-", "");
        String itemData;
        try {
            // The stack is stored before it is tagged, in the form DropPlayerGUI reads back.
            ByteArrayOutputStream io = new ByteArrayOutputStream();
            // Bukkit's object stream writes the ItemStack through its configuration serialization,
            // which plain Java serialization cannot do.
            BukkitObjectOutputStream os = new BukkitObjectOutputStream(io);
            os.writeObject(itemStack);
            os.close();
            // The bytes become Base64 text so the whole stack fits a string column.
            itemData = Base64.getEncoder().encodeToString(io.toByteArray());
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        // Ten placeholders, bound in column order below; the action column says "drop" so that
        // this row can later be completed by a pickup.
        String query = "INSERT INTO log_drop_player(drop_username, drop_uuid, action, drop_time, world, world_x, world_y, world_z, itemID, item_data) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try (PreparedStatement stmt = Main.connection.prepareStatement(query)) {
            stmt.setString(1, player.getName());
            stmt.setString(2, player.getUniqueId().toString());
            stmt.setString(3, "drop");
            stmt.setString(4, Main.getdate());
            stmt.setString(5, location.getWorld().getName());
            // Each coordinate is rounded to two decimals: 12.3456 × 100 = 1234.56, Math.round
            // gives 1235, and 1235 / 100.0 = 12.35; for -0.125 the product -12.5 rounds up to -12,
            // giving -0.12.
            stmt.setDouble(6, Math.round(location.getX() * 100) / 100.0);
            stmt.setDouble(7, Math.round(location.getY() * 100) / 100.0);
            stmt.setDouble(8, Math.round(location.getZ() * 100) / 100.0);
            stmt.setString(9, dropuid);
            stmt.setString(10, itemData);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // The early return leaves the stack untagged, so no tag ever points to a row that was
            // not written.
            return;
        }
        // getItemMeta gives a copy, so the entries below only reach the stack through setItemMeta.
        ItemMeta itemMeta = itemStack.getItemMeta();
        // A byte flag of 1 marks the stack as one whose drop was logged.
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "drop_player_b"), PersistentDataType.BYTE, (byte) 1);
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "drop_player_name"), PersistentDataType.STRING, player.getName());
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "drop_player_uuid"), PersistentDataType.STRING, player.getUniqueId().toString());
        // The same id stored in itemID, the link between this stack and its row.
        itemMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "drop_uniqueid"), PersistentDataType.STRING, dropuid);
        // Without this call the four entries set on the copied meta would be lost.
        itemStack.setItemMeta(itemMeta);
    }
}
