/* Stand-in for qLib's menu API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.menu.pagination;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.frozenorb.qlib.menu.Button;
import net.frozenorb.qlib.menu.Menu;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Splits getAllPagesButtons (keyed 0..n-1) into pages: a top row with the page buttons at slots 0
 * and 8 and the global buttons, then the page's items from slot 9. Menu's default size fits that.
 */
public abstract class PaginatedMenu extends Menu {
    private int page = 1;

    public abstract String getPrePaginatedTitle(Player player);

    public abstract Map<Integer, Button> getAllPagesButtons(Player player);

    public Map<Integer, Button> getGlobalButtons(Player player) {
        return null;
    }

    public int getMaxItemsPerPage(Player player) {
        return 18;
    }

    @Override
    public String getTitle(Player player) {
        return getPrePaginatedTitle(player) + " - " + page + "/" + getPages(player, getAllPagesButtons(player));
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> all = getAllPagesButtons(player);
        int pages = getPages(player, all);
        // The list may have shrunk since the page was turned.
        page = Math.min(page, pages);

        Map<Integer, Button> buttons = new HashMap<>();
        Button filler = Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 7);
        buttons.put(0, page > 1 ? new PageButton(-1) : filler);
        buttons.put(8, page < pages ? new PageButton(1) : filler);
        Map<Integer, Button> global = getGlobalButtons(player);
        if (global != null) {
            buttons.putAll(global);
        }

        int perPage = getMaxItemsPerPage(player);
        int first = (page - 1) * perPage;
        for (Map.Entry<Integer, Button> entry : all.entrySet()) {
            int index = entry.getKey() - first;
            if (index >= 0 && index < perPage) {
                buttons.put(9 + index, entry.getValue());
            }
        }
        return buttons;
    }

    private int getPages(Player player, Map<Integer, Button> all) {
        int perPage = getMaxItemsPerPage(player);
        return Math.max(1, (all.size() + perPage - 1) / perPage);
    }

    private class PageButton extends Button {
        private final int step;

        PageButton(int step) {
            this.step = step;
        }

        public String getName(Player player) {
            return ChatColor.YELLOW + (step < 0 ? "Previous Page" : "Next Page");
        }

        public List<String> getDescription(Player player) {
            return Collections.emptyList();
        }

        public Material getMaterial(Player player) {
            return Material.ARROW;
        }

        public void clicked(Player player, int slot, ClickType clickType) {
            page += step;
            openMenu(player);
        }
    }
}
