// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Holds only these four given values, while Paper's event also offers the raw slot, click type and
 * current item.
 */
public class InventoryClickEvent extends Event implements Cancellable {

    private final Inventory inventory;
    private final Inventory clicked;
    private final HumanEntity who;
    private final int slot;

    public InventoryClickEvent(Inventory inventory, Inventory clicked, HumanEntity who, int slot) {
        this.inventory = inventory;
        this.clicked = clicked;
        this.who = who;
        this.slot = slot;
    }

    /** The open menu. */
    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public int getSlot() {
        return slot;
    }
}
