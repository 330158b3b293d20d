// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class InventoryInteractEvent {
    private final Player whoClicked;
    private final Inventory view;
    private boolean cancelled;

    protected InventoryInteractEvent(Player whoClicked, Inventory view) {
        this.whoClicked = whoClicked;
        this.view = view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    // The open inventory, with its title
    public Inventory getView() {
        return view;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
