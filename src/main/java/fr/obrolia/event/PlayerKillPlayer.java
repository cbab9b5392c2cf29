/*
 * When a player is killed by another player, logs the kill and updates both players' counters. The
 * log row in log_kill_player holds both names and UUIDs, the death position rounded to two
 * decimals, the world name and JSON snapshots of both inventories. The killer's count in
 * player_kill_count and the victim's count in player_death_count each go up by one, and a webhook
 * alert may follow. Each SQL statement has its own try block, so one failure does not stop the
 * next. The counter UPDATEs only change rows that already exist; PlayerLogin creates those rows on
 * join.
 */
package fr.obrolia.event;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.obrolia.command.DiscordWebHook;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerKillPlayer implements Listener {
	
    /**
     * One Gson instance, reused for every inventory snapshot.
     */
    private final Gson gson = new Gson();
	
    @EventHandler
    public void onPlayerKillPlayer(PlayerDeathEvent e) throws IOException {
        Player player = e.getEntity();
        UUID uuid_player = player.getUniqueId();
        // getKiller is null when no player caused the death, for example a fall or a mob, and such
        // deaths are not logged.
        if (player.getKiller() == null) {
            return;
        }
        Player killer = player.getKiller();
        UUID uuid_killer = killer.getUniqueId();
        String killer_name = player.getKiller().getName();
        double x_preview = e.getEntity().getLocation().getX();
        // new BigDecimal(double) takes the exact binary value, then HALF_UP rounds it to two
        // places; 12.345678 becomes 12.35. Turning it back into a double can bring back a tiny
        // binary error.
        BigDecimal bd1 = new BigDecimal(x_preview).setScale(2, RoundingMode.HALF_UP); 
        double x = bd1.doubleValue();
        double y_preview = e.getEntity().getLocation().getY();
        BigDecimal bd2 = new BigDecimal(y_preview).setScale(2, RoundingMode.HALF_UP); 
        double y = bd2.doubleValue();
        double z_preview = e.getEntity().getLocation().getZ();
        BigDecimal bd3 = new BigDecimal(z_preview).setScale(2, RoundingMode.HALF_UP); 
        double z = bd3.doubleValue();
        String world = e.getEntity().getLocation().getWorld().getName();
        // getContents returns one entry per slot, and empty slots come back as null;
        // serializeInventory keeps those nulls.
        ItemStack[] killer_items = killer.getInventory().getContents();
        ItemStack[] player_items = player.getInventory().getContents();
        String killer_items_Json = serializeInventory(killer_items);
        String player_items_Json = serializeInventory(player_items);
        // The order of the eleven columns must match parameter indices 1 to 11 below.
        try (PreparedStatement stmt = Main.connection.prepareStatement("INSERT INTO log_kill_player(killer_username, killer_uuid, player_username, player_uuid, death_time, world, world_x, world_y, world_z, killer_items, player_items) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            stmt.setString(1, killer_name);
            stmt.setString(2, uuid_killer.toString());
            stmt.setString(3, player.getName());
            stmt.setString(4, uuid_player.toString());
            stmt.setString(5, Main.getdate());
            stmt.setString(6, world);
            stmt.setDouble(7, x);
            stmt.setDouble(8, y);
            stmt.setDouble(9, z);
            stmt.setString(10, killer_items_Json);
            stmt.setString(11, player_items_Json);
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // The UPDATE matches by uuid. If the killer has no row, nothing changes and no error is
        // raised.
        try (PreparedStatement stm = Main.connection.prepareStatement("UPDATE player_kill_count SET count_kill = count_kill + 1, update_time = ? WHERE uuid = ?")) {
            stm.setString(1, Main.getdate());
            stm.setString(2, uuid_killer.toString());
            stm.executeUpdate();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        try (PreparedStatement stm = Main.connection.prepareStatement("UPDATE player_death_count SET count_death = count_death + 1, update_time = ? WHERE uuid = ?")) {
            stm.setString(1, Main.getdate());
            stm.setString(2, uuid_player.toString());
            stm.executeUpdate();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
        if(Variables.var_WebHook_Active) {
        	if(Variables.var_WebHook_options_PlayerKillPlayer) {
        		// The alert passes the killer as the player and the victim's name as the message
        		// text.
        		DiscordWebHook.sendwebhookalert("kill", killer, player.getName());
        	}
        }
    }
    
    /**
     * Builds a JSON array with one element per slot, in slot order, and writes null for an empty
     * slot so that positions are kept. For example, an empty slot followed by 64 stone gives
     * [null,{"type":"STONE","amount":64,"durability":0}].
     */
    private String serializeInventory(ItemStack[] items) {
        List<JsonObject> jsonItems = new ArrayList<>();
        for (ItemStack item : items) {
            if (item == null) {
                jsonItems.add(null);
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", item.getType().toString());
                jsonObject.addProperty("amount", item.getAmount());
                jsonObject.addProperty("durability", item.getDurability());
                // "meta" is only added when the item has meta. It can be an empty object when the
                // item has no display name, lore or enchants.
                if(item.hasItemMeta()) {
                	JsonObject metaObj = new JsonObject();
                	ItemMeta meta = item.getItemMeta();
                	if(meta.hasDisplayName()) {
                		metaObj.addProperty("displayname", meta.getDisplayName());
                    }
                    if(meta.hasLore()) {
                        JsonArray loreArr = new JsonArray();
                        meta.getLore().forEach(loreArr::add);
                        metaObj.add("lore", loreArr);
                    }
                    if(meta.hasEnchants()) {
                        JsonArray enchantsArr = new JsonArray();
                        for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                            JsonObject enchantObj = new JsonObject();
                            // Each enchantment is stored by its namespaced key string, such as
                            // "minecraft:sharpness", together with its level.
                            enchantObj.addProperty("enchant", entry.getKey().getKey().toString());
                            enchantObj.addProperty("level", entry.getValue());
                            enchantsArr.add(enchantObj);
                        }
                        metaObj.add("enchants", enchantsArr);
                    }
                    jsonObject.add("meta", metaObj);
                }
                jsonItems.add(jsonObject);
            }
        }
        return gson.toJson(jsonItems);
    }
}
