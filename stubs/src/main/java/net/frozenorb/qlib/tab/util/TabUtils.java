/* Stand-in for qLib's tab API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.tab.util;

import org.bukkit.entity.Player;

public final class TabUtils {
    private TabUtils() {
    }

    /**
     * Whether the player's client speaks 1.8 (a four-column tab list). The Bukkit 1.7.10 API does
     * not tell a client's protocol, and the stand-in server's clients are all 1.7.10: always false.
     */
    public static boolean is18(Player player) {
        return false;
    }
}
