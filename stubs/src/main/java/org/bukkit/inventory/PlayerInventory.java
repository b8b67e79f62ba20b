// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /** An AIR stack when the hand is empty. */
    ItemStack getItemInMainHand();
}
