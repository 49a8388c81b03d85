/* Stand-in for qLib's UUIDUtils (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.util;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class UUIDUtils {
    private UUIDUtils() {
    }

    /**
     * The name of a player the server has seen, else the id's string form.
     */
    public static String name(UUID id) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(id);
        String name = player == null ? null : player.getName();
        return name == null ? id.toString() : name;
    }
}
