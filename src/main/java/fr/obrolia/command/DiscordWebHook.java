/*
 * Posts one Discord embed to the configured webhook URL for a chat message, a join, a leave or a
 * player kill, but only while the webhook switch in Variables is on. sendwebhookalert opens an
 * HTTP POST connection and builds nested maps from that event's title, description and colour
 * settings with placeholders filled in. It serialises the maps with Gson and writes them as UTF-8
 * JSON, taking colours from randomcolor or convertRgbToDiscordColor. After the body is written it
 * reads the response code, logs a warning for anything other than 200 or 204, and drops the
 * connection.
 */
package fr.obrolia.command;

import fr.obrolia.plugin.Variables;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class DiscordWebHook implements Listener {
    /**
     * type picks the layout ("message", "join", "leave" or "kill"). p fills the player or killer
     * placeholder, and content is the chat text for "message" or the victim's name for "kill"; it
     * is unused otherwise. Connection and write failures, including a malformed configured URL,
     * reach the caller as IOException.
     */
    public static void sendwebhookalert(String type, Player p,String content) throws IOException {
        if (Variables.var_WebHook_Active){
            URL url = new URL(Variables.var_WebHook_Link);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            // The server's local time, formatted down to seconds, becomes the footer text of every
            // embed.
            LocalDateTime now = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String timestamp = formatter.format(now);

            switch(type){
                case "message":
                    Map<String, Object> embed = new HashMap<>();
                    Map<String, String> footer = new HashMap<>();
                    // Black (0) stays when the setting is neither "random" in any case nor a
                    // #RRGGBB string. A value such as "#FFF" or "red" therefore never reaches
                    // convertRgbToDiscordColor, whose fixed substrings would throw on it.
                    int color=0x000000;
                    if(Variables.var_SM_WEBHOOK_send_message_color.equalsIgnoreCase("random")){
                        color = randomcolor();
                    } else if (Variables.var_SM_WEBHOOK_send_message_color.matches("^#[0-9A-Fa-f]{6}$")){
                        color=convertRgbToDiscordColor(Variables.var_SM_WEBHOOK_send_message_color);
                    }
                    footer.put("text", timestamp);
                    embed.put("title", Variables.var_SM_WEBHOOK_send_message_title.replace("%player%",p.getName()));
                    // %player% is replaced before the chat text is inserted, so a literal %player%
                    // typed in the message stays as written.
                    embed.put("description", Variables.var_SM_WEBHOOK_send_message_description.replace("%player%",p.getName()).replace("%message%",content));
                    embed.put("color", color);
                    embed.put("footer",footer);

                    List<Map<String, Object>> embeds = new ArrayList<>();
                    embeds.add(embed);
                    Map<String, Object> payload = new HashMap<>();
                    payload.put("embeds",embeds);

                    // Gson turns the nested maps into {"embeds":[{...}]}, with color as a JSON
                    // number and footer as an object holding text; HashMap key order has no effect
                    // on the JSON object.
                    String jsonContent = new com.google.gson.Gson().toJson(payload);
                    // The body is flushed and closed before getResponseCode below completes the
                    // exchange.
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
                    out.write(jsonContent);
                    out.flush();
                    out.close();
                    break;
                case "join":
                    Map<String, Object> embed2 = new HashMap<>();
                    Map<String, String> footer2 = new HashMap<>();
                    int color2=0x000000;
                    if(Variables.var_SM_WEBHOOK_player_join_color.equalsIgnoreCase("random")){
                        color2 = randomcolor();
                    } else if (Variables.var_SM_WEBHOOK_player_join_color.matches("^#[0-9A-Fa-f]{6}$")){
                        color2=convertRgbToDiscordColor(Variables.var_SM_WEBHOOK_player_join_color);
                    }
                    footer2.put("text", timestamp);
                    embed2.put("title", Variables.var_SM_WEBHOOK_player_join_title.replace("%player%",p.getName()));
                    // An empty description setting leaves the key out of the embed instead of
                    // sending an empty string.
                    if(!Variables.var_SM_WEBHOOK_player_join_description.isEmpty()) {
                        embed2.put("description", Variables.var_SM_WEBHOOK_player_join_description.replace("%player%", p.getName()));
                    }
                    embed2.put("color", color2);
                    embed2.put("footer",footer2);

                    List<Map<String, Object>> embeds2 = new ArrayList<>();
                    embeds2.add(embed2);
                    Map<String, Object> payload2 = new HashMap<>();
                    payload2.put("embeds",embeds2);

                    String jsonContent2 = new com.google.gson.Gson().toJson(payload2);
                    OutputStreamWriter out2 = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
                    out2.write(jsonContent2);
                    out2.flush();
                    out2.close();
                    break;
                case "leave":
                    Map<String, Object> embed3 = new HashMap<>();
                    Map<String, String> footer3 = new HashMap<>();
                    int color3=0x000000;
                    if(Variables.var_SM_WEBHOOK_player_leave_color.equalsIgnoreCase("random")){
                        color3 = randomcolor();
                    } else if (Variables.var_SM_WEBHOOK_player_leave_color.matches("^#[0-9A-Fa-f]{6}$")){
                        color3=convertRgbToDiscordColor(Variables.var_SM_WEBHOOK_player_leave_color);
                    }
                    footer3.put("text", timestamp);
                    embed3.put("title", Variables.var_SM_WEBHOOK_player_leave_title.replace("%player%",p.getName()));
                    if(!Variables.var_SM_WEBHOOK_player_leave_description.isEmpty()) {
                        embed3.put("description", Variables.var_SM_WEBHOOK_player_leave_description.replace("%player%", p.getName()));
                    }
                    embed3.put("color", color3);
                    embed3.put("footer",footer3);

                    List<Map<String, Object>> embeds3 = new ArrayList<>();
                    embeds3.add(embed3);
                    Map<String, Object> payload3 = new HashMap<>();
                    payload3.put("embeds",embeds3);

                    String jsonContent3 = new com.google.gson.Gson().toJson(payload3);
                    OutputStreamWriter out3 = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
                    out3.write(jsonContent3);
                    out3.flush();
                    out3.close();
                    break;
                case "kill":
                    Map<String, Object> embed4 = new HashMap<>();
                    Map<String, String> footer4 = new HashMap<>();
                    int color4=0x000000;
                    if(Variables.var_SM_WEBHOOK_pkillp_color.equalsIgnoreCase("random")){
                        color4 = randomcolor();
                    } else if (Variables.var_SM_WEBHOOK_pkillp_color.matches("^#[0-9A-Fa-f]{6}$")){
                        color4=convertRgbToDiscordColor(Variables.var_SM_WEBHOOK_pkillp_color);
                    }
                    footer4.put("text", timestamp);
                    // For kills, p is the killer and content is the victim's name, filling
                    // %p_killer% and %p_death% in both the title and the description.
                    embed4.put("title", Variables.var_SM_WEBHOOK_pkillp_title.replace("%p_killer%",p.getName()).replace("%p_death%",content));
                    if(!Variables.var_SM_WEBHOOK_pkillp_description.isEmpty()) {
                        embed4.put("description", Variables.var_SM_WEBHOOK_pkillp_description.replace("%p_killer%",p.getName()).replace("%p_death%",content));
                    }
                    embed4.put("color", color4);
                    embed4.put("footer",footer4);

                    List<Map<String, Object>> embeds4 = new ArrayList<>();
                    embeds4.add(embed4);
                    Map<String, Object> payload4 = new HashMap<>();
                    payload4.put("embeds",embeds4);

                    String jsonContent4 = new com.google.gson.Gson().toJson(payload4);
                    OutputStreamWriter out4 = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
                    out4.write(jsonContent4);
                    out4.flush();
                    out4.close();
                    break;
            }
            // Discord answers a webhook post with 204 No Content by default and 200 is also
            // accepted, so only other codes such as 400 or 404 are logged.
            if (conn.getResponseCode() != 200 && conn.getResponseCode() != 204) {
                Bukkit.getLogger().warning("Failed to send message to Discord: " + conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            conn.disconnect();
        }
    }
    /**
     * Each channel is drawn from 0 to 255 and packed as 0xRRGGBB, so the result lies between 0 and
     * 16777215, the range of a Discord embed colour.
     */
    private static int randomcolor(){
        Random random = new Random();
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);
        return (r << 16) + (g << 8) + b;
    }
    /**
     * Expects '#' followed by six hex digits, which the callers check with a regex first;
     * characters 1-2, 3-4 and 5-6 become red, green and blue. For "#FF8800": 255<<16 = 16711680,
     * 136<<8 = 34816, plus 0, gives 16746496, which is 0xFF8800. The shifted channels never
     * overlap, so + acts like |.
     */
    public static int convertRgbToDiscordColor(String rgb) {
        int r = Integer.parseInt(rgb.substring(1, 3), 16);
        int g = Integer.parseInt(rgb.substring(3, 5), 16);
        int b = Integer.parseInt(rgb.substring(5, 7), 16);
        return (r << 16) + (g << 8) + b;
    }
}
