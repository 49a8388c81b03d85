/* Stand-in for the Bukkit 1.7.10 API (not served by any registry): only the members the plug-in and the other stand-ins call. */
package org.bukkit;

public enum Material {
    AIR(0), WOOL(35), BEACON(138), STAINED_GLASS_PANE(160), ARROW(262), DIAMOND_HELMET(310), REDSTONE(331),
    WATCH(347), INK_SACK(351), MAGMA_CREAM(378), EMERALD(388), SKULL_ITEM(397), NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
