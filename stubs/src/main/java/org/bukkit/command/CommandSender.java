/* Stand-in for the Bukkit 1.7.10 API (not served by any registry): only the members the plug-in and the other stand-ins call. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String... messages);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
