/* Stand-in for qLib's AutoRebootHandler (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.autoreboot;

import net.frozenorb.qlib.qLib;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class AutoRebootHandler {
    private static volatile boolean rebooting;
    private static volatile int secondsRemaining;
    private static BukkitTask countdown;

    private AutoRebootHandler() {
    }

    public static boolean isRebooting() {
        return rebooting;
    }

    public static int getRebootSecondsRemaining() {
        return secondsRemaining;
    }

    /**
     * Counts down once a second from now; at 0 it announces the reboot and stops (the stand-in
     * does not restart the host).
     */
    public static synchronized void rebootServer(int seconds) {
        if (countdown != null) {
            countdown.cancel();
        }
        secondsRemaining = seconds;
        rebooting = true;
        countdown = new BukkitRunnable() {
            @Override
            public void run() {
                if (--secondsRemaining > 0) {
                    return;
                }
                secondsRemaining = 0;
                Bukkit.broadcastMessage(ChatColor.RED + "Server rebooting...");
                cancel();
            }
        }.runTaskTimer(qLib.getInstance(), 20L, 20L);
    }
}
