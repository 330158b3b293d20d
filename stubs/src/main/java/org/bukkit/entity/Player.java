// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.Conversation;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender, Conversable {
    private final String name;
    private final boolean op;
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private Inventory open = inventory;
    private Conversation conversation;
    public final List<String> messages = new ArrayList<>();

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    // As an offline-mode server derives it from the name
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // An operator holds every permission
    public boolean hasPermission(String permission) {
        // Bukkit instead follows each permission's default, granting ones that default to true to
        // everyone and withholding ones that default to false even from operators.
        return op;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public void sendRawMessage(String message) {
        sendMessage(message);
    }

    public void beginConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void abandonConversation(Conversation conversation) {
        this.conversation = null;
    }

    // A chat line is the input of an open conversation
    public void chat(String text) {
        if (conversation != null)
            conversation.acceptInput(text);
        else
            System.out.println("<" + name + "> " + text);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inventory) {
        // No InventoryOpenEvent or InventoryCloseEvent fires here, unlike Bukkit.
        open = inventory;
        System.out.println("[" + name + "] opened \"" + inventory.getTitle() + "\":");
        for (int slot = 0; slot < inventory.getSize(); slot++)
            System.out.println("  " + slot + ": " + inventory.getItem(slot));
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[" + name + "] hears " + sound);
    }
}
