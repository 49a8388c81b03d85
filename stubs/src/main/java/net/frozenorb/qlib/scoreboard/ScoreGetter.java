/* Stand-in for qLib's scoreboard API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.scoreboard;

import net.frozenorb.qlib.util.LinkedList;
import org.bukkit.entity.Player;

public interface ScoreGetter {
    /**
     * Adds the player's sidebar lines, top to bottom.
     */
    void getScores(LinkedList<String> scores, Player player);
}
