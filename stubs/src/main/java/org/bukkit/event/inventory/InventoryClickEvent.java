// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory view, int slot) {
        super(whoClicked, view);
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return getView().getItem(slot);
    }
}
