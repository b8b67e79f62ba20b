// Stand-in for a Paper server's inventories, not Paper itself: a menu, or a player's own with slot 0 in hand.
package stubserver;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

final class StandInInventory implements PlayerInventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    final Component title;

    StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder(boolean useSnapshot) {
        return holder;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItemInMainHand() {
        // Always slot 0, while Paper uses the player's selected hotbar slot.
        return items[0] == null ? new ItemStack(Material.AIR) : items[0];
    }
}
