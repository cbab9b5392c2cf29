/*
 * On join, the listener records a new session row in player_data_mc and makes sure the player has
 * a zero-valued row in player_time_played, player_kill_count, player_death_count and
 * player_report_count. It also makes sure there is a row in first_time_played. Those counter rows
 * are what PlayerKillPlayer and PlayerLogout later update. It then stores the first and last
 * connection times as player metadata and warns admins about an old config file. Finally it may
 * send a join webhook and schedule the auto-rules display. All writes for one join share the
 * single timestamp datenow.
 */
package fr.obrolia.event;

import fr.obrolia.command.DiscordWebHook;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class PlayerLogin implements Listener {
	
	/**
	 * Obtained when the listener is built; it owns the metadata and provides the data folder and
	 * the scheduler.
	 */
	Main plugin = Main.getInstance();
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		UUID uuid = player.getUniqueId();
		String datenow = Main.getdate();
		// A new row is inserted on every join rather than updating an old one. PlayerLogout fills
		// disconnect_time on the newest row for this UUID.
		try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO player_data_mc(uuid, username, connect_time) VALUES (?, ?, ?)")) {
            stm2.setString(1, uuid.toString());
            stm2.setString(2, player.getName());
            stm2.setString(3, datenow);
            stm2.executeUpdate();
		} catch (SQLException ev) {
            ev.printStackTrace();
        }
		// The same check-then-insert pattern repeats for each table below: the row is inserted
		// with 0 only when no row is returned or the count is 0. Each lookup is separate, so a
		// failure in one table does not stop the others.
		try (PreparedStatement stm = Main.connection.prepareStatement("SELECT COUNT(*) FROM player_time_played WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            ResultSet rs = stm.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
            	//Le joueur est déjà présent dans la table, nada
            } else try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO player_time_played(uuid, time_played, update_time) VALUES (?, 0, ?)")) {
                stm2.setString(1, uuid.toString());
                stm2.setString(2, datenow);
                stm2.executeUpdate();
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		try (PreparedStatement stm = Main.connection.prepareStatement("SELECT COUNT(*) FROM player_kill_count WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            ResultSet rs = stm.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
            	//Le joueur est déjà présent dans la table, nada
            } else try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO player_kill_count(uuid, count_kill, update_time) VALUES (?, 0, ?)")) {
            	// This stdout message is printed only for the kill-count table.
            	System.out.println("Ajout du joueur dans la table de donnée");
                stm2.setString(1, uuid.toString());
                stm2.setString(2, datenow);
                stm2.executeUpdate();
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		try (PreparedStatement stm = Main.connection.prepareStatement("SELECT COUNT(*) FROM player_death_count WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            ResultSet rs = stm.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
            	//Le joueur est déjà présent dans la table, nada
            } else try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO player_death_count(uuid, count_death, update_time) VALUES (?, 0, ?)")) {
                stm2.setString(1, uuid.toString());
                stm2.setString(2, datenow);
                stm2.executeUpdate();
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		try (PreparedStatement stm = Main.connection.prepareStatement("SELECT COUNT(*) FROM player_report_count WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            ResultSet rs = stm.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
            	//Le joueur est déjà présent dans la table, nada
            } else try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO player_report_count(uuid, count_report, update_time) VALUES (?, 0, ?)")) {
                stm2.setString(1, uuid.toString());
                stm2.setString(2, datenow);
                stm2.executeUpdate();
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		String first_time_played = null;
		// For a returning player the stored first_time_join is read from the same row as the
		// count. For a new player the current timestamp is inserted and used. If the query fails,
		// first_time_played stays null and null is stored in the metadata.
		try (PreparedStatement stm = Main.connection.prepareStatement("SELECT COUNT(*), first_time_join FROM first_time_played WHERE uuid = ?")) {
            stm.setString(1, uuid.toString());
            ResultSet rs = stm.executeQuery();
            if (rs.next() && rs.getInt(1) > 0) {
            	//Le joueur est déjà présent dans la table
                first_time_played = rs.getString("first_time_join");
            } else try (PreparedStatement stm2 = Main.connection.prepareStatement("INSERT INTO first_time_played(uuid, first_time_join) VALUES (?, ?)")) {
                stm2.setString(1, uuid.toString());
                stm2.setString(2, datenow);
                stm2.executeUpdate();
                first_time_played = datenow;
            }
            rs.close();
        } catch (SQLException ev) {
            ev.printStackTrace();
        }
		player.setMetadata("first_connexion", new FixedMetadataValue(plugin, first_time_played));
        player.setMetadata("last_connexion", new FixedMetadataValue(plugin, datenow));
		// Sent only to players with the obrolia.admin permission, and only while the ex-config
		// flag is set.
		if(Variables.var_SM_exconfigfile && player.hasPermission("obrolia.admin")) {
			player.sendMessage(ChatColor.LIGHT_PURPLE+"[ObroLia] "+ChatColor.RESET+ChatColor.RED+"Warning: An old version of the config file is present in the plugin folder (ex_config.yml) ! Please remember to retrieve your old data and delete it.");
		}
		if(Variables.var_WebHook_Active) {
			if(Variables.var_WebHook_options_PlayerJoin) {
				try {
					DiscordWebHook.sendwebhookalert("join", player, "nothing");
				} catch (IOException exx) {
					exx.printStackTrace();
				}
			}
		}
		if(Variables.var_SM_AutoRule_active) {
			Integer time = Variables.var_SM_AutoRule_timer;
			// The timer is in seconds and is turned into server ticks at 20 per second, so 5 gives
			// a delay of 100 ticks. Unboxing a null Integer here would throw.
			long timer = time * 20L;
			plugin.getServer().getScheduler().runTaskLater(plugin, () -> displayAutomatedRules(player), timer);
		}
	}
	/**
	 * Reads auto_rules.txt line by line and sends each line as a separate chat message. Each line
	 * first has its & color codes translated, then %player%, %gamemode% and %date% are filled in.
	 * For example, "&aWelcome %player%" becomes a green "Welcome Alex". If the file does not
	 * exist, nothing is sent.
	 */
	public void displayAutomatedRules(Player player) {
		File file = new File(plugin.getDataFolder(), "auto_rules.txt");
        if (file.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', line).replace("%player%", player.getName()).replace("%gamemode%", player.getGameMode().toString()).replace("%date%", Main.getdate()));
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
}
