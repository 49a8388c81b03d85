/* Stand-in for qLib's plug-in class (qLib is on no registry): the shared GSON and the start of the
   handlers the plug-in uses. Written from the plug-in's calls. */
package net.frozenorb.qlib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.frozenorb.qlib.command.FrozenCommandHandler;
import net.frozenorb.qlib.menu.Menu;
import net.frozenorb.qlib.nametag.FrozenNametagHandler;
import net.frozenorb.qlib.scoreboard.FrozenScoreboardHandler;
import net.frozenorb.qlib.tab.FrozenTabHandler;
import net.frozenorb.qlib.util.LocationAdapter;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class qLib extends JavaPlugin {
    /**
     * Pretty-printed; writes a Location as its world's name and coordinates.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Location.class, new LocationAdapter())
            .setPrettyPrinting()
            .create();

    private static qLib instance;

    public static qLib getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        FrozenCommandHandler.init();
        Menu.init();
        FrozenScoreboardHandler.init();
        FrozenNametagHandler.init();
        FrozenTabHandler.init();
    }
}
