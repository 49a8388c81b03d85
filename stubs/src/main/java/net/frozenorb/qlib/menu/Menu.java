/* Stand-in for qLib's menu API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.frozenorb.qlib.qLib;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * A chest inventory of buttons. Used on the main thread only.
 */
public abstract class Menu {
    private static final Map<UUID, Menu> openMenus = new HashMap<>();

    private Map<Integer, Button> buttons = new HashMap<>();

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new MenuListener(), qLib.getInstance());
        Bukkit.getScheduler().runTaskTimer(qLib.getInstance(), () -> {
            for (Map.Entry<UUID, Menu> entry : new ArrayList<>(openMenus.entrySet())) {
                Player player = Bukkit.getPlayer(entry.getKey());
                if (player == null) {
                    openMenus.remove(entry.getKey());
                } else if (entry.getValue().isAutoUpdate()) {
                    entry.getValue().update(player);
                }
            }
        }, 20L, 20L);
    }

    public abstract String getTitle(Player player);

    public abstract Map<Integer, Button> getButtons(Player player);

    /**
     * Enough rows of nine for the highest slot used.
     */
    public int size(Map<Integer, Button> buttons) {
        int highest = 0;
        for (int slot : buttons.keySet()) {
            highest = Math.max(highest, slot);
        }
        return (highest / 9 + 1) * 9;
    }

    public boolean isPlaceholder() {
        return false;
    }

    public boolean isAutoUpdate() {
        return false;
    }

    public void openMenu(final Player player) {
        if (!Bukkit.isPrimaryThread()) {
            Bukkit.getScheduler().runTask(qLib.getInstance(), () -> openMenu(player));
            return;
        }
        Map<Integer, Button> buttons = getButtons(player);
        Inventory inventory = Bukkit.createInventory(null, size(buttons), title(player));
        fill(player, inventory, buttons);
        player.openInventory(inventory);
        // Recorded after opening: opening may close (and so forget) the previous menu.
        openMenus.put(player.getUniqueId(), this);
    }

    // 1.7 refuses inventory titles over 32 characters.
    private String title(Player player) {
        String title = getTitle(player);
        return title.length() > 32 ? title.substring(0, 32) : title;
    }

    private void fill(Player player, Inventory inventory, Map<Integer, Button> buttons) {
        this.buttons = buttons;
        inventory.clear();
        for (Map.Entry<Integer, Button> entry : buttons.entrySet()) {
            if (entry.getKey() < inventory.getSize()) {
                inventory.setItem(entry.getKey(), entry.getValue().getButtonItem(player));
            }
        }
        if (isPlaceholder()) {
            Button placeholder = Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 7);
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) == null) {
                    inventory.setItem(slot, placeholder.getButtonItem(player));
                }
            }
        }
    }

    /**
     * Rebuilds the open inventory in place, or reopens the menu when its size or title changed.
     */
    private void update(Player player) {
        Map<Integer, Button> buttons = getButtons(player);
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top.getSize() != size(buttons) || !top.getTitle().equals(title(player))) {
            openMenu(player);
        } else {
            fill(player, top, buttons);
        }
    }

    private static class MenuListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            Player player = (Player) event.getWhoClicked();
            Menu menu = openMenus.get(player.getUniqueId());
            if (menu == null) {
                return;
            }
            event.setCancelled(true);
            Button button = menu.buttons.get(event.getRawSlot());
            if (button == null) {
                return;
            }
            button.clicked(player, event.getRawSlot(), event.getClick());
            // Unless the click closed the menu or opened another one.
            if (openMenus.get(player.getUniqueId()) == menu) {
                menu.update(player);
            }
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            openMenus.remove(event.getPlayer().getUniqueId());
        }
    }
}
