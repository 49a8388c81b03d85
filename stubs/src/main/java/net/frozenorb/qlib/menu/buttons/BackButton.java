/* Stand-in for qLib's menu API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.menu.buttons;

import java.util.Collections;
import java.util.List;
import net.frozenorb.qlib.menu.Button;
import net.frozenorb.qlib.menu.Menu;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Opens the given menu again.
 */
public class BackButton extends Button {
    private final Menu back;

    public BackButton(Menu back) {
        this.back = back;
    }

    public String getName(Player player) {
        return ChatColor.RED + "Go back";
    }

    public List<String> getDescription(Player player) {
        return Collections.emptyList();
    }

    public Material getMaterial(Player player) {
        return Material.REDSTONE;
    }

    public void clicked(Player player, int slot, ClickType clickType) {
        back.openMenu(player);
    }
}
