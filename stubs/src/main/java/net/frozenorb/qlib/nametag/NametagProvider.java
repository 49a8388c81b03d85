/* Stand-in for qLib's nametag API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.nametag;

import org.bukkit.entity.Player;

public abstract class NametagProvider {
    /** Of the registered providers, the one with the highest weight is asked. */
    final int weight;

    public NametagProvider(String name, int weight) {
        this.weight = weight;
    }

    /**
     * How toRefresh's nametag shows to refreshFor, the viewer (the viewer comes first).
     */
    public abstract NametagInfo fetchNametag(Player refreshFor, Player toRefresh);

    public static NametagInfo createNametag(String prefix, String suffix) {
        return new NametagInfo(prefix, suffix);
    }
}
