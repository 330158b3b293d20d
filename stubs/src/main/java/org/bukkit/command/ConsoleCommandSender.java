// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public String getName() {
        return "Console";
    }

    public void sendMessage(String message) {
        System.out.println("[Console] " + message);
    }
}
