// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory {
    private final Player holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(Player holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    // Puts each item in the first empty slot
    public void addItem(ItemStack... added) {
        // Bukkit tops up like stacks first and returns the leftovers; here nothing stacks, and
        // items that don't fit are not added.
        for (ItemStack item : added)
            for (int slot = 0; slot < items.length; slot++)
                if (items[slot] == null) {
                    items[slot] = item;
                    System.out.println("[" + holder.getName() + "] got " + item);
                    break;
                }
    }
}
