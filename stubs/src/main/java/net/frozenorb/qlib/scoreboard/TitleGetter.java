/* Stand-in for qLib's scoreboard API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.scoreboard;

import org.bukkit.entity.Player;

/**
 * Gives a fixed title unless a subclass overrides getTitle.
 */
public class TitleGetter {
    private final String title;

    public TitleGetter() {
        this("");
    }

    public TitleGetter(String title) {
        this.title = title;
    }

    public String getTitle(Player player) {
        return title;
    }
}
