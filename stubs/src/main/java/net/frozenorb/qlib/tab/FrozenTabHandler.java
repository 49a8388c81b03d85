/* Stand-in for qLib's tab API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.tab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.frozenorb.qlib.qLib;
import net.frozenorb.qlib.tab.provider.LayoutProvider;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class FrozenTabHandler {
    /** Cells are padded to the longest text a 1.7 tab entry holds. */
    private static final int CELL_WIDTH = 16;

    private static LayoutProvider layoutProvider;
    /**
     * Per online player, the cells of the last layout sent.
     */
    private static Map<UUID, String[][]> sent = new HashMap<>();

    private FrozenTabHandler() {
    }

    public static void setLayoutProvider(LayoutProvider provider) {
        layoutProvider = provider;
    }

    public static void init() {
        Bukkit.getScheduler().runTaskTimer(qLib.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (layoutProvider != null) {
                    update(layoutProvider);
                }
            }
        }, 2L, 2L);
    }

    /**
     * The player's tab list, one line per row with any text, its cells joined by " | ".
     */
    public static List<String> getTabList(Player player) {
        List<String> rows = new ArrayList<>();
        String[][] cells = sent.get(player.getUniqueId());
        if (cells == null) {
            return rows;
        }
        for (int y = 0; y < cells[0].length; y++) {
            // Cells up to the last one with text, all but that one padded so the columns line up.
            int last = cells.length - 1;
            while (last >= 0 && (cells[last][y] == null || cells[last][y].isEmpty())) {
                last--;
            }
            if (last < 0) {
                continue;
            }
            StringBuilder row = new StringBuilder();
            for (int x = 0; x <= last; x++) {
                String cell = cells[x][y] == null ? "" : cells[x][y];
                row.append(cell);
                if (x < last) {
                    for (int i = ChatColor.stripColor(cell).length(); i < CELL_WIDTH; i++) {
                        row.append(' ');
                    }
                    row.append(" | ");
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    // Rebuilt whole each time, as the client's list follows the latest layout, so players who left drop out.
    private static void update(LayoutProvider provider) {
        Map<UUID, String[][]> updated = new HashMap<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            updated.put(player.getUniqueId(), provider.provide(player).getCells());
        }
        sent = updated;
    }
}
