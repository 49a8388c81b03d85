/* Stand-in for qLib's command parameter type (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.command;

import org.bukkit.command.CommandSender;

public interface ParameterType<T> {
    /** Turns one argument into a value; null means it failed and the sender has been told why. */
    T transform(CommandSender sender, String source);
}
