// Stand-in for the Bukkit API: the error raised for unreadable YAML configuration, for running the plugin outside a server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
