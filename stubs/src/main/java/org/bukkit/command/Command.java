// Stand-in for the Bukkit API: a command declared in plugin.yml, for running the plugin outside a server.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
