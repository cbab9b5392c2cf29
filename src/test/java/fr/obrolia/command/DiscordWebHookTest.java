/*
 * Checks the Discord webhook posts against a local HTTP server. Each test starts a receiver,
 * rewrites webhook.link (and optional colours) in config.yml while the plugin is stopped, and
 * restarts it. It then drives joins, kills, chat and quits through the host. The recorded requests
 * are parsed back into their first embed and compared by title, description, footer and colour.
 */
package fr.obrolia.command;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import fr.obrolia.HostTestBase;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordWebHookTest extends HostTestBase {

    /**
     * The server's handler thread appends while the test thread reads, so a copy-on-write list
     * keeps both views consistent.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private HttpServer receiver;

    /** Starts a receiver on 127.0.0.1 and restarts the plugin with webhook.link pointed at it and the given colours. */
    private void startReceiver(String... colours) throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress when the link is
        // written.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/hook", exchange -> {
            // Each post is stored as method, content type and body joined by spaces, so a single
            // prefix check in embed covers all three.
            posts.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 204 with length -1 sends no response body; close ends the exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        // The config file is edited while no host runs, and the restarted host then starts from
        // the edited file.
        host.stop();
        YamlConfiguration config = yaml("config.yml");
        config.set("webhook.link", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook");
        // Colours come as key/value pairs, e.g. ("player_join_server", "#FF8800") sets
        // webhook.color.player_join_server; an odd count would index past the end.
        for (int i = 0; i < colours.length; i += 2) {
            config.set("webhook.color." + colours[i], colours[i + 1]);
        }
        config.save(new File(DATA, "config.yml"));
        restart();
    }

    @AfterEach
    void stopReceiver() {
        if (receiver != null) {
            receiver.stop(0);
        }
    }

    private JsonObject embed(int i) {
        String post = posts.get(i);
        // The JSON starts at the first brace after the "POST application/json " prefix; only the
        // first embed of the embeds array is returned.
        assertTrue(post.startsWith("POST application/json {"), post);
        return JsonParser.parseString(post.substring(post.indexOf('{'))).getAsJsonObject()
                .getAsJsonArray("embeds").get(0).getAsJsonObject();
    }

    @Test
    void joinKillChatAndLeaveEmbedsArriveWithTheRightNames() throws Exception {
        startReceiver();
        host.join("Alice", true);
        // The staff player joined before the switch was on, so neither that join nor the command
        // itself produces a post.
        host.command("Alice", "/obrolia webhook on");
        assertTrue(posts.isEmpty());
        host.join("Bob", false);
        host.kill("Alice", "Bob");
        host.chat("Bob", "gg :heart:");
        host.quit("Bob");

        // Four posts in order: Bob's join, the kill, the chat line and the quit.
        assertEquals(4, posts.size(), posts.toString());
        assertEquals("Bob joined the server|Welcome Bob!", text(embed(0)));
        assertEquals("Alice killed Bob|Bob was killed by Alice.", text(embed(1)));
        // The ":heart:" shortcode reaches the embed description unchanged.
        assertEquals("Bob sent a message|gg :heart:", text(embed(2)));
        assertEquals("Bob left the server|See you soon, Bob.", text(embed(3)));
        // The footer carries a timestamp of the form yyyy-MM-dd HH:mm:ss.
        assertTrue(embed(3).getAsJsonObject("footer").get("text").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The chat event has no colour set here, so only the range 0 to 0xFFFFFF is checked.
        int random = embed(2).get("color").getAsInt();
        assertTrue(random >= 0 && random <= 0xFFFFFF, String.valueOf(random));
    }

    @Test
    void hexColourBecomesItsIntegerAndAnInvalidOneBlack() throws Exception {
        // One valid hex colour, one with non-hex digits and one colour name.
        startReceiver("player_join_server", "#FF8800", "player_leave_server", "#GG0000",
                "player_kill_player", "purple");
        host.join("Alice", true);
        host.command("Alice", "/obrolia webhook on");
        // With chat posts switched off, the chat line below sends nothing, leaving three posts:
        // join, kill and leave.
        host.command("Alice", "/obrolia webhook player_send_message_on_chat off");
        host.join("Bob", false);
        host.chat("Bob", "not sent");
        host.kill("Alice", "Bob");
        host.quit("Bob");

        assertEquals(3, posts.size(), posts.toString());
        // #FF8800 parses as 255 × 65536 + 136 × 256 + 0 = 16746496.
        assertEquals(16746496, embed(0).get("color").getAsInt());
        // The kill's "purple" and the leave's "#GG0000" are not hex colours and both come out as
        // 0.
        assertEquals(0, embed(1).get("color").getAsInt());
        assertEquals(0, embed(2).get("color").getAsInt());
    }

    private static String text(JsonObject embed) {
        return embed.get("title").getAsString() + "|" + embed.get("description").getAsString();
    }
}
