// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
