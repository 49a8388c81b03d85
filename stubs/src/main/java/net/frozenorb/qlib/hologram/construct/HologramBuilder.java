/* Stand-in for qLib's hologram API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.hologram.construct;

import org.bukkit.Location;

public class HologramBuilder {
    private Location location;

    public HologramBuilder at(Location location) {
        this.location = location;
        return this;
    }

    public Hologram build() {
        return new Hologram(location);
    }
}
