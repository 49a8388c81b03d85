/* Stand-in for qLib's scoreboard API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.frozenorb.qlib.qLib;
import net.frozenorb.qlib.util.LinkedList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class FrozenScoreboardHandler {
    /** A client's sidebar shows at most 15 lines. */
    private static final int MAX_LINES = 15;

    private static ScoreboardConfiguration configuration;
    /** Per online player: the sidebar title, then its lines. */
    private static Map<UUID, List<String>> sidebars = new HashMap<>();

    private FrozenScoreboardHandler() {
    }

    public static void setConfiguration(ScoreboardConfiguration configuration) {
        FrozenScoreboardHandler.configuration = configuration;
    }

    public static void init() {
        Bukkit.getScheduler().runTaskTimer(qLib.getInstance(), new Runnable() {
            @Override
            public void run() {
                if (configuration != null) {
                    update(configuration);
                }
            }
        }, 2L, 2L);
    }

    /**
     * What the player's sidebar shows: the title, then the lines; empty before the first update.
     */
    public static List<String> getSidebar(Player player) {
        List<String> sidebar = sidebars.get(player.getUniqueId());
        return sidebar == null ? Collections.<String>emptyList() : sidebar;
    }

    // Rebuilt whole each time, so players who left drop out.
    private static void update(ScoreboardConfiguration configuration) {
        Map<UUID, List<String>> updated = new HashMap<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            LinkedList<String> lines = new LinkedList<>();
            configuration.getScoreGetter().getScores(lines, player);
            List<String> sidebar = new ArrayList<>();
            sidebar.add(configuration.getTitleGetter().getTitle(player));
            sidebar.addAll(lines.subList(0, Math.min(lines.size(), MAX_LINES)));
            updated.put(player.getUniqueId(), Collections.unmodifiableList(sidebar));
        }
        sidebars = updated;
    }
}
