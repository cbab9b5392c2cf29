/*
 * On quit, the listener writes the disconnect time into the player's newest session row. It then
 * adds that session's length in seconds to the player's total in player_time_played, and may send
 * a leave webhook. The order matters because the second UPDATE reads the disconnect_time that the
 * first one writes.
 */
package fr.obrolia.event;

import fr.obrolia.command.DiscordWebHook;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLogout implements Listener {
	
	@EventHandler
	public void OnPlayerLogout(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		// The newest session is the row with the highest id for this UUID, which is the row
		// PlayerLogin inserted on join.
		try (PreparedStatement stm = Main.connection.prepareStatement("UPDATE player_data_mc SET disconnect_time = ? WHERE uuid = ? AND id = (SELECT id FROM player_data_mc WHERE uuid = ? ORDER BY id DESC LIMIT 1)")) {
            stm.setString(1, Main.getdate());
            stm.setString(2, uuid.toString());
            stm.setString(3, uuid.toString());
            stm.executeUpdate();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		// SQLite's strftime('%s') turns both times into Unix seconds, so their difference is the
		// session length; a connect at 10:00:00 and a disconnect at 10:30:00 add 1800. This only
		// works if Main.getdate writes a format that strftime can parse.
		try (PreparedStatement stm = Main.connection.prepareStatement("UPDATE player_time_played SET time_played = time_played + (SELECT strftime('%s', disconnect_time) - strftime('%s', connect_time) FROM player_data_mc WHERE uuid = ? AND id = (SELECT id FROM player_data_mc WHERE uuid = ? ORDER BY id DESC LIMIT 1)), update_time = ? WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            stm.setString(2, uuid.toString());
            stm.setString(3, Main.getdate());
            stm.setString(4, uuid.toString());
            stm.executeUpdate();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		if(Variables.var_WebHook_Active) {
			if(Variables.var_WebHook_options_PlayerLeave) {
				try {
					DiscordWebHook.sendwebhookalert("leave", p, "nothing");
				} catch (IOException exx) {
					exx.printStackTrace();
				}
			}
		}
	}
}
