// Stand-in for the Bukkit API: the loaded plugins and their event handlers, for running the plugin outside a server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Logger logger;

    public PluginManager(Logger logger) {
        this.logger = logger;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Registers each public @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Public methods only; Bukkit also registers the class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    /** Runs each handler whose parameter takes this event; a handler that throws is logged and the others still run. */
    public <E> E callEvent(E event) {
        // Registration order, with no priorities, unlike Bukkit.
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                            + handler.plugin().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
