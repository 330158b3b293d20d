// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Player whoClicked, Inventory view) {
        super(whoClicked, view);
    }
}
