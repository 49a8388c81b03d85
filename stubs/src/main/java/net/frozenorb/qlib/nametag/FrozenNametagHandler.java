/* Stand-in for qLib's nametag API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.nametag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.frozenorb.qlib.qLib;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps, per viewer, how each other player's nametag shows to them.
 */
public final class FrozenNametagHandler implements Listener {
    private static final List<NametagProvider> providers = new ArrayList<>();
    private static final NametagInfo NONE = new NametagInfo("", "");
    /** viewer -> target -> nametag. */
    private static final Map<UUID, Map<UUID, NametagInfo>> nametags = new HashMap<>();

    private FrozenNametagHandler() {
    }

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new FrozenNametagHandler(), qLib.getInstance());
    }

    public static void registerProvider(NametagProvider provider) {
        providers.add(provider);
        providers.sort((a, b) -> Integer.compare(b.weight, a.weight));
    }

    /**
     * Recomputes how toRefresh shows to refreshFor.
     */
    public static void reloadPlayer(Player toRefresh, Player refreshFor) {
        NametagInfo info = providers.isEmpty() ? NONE : providers.get(0).fetchNametag(refreshFor, toRefresh);
        nametags.computeIfAbsent(refreshFor.getUniqueId(), id -> new HashMap<>()).put(toRefresh.getUniqueId(), info);
    }

    /**
     * The nametag the viewer sees above target's head: prefix, name, suffix.
     */
    public static String getNametag(Player viewer, Player target) {
        Map<UUID, NametagInfo> seen = nametags.get(viewer.getUniqueId());
        if (seen == null || !seen.containsKey(target.getUniqueId())) {
            reloadPlayer(target, viewer);
        }
        NametagInfo info = nametags.get(viewer.getUniqueId()).get(target.getUniqueId());
        return info.prefix + target.getName() + info.suffix;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        Player joined = event.getPlayer();
        for (Player other : Bukkit.getOnlinePlayers()) {
            reloadPlayer(other, joined);
            reloadPlayer(joined, other);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        nametags.remove(id);
        for (Map<UUID, NametagInfo> seen : nametags.values()) {
            seen.remove(id);
        }
    }
}
