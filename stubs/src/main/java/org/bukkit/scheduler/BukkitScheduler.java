// Stand-in for the Bukkit API: runs tasks after a delay in ticks, as the host advances time, for running the plugin outside a server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long dueTick, long order, Runnable runnable) {
    }

    private final List<Task> queue = new ArrayList<>();
    private long currentTick;
    private long added;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        // Ignores plugin and returns no BukkitTask, unlike Bukkit.
        queue.add(new Task(currentTick + Math.max(delay, 1), added++, task));
    }

    /** Moves time on by the given ticks and runs, in order, each task that falls due. */
    public void advance(long ticks) {
        long end = currentTick + ticks;
        while (true) {
            Task next = queue.stream().filter(t -> t.dueTick() <= end)
                    .min(Comparator.comparingLong(Task::dueTick).thenComparingLong(Task::order)).orElse(null);
            if (next == null) {
                break;
            }
            queue.remove(next);
            currentTick = Math.max(currentTick, next.dueTick());
            next.runnable().run();
        }
        currentTick = end;
    }
}
