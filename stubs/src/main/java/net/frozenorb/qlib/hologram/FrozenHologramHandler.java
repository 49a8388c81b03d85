/* Stand-in for qLib's hologram API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.hologram;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import net.frozenorb.qlib.hologram.construct.Hologram;
import net.frozenorb.qlib.hologram.construct.HologramBuilder;

public final class FrozenHologramHandler {
    /** The holograms in the world; the plug-in adds to it from async tasks. */
    private static final Set<Hologram> cache = new CopyOnWriteArraySet<>();

    private FrozenHologramHandler() {
    }

    public static HologramBuilder createHologram() {
        return new HologramBuilder();
    }

    public static Set<Hologram> getCache() {
        return cache;
    }
}
