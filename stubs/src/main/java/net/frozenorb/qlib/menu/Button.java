/* Stand-in for qLib's menu API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.menu;

import java.util.Collections;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class Button {
    public abstract String getName(Player player);

    public abstract List<String> getDescription(Player player);

    public abstract Material getMaterial(Player player);

    public byte getDamageValue(Player player) {
        return 0;
    }

    public void clicked(Player player, int slot, ClickType clickType) {
        // A button without an action ignores clicks.
    }

    public ItemStack getButtonItem(Player player) {
        ItemStack item = new ItemStack(getMaterial(player), 1, getDamageValue(player));
        ItemMeta meta = item.getItemMeta();
        String name = getName(player);
        if (name != null) {
            meta.setDisplayName(name);
        }
        List<String> lore = getDescription(player);
        if (lore != null && !lore.isEmpty()) {
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Shows that very item; clicks do nothing.
     */
    public static Button fromItem(final ItemStack item) {
        return new Button() {
            public String getName(Player player) {
                return item.getItemMeta().getDisplayName();
            }

            public List<String> getDescription(Player player) {
                return item.getItemMeta().getLore();
            }

            public Material getMaterial(Player player) {
                return item.getType();
            }

            public byte getDamageValue(Player player) {
                return (byte) item.getDurability();
            }

            public ItemStack getButtonItem(Player player) {
                return item.clone();
            }
        };
    }

    /**
     * A blank-named filler; clicks do nothing.
     */
    public static Button placeholder(final Material material, final byte data) {
        return new Button() {
            public String getName(Player player) {
                return " ";
            }

            public List<String> getDescription(Player player) {
                return Collections.emptyList();
            }

            public Material getMaterial(Player player) {
                return material;
            }

            public byte getDamageValue(Player player) {
                return data;
            }
        };
    }
}
