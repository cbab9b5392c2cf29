/*
 * Handles each chat message in up to three independent steps, each switched on by its own flag in
 * Variables. It first forwards the raw message to the webhook, then rewrites emoji tokens using
 * symbols read from emojy.yml, then checks the possibly rewritten text against the bad-word list.
 * The first bad word it finds is stored in the player_bad_words table through AddtoBDD with the
 * state "pending". Failures in the webhook or database steps are printed and do not stop the later
 * steps.
 */
package fr.obrolia.event;

import fr.obrolia.command.DiscordWebHook;
import fr.obrolia.plugin.Main;
import fr.obrolia.plugin.Variables;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatControl implements Listener{
	
	Main plugin = Main.getInstance();

	@EventHandler
	public void onChatPlayer(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		String message = event.getMessage();
        if(Variables.var_WebHook_Active) {
        	if(Variables.var_WebHook_options_SendMessage) {
        		try {
					DiscordWebHook.sendwebhookalert("message", player, message);
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        if(Variables.emojy_active) {
    		File emojyFile = new File(plugin.getDataFolder(), "emojy.yml");
    		YamlConfiguration emojyconf = YamlConfiguration.loadConfiguration(emojyFile);
    		String emojy_symbol = Variables.emojy_symbol;
    		// The first character of emojy_symbol opens a token and the rest closes it; for
    		// example "::" gives ":" and ":", so ":smile:" matches "smile". A one-character symbol
    		// gives an empty closing part, and then any word after the opening character matches.
    		// emojy_symbol must be at least one character long, or substring throws.
    		String emojy_symbol_s = emojy_symbol.substring(0,1);
    		String emojy_symbol_e = emojy_symbol.length() > 1 ? emojy_symbol.substring(1) : "";
    		// Captures a word framed by the opening and closing emoji symbols
        	Pattern pattern = Pattern.compile("(?<="+emojy_symbol_s+")(\\w+)(?="+emojy_symbol_e+")");
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                String word = matcher.group();
                if (Variables.emojy_list.contains(word)) {
                    // replace swaps every copy of the token in message, while the matcher keeps
                    // scanning the string it was built on. Words not in emojy_list are left as
                    // typed, and their text is looked up in emojy.yml under "<word>.symbol".
                    message = message.replace(emojy_symbol_s+word+emojy_symbol_e,emojyconf.getString(word+".symbol"));
                }
            }
            // Only this branch writes back to the event, so with emoji turned off the broadcast
            // text is the original.
            event.setMessage(message);
        }
		if(Variables.var_Report_CMD_BAD_WORDS_ACTIVE) {
			for(String mot : Variables.var_Report_CMD_BAD_WORDS) {
				// This is a case-insensitive substring test, so a listed word also matches inside
				// longer words. The break keeps it to at most one row per message, for the first
				// list entry that matches.
				if(message.toLowerCase().contains(mot.toLowerCase())) {
					AddtoBDD(player, mot, message);
					break;
				}
				
			}
		}
	}
	
    /**
     * Inserts one row holding the player UUID, the matched word, the full message, a timestamp
     * from Main.getdate and the state "pending". An SQLException is printed and swallowed.
     */
    public void AddtoBDD(Player player, String mot, String message) {
		try (PreparedStatement stmt = Main.connection.prepareStatement("INSERT INTO player_bad_words(uuid_player, words, texte, creation_time, etat) VALUES (?, ?, ?, ?, ?)")) {
			stmt.setString(1, player.getUniqueId().toString());
			stmt.setString(2, mot);
			stmt.setString(3, message);
			stmt.setString(4, Main.getdate());
			stmt.setString(5, "pending");
			stmt.executeUpdate();
		} catch (SQLException ev) {
            ev.printStackTrace();
        }
    }
}
