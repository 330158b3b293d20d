// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
    // Online players by lower-case name, the loaded plugin and its listeners
    static final Map<String, Player> players = new LinkedHashMap<>();
    static PluginManager pluginManager = new PluginManager();
    static JavaPlugin plugin;
    private static final ConsoleCommandSender console = new ConsoleCommandSender();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /**
     * Any size is accepted here; Bukkit throws IllegalArgumentException unless the size is a
     * multiple of 9 from 9 to 54.
     */
    public static Inventory createInventory(Player holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // Runs a command that plugin.yml declares; any other command is only shown
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        if (plugin.getDescription().getCommands().containsKey(words[0].toLowerCase()))
            return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        System.out.println("[" + sender.getName() + "] ran /" + commandLine);
        return false;
    }
}
