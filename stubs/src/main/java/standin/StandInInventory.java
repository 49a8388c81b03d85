/* Part of the stand-in server (Bukkit's server is not served): a chest's or a player's inventory. */
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final ItemStack[] contents;
    private final String title;
    private final InventoryHolder holder;
    int heldItemSlot;

    public StandInInventory(int size, String title, InventoryHolder holder) {
        this.contents = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    public int getSize() { return contents.length; }
    public String getName() { return title; }
    public String getTitle() { return title; }
    public ItemStack getItem(int index) { return contents[index]; }
    public void setItem(int index, ItemStack item) { contents[index] = item; }
    public ItemStack[] getContents() { return contents.clone(); }
    public void clear() { java.util.Arrays.fill(contents, null); }
    public InventoryHolder getHolder() { return holder; }
    public int getHeldItemSlot() { return heldItemSlot; }
    public ItemStack getItemInHand() { return contents[heldItemSlot]; }
}
