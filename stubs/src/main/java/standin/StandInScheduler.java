/* Part of the stand-in server (Bukkit's server is not served): Bukkit's scheduler. Sync tasks run
   on the main thread at their tick; async ones are handed to other threads at their tick, so none
   starts before the next tick. */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Keeps every pending task in one list guarded by this object's lock. The main thread calls tick,
 * which drops cancelled tasks, takes the due ones and moves repeating ones to their next tick
 * while holding the lock. It then runs the taken tasks after releasing the lock, so a running task
 * can schedule or cancel others.
 */
public class StandInScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    private class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        public void cancel() { cancelTask(id); }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                // A failing task is printed to standard error here, whereas Bukkit's scheduler
                // logs it at WARNING through the owning plug-in's logger.
                System.err.println("Task #" + id + " for " + owner.getName() + " generated an exception");
                t.printStackTrace();
            }
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        Task scheduled = new Task(plugin, task, sync, delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Called by the main thread once a tick: runs or hands on every task that is due.
     */
    void tick(long tick) {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick = tick;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (task.cancelled) {
                    it.remove();
                } else if (task.nextRun <= tick) {
                    due.add(task);
                    if (task.period > 0) {
                        task.nextRun = tick + task.period;
                    } else {
                        it.remove();
                    }
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.sync) {
                task.run();
            } else {
                async.execute(task::run);
            }
        }
    }

    void cancelTasks(Plugin plugin) {
        synchronized (this) {
            tasks.forEach(task -> task.cancelled |= task.owner == plugin);
        }
    }

    void shutdown() {
        async.shutdownNow();
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, 0); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, 0); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, true, delay, Math.max(1, period)); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, false, delay, Math.max(1, period)); }

    public synchronized void cancelTask(int taskId) {
        tasks.forEach(task -> task.cancelled |= task.id == taskId);
    }
}
