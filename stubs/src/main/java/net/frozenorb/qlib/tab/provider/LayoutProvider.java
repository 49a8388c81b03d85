/* Stand-in for qLib's tab API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.tab.provider;

import net.frozenorb.qlib.tab.construct.TabLayout;
import org.bukkit.entity.Player;

public interface LayoutProvider {
    TabLayout provide(Player player);
}
