/* Stand-in for qLib's hologram API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.hologram.construct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import net.frozenorb.qlib.hologram.FrozenHologramHandler;
import org.bukkit.Location;

/**
 * Floating lines of text at a location. The plug-in sets lines off the main thread, so the list
 * is swapped for an immutable copy rather than changed in place.
 */
public class Hologram {
    private final Location location;
    private volatile List<String> lines = Collections.emptyList();
    private volatile boolean shown;

    Hologram(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(Collection<String> lines) {
        this.lines = Collections.unmodifiableList(new ArrayList<>(lines));
    }

    /**
     * Shows it to every online player.
     */
    public void send() {
        shown = true;
    }

    /**
     * Hides it and takes it out of the world's holograms.
     */
    public void destroy() {
        shown = false;
        FrozenHologramHandler.getCache().remove(this);
    }
}
