// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.inventory;

public interface Inventory {

    InventoryHolder getHolder(boolean useSnapshot);

    void setItem(int index, ItemStack item);

    ItemStack getItem(int index);

    int getSize();
}
