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
     * The host's action of showing it to every online player; here nothing to do, as the console
     * shows every hologram in the handler's cache.
     */
    public void send() {
    }

    /**
     * Takes it out of the world's holograms.
     */
    public void destroy() {
        FrozenHologramHandler.getCache().remove(this);
    }
}
