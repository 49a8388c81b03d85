/* Part of the stand-in server (Bukkit's server is not served): a chest's or a player's inventory. */
package standin;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] contents;
    private final String title;

    public StandInInventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return contents.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int index) { return contents[index]; }
    public void setItem(int index, ItemStack item) { contents[index] = item; }
    public void clear() { java.util.Arrays.fill(contents, null); }
}
