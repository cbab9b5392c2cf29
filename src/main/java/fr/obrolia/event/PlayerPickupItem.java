/*
 * While drop logging is on, the listener handles an item picked up with the drop marker tag. It
 * finds the newest log_drop_player row for the item's drop id and marks that row as picked up,
 * with the picker's name, UUID and the time. Then it removes all four drop tags from the item so
 * that the next pickup is not linked to the old drop. Items without the marker are ignored.
 */
package fr.obrolia.event;

import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class PlayerPickupItem implements Listener {
	
	Main plugin = Main.getInstance();

	@EventHandler
	public void onPlayerPickupItem(PlayerPickupItemEvent event) {
		if(!Variables.var_Log_Drop_Player)
			return;
        Item item = event.getItem();
        ItemStack itemStack = item.getItemStack();
        ItemMeta itemMeta = itemStack.getItemMeta();
        // The byte key "drop_player_b" is tested only for presence; it marks items tagged when a
        // player dropped them.
        if (!itemMeta.getPersistentDataContainer().has(new NamespacedKey(plugin, "drop_player_b"), PersistentDataType.BYTE)) {
            return;
        }
        String dropuid = itemMeta.getPersistentDataContainer().get(new NamespacedKey(plugin, "drop_uniqueid"), PersistentDataType.STRING);
        String actualplayername = event.getPlayer().getName();
        String actualplayeruuid = event.getPlayer().getUniqueId().toString();
        // If several rows share the same id, ordering by drop_time DESC with LIMIT 1 picks the
        // latest drop.
        try (PreparedStatement stmt2 = Main.connection.prepareStatement("SELECT id, itemID, drop_time FROM log_drop_player WHERE itemID = ? ORDER BY drop_time DESC LIMIT 1")) {
            stmt2.setString(1, dropuid);
            ResultSet rs = stmt2.executeQuery();
        	if(rs.next()) try (PreparedStatement stmt = Main.connection.prepareStatement("UPDATE log_drop_player SET action = ?, pickup_username = ?, pickup_uuid = ?, pickup_time = ?, itemID = ? WHERE id = ?")) {
            	int id = rs.getInt("id");
                stmt.setString(1, "pick");
                stmt.setString(2, actualplayername);
                stmt.setString(3, actualplayeruuid);
                stmt.setString(4, Main.getdate());
                // itemID is set to NULL so that a later lookup with the same id cannot match this
                // row again.
                stmt.setString(5, null);
                stmt.setInt(6, id);
                stmt.executeUpdate();
        	}
        	else {
        		// When no row is found, only a warning is logged, and the tags are still removed
        		// below.
        		plugin.getLogger().warning("The picked up item cannont be registred with itemID : "+dropuid);
        	}
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // The tags are removed even when the lookup or update failed.
        itemMeta.getPersistentDataContainer().remove(new NamespacedKey(plugin, "drop_player_b"));
        itemMeta.getPersistentDataContainer().remove(new NamespacedKey(plugin, "drop_player_name"));
        itemMeta.getPersistentDataContainer().remove(new NamespacedKey(plugin, "drop_player_uuid"));
        itemMeta.getPersistentDataContainer().remove(new NamespacedKey(plugin, "drop_uniqueid"));
        // Changes to the meta only reach the stack through setItemMeta, so without this call the
        // removals would not stay on the item.
        itemStack.setItemMeta(itemMeta);
    }
}
