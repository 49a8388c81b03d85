/* Stand-in for qLib's tab API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.tab.construct;

import net.frozenorb.qlib.tab.util.TabUtils;
import org.bukkit.entity.Player;

/**
 * One player's tab list as a grid of cells, x the column and y the row; unset cells are null.
 */
public class TabLayout {
    private static final int ROWS = 20;

    private final String[][] cells;

    private TabLayout(int columns) {
        cells = new String[columns][ROWS];
    }

    /**
     * An empty grid: 3 columns of 20 rows, or 4 columns for a 1.8 client.
     */
    public static TabLayout create(Player player) {
        return new TabLayout(TabUtils.is18(player) ? 4 : 3);
    }

    /**
     * A cell outside the grid is ignored, as the client would never show it.
     */
    public void set(int x, int y, String text) {
        if (x >= 0 && x < cells.length && y >= 0 && y < ROWS) {
            cells[x][y] = text;
        }
    }

    public void set(int x, int y, Player player) {
        set(x, y, player.getName());
    }

    /**
     * The grid itself, [column][row], for the tab handler.
     */
    public String[][] getCells() {
        return cells;
    }
}
