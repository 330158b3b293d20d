// Stand-in for the Minecraft server that hosts Bukkit plugins: loads the plugin that plugin.yml
// names and lets typed lines play its players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
    public final JavaPlugin plugin;

    public ConsoleServer() throws Exception {
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        Bukkit.plugin = plugin;
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
            if (!line.isBlank())
                server.handle(line.trim());
        server.plugin.onDisable();
    }

    // Carries out one typed line; returns whether the click or drag it made was cancelled
    public boolean handle(String line) {
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        Player player = Bukkit.getPlayerExact(words[0]);
        if (words[0].equals("join")) {
            player = new Player(rest.split(" ")[0], rest.endsWith(" op"));
            Bukkit.players.put(player.getName().toLowerCase(), player);
            Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (line.startsWith("/"))
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.substring(1));
        else if (player == null)
            System.out.println("No player " + words[0] + " is online");
        else if (rest.startsWith("/"))
            Bukkit.dispatchCommand(player, rest.substring(1));
        else if (rest.matches("click \\d+"))
            return fire(rest, new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(rest.substring(6))));
        else if (rest.equals("drag"))
            return fire(rest, new InventoryDragEvent(player, player.getOpenInventory()));
        else
            player.chat(rest);
        return false;
    }

    private boolean fire(String action, InventoryInteractEvent event) {
        Bukkit.pluginManager.callEvent(event);
        System.out.println(action + (event.isCancelled() ? ": cancelled" : ": not cancelled"));
        return event.isCancelled();
    }
}
