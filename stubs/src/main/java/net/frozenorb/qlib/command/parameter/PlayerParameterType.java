/* Stand-in for qLib's player parameter type (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.command.parameter;

import net.frozenorb.qlib.command.ParameterType;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerParameterType implements ParameterType<Player> {
    /** An online player by name, case-insensitive; "self" is the sender. */
    @Override
    public Player transform(CommandSender sender, String source) {
        if (sender instanceof Player && source.equalsIgnoreCase("self")) {
            return (Player) sender;
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(source)) {
                return player;
            }
        }
        sender.sendMessage(ChatColor.RED + "No player with the name " + source + " found.");
        return null;
    }
}
