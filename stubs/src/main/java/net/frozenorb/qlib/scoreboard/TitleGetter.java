/* Stand-in for qLib's scoreboard API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.scoreboard;

import org.bukkit.entity.Player;

/**
 * Gives an empty title unless a subclass overrides getTitle.
 */
public class TitleGetter {
    public String getTitle(Player player) {
        return "";
    }
}
