/* The stand-in server's console (Bukkit's server is not served): starts the MongoDB stand-in and the
   server, then reads lines from standard input, each a player's action or a server command (see the
   README). End of input disables the plug-ins and exits. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import net.frozenorb.qlib.autoreboot.AutoRebootHandler;
import net.frozenorb.qlib.hologram.FrozenHologramHandler;
import net.frozenorb.qlib.hologram.construct.Hologram;
import net.frozenorb.qlib.nametag.FrozenNametagHandler;
import net.frozenorb.qlib.scoreboard.FrozenScoreboardHandler;
import net.frozenorb.qlib.tab.FrozenTabHandler;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final StandInServer server;

    public Console(StandInServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        MongoStandIn.start();
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        server.start();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) console.handle(line);
        server.stop();
        System.exit(0);
    }

    /**
     * Runs one console line; player actions run on the main thread, and this returns once done.
     */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        switch (words[0]) {
            case "join":
                if (words.length < 2) break;
                // Op status comes from this line alone, where a real server reads it from its ops
                // list.
                server.call(() -> server.join(words[1], words.length > 2 && words[2].equals("op")));
                return;
            case "quit":
                StandInPlayer quitting = player(words.length > 1 ? words[1] : "");
                if (quitting != null) server.call(() -> server.quit(quitting));
                return;
            case "wait":
                server.waitTicks(words.length > 1 ? Long.parseLong(words[1]) : 20);
                return;
            case "reboot":
                server.call(() -> AutoRebootHandler.rebootServer(Integer.parseInt(words[1])));
                return;
            default:
                break;
        }
        StandInPlayer player = player(words[0]);
        if (player == null || words.length < 2) {
            if (player == null && words.length >= 2) return;
            server.print("* lines: join <name> [op] | quit <name> | <name> say <text> | <name> use <slot> | <name> click <slot> | <name> jump | <name> look | reboot <seconds> | wait <ticks>");
            return;
        }
        String rest = words.length > 2 ? words[2] : "";
        switch (words[1]) {
            case "say": server.call(() -> player.chat(rest)); break;
            case "use": server.call(() -> player.use(Integer.parseInt(rest.trim()))); break;
            case "click": server.call(() -> player.click(Integer.parseInt(rest.trim()))); break;
            case "jump": server.call(player::jump); break;
            case "look": server.call(() -> look(player)); break;
            default: server.print("* unknown action " + words[1]);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = (StandInPlayer) server.getPlayerExact(name);
        if (player == null) server.print("* no player " + name + " online");
        return player;
    }

    /**
     * Everything the player sees: hotbar, open menu, sidebar, tab list, nametags, holograms.
     */
    private void look(StandInPlayer player) {
        String name = player.getName();
        print(name, "position: " + player.state());
        print(name, "hotbar:");
        for (int slot = 0; slot < 9; slot++) item(name, slot, player.getInventory().getItem(slot));
        if (player.hasMenuOpen()) {
            Inventory menu = player.getOpenInventory().getTopInventory();
            print(name, "menu \"" + menu.getTitle() + "\" (" + menu.getSize() + " slots):");
            for (int slot = 0; slot < menu.getSize(); slot++) item(name, slot, menu.getItem(slot));
        }
        print(name, "sidebar:");
        FrozenScoreboardHandler.getSidebar(player).forEach(line -> print(name, "  " + line));
        print(name, "tab list:");
        FrozenTabHandler.getTabList(player).forEach(line -> print(name, "  " + line));
        print(name, "nametags:");
        for (Player other : server.getOnlinePlayers()) print(name, "  " + FrozenNametagHandler.getNametag(player, other));
        for (Hologram hologram : FrozenHologramHandler.getCache()) {
            print(name, "hologram at " + hologram.getLocation() + ":");
            hologram.getLines().forEach(line -> print(name, "  " + line));
        }
    }

    private void item(String name, int slot, ItemStack item) {
        if (item == null) return;
        String display = item.getItemMeta() != null && item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : "";
        print(name, "  " + slot + ": " + item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " " + display);
        List<String> lore = item.getItemMeta() == null ? null : item.getItemMeta().getLore();
        if (lore != null) lore.forEach(line -> print(name, "      " + line));
    }

    private void print(String name, String text) {
        server.print("[" + name + "] " + ChatColor.stripColor(text));
    }
}
