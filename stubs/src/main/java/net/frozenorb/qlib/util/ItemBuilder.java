/* Stand-in for qLib's ItemBuilder (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
    private final Material material;
    private short data;
    private String name;
    private final List<String> lore = new ArrayList<>();

    private ItemBuilder(Material material) {
        this.material = material;
    }

    public static ItemBuilder of(Material material) {
        return new ItemBuilder(material);
    }

    public ItemBuilder name(String name) {
        this.name = name;
        return this;
    }

    public ItemBuilder data(short data) {
        this.data = data;
        return this;
    }

    public ItemBuilder addToLore(String... lines) {
        lore.addAll(Arrays.asList(lines));
        return this;
    }

    public ItemStack build() {
        ItemStack item = new ItemStack(material, 1, data);
        ItemMeta meta = Bukkit.getItemFactory().getItemMeta(material);
        if (name != null) {
            meta.setDisplayName(name);
        }
        if (!lore.isEmpty()) {
            meta.setLore(new ArrayList<>(lore));
        }
        item.setItemMeta(meta);
        return item;
    }
}
