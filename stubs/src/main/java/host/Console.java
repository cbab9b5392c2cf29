// Stand-in host console: starts the plugin in the stand-in server and reads one action a line from standard input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Unlike a server console, lines are host actions rather than commands, and "stop" or end
        // of input only calls Host.stop, which disables the plugin.
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    run(host, line.trim().startsWith("tab ") ? line.stripLeading() : line.trim()); // a tab line keeps its trailing space
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    System.out.println("[Host] " + (e.getMessage() == null ? "bad line: " + line : e.getMessage()));
                } catch (RuntimeException e) {
                    // as a server does, the error of one action is reported and the next still runs
                    System.out.println("[Host] error while running: " + line);
                    e.printStackTrace(System.out);
                }
            }
        }
        host.stop();
    }

    private static void run(Host host, String line) {
        String[] w = line.split(" +", 3);
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "join" -> host.join(w[1], rest.equals("op"));
            case "quit" -> host.quit(w[1]);
            case "cmd" -> host.command(w[1], rest);
            case "tab" -> host.tab(w[1], line.split(" ", 3)[2]);
            case "click" -> host.click(w[1], Integer.parseInt(rest));
            case "show" -> host.show(w[1]);
            case "chat" -> host.chat(w[1], rest);
            case "give" -> {
                String[] g = rest.split(" +");
                host.give(w[1], g[0], g.length > 1 ? Integer.parseInt(g[1]) : 1);
            }
            case "move" -> {
                String[] c = rest.split(" +");
                host.move(w[1], Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]));
            }
            case "kill" -> host.kill(w[1], rest);
            case "drop" -> host.drop(w[1], Integer.parseInt(rest));
            case "pickup" -> host.pickup(w[1]);
            case "wait" -> host.waitSeconds(Double.parseDouble(w[1]));
            case "papi" -> host.papi(w[1], rest);
            default -> System.out.println("[Host] unknown action: " + line);
        }
    }
}
