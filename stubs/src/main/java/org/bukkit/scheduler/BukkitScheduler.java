// Stand-in for the Bukkit API: tasks run by server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private static class Task {
        Runnable runnable;
        long due, period;
        int id;
    }

    private final List<Task> tasks = new ArrayList<>();
    private long now;
    private int lastId;

    /**
     * The plugin argument is ignored.
     */
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
        return schedule(runnable, delay, -1);
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, Math.max(1, period));
    }

    public void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    /**
     * Time advances only through this; a task that throws stops the tick, where Bukkit logs it and
     * goes on.
     */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            now++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due == now && tasks.contains(task)) {
                    if (task.period < 0) {
                        tasks.remove(task);
                    } else {
                        task.due += task.period;
                    }
                    task.runnable.run();
                }
            }
        }
    }

    private int schedule(Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.due = now + Math.max(1, delay);
        task.period = period;
        task.id = ++lastId;
        tasks.add(task);
        return task.id;
    }
}
