/*
 * Builds a chest menu that lists one shaft's floors, highest first, and acts as its own inventory
 * holder so that click handling can recognise it. The constructor sizes the menu from the
 * configured rows, decides whether paging is needed, then fills the slots for one page. The
 * methods that map slots and detect buttons read the same page and pageSize fields that fill used,
 * so clicks resolve to what was drawn.
 */
package com.syvovel.gui;

import com.syvovel.config.ElevatorConfig;
import com.syvovel.config.Messages;
import com.syvovel.elevator.ElevatorService;
import com.syvovel.elevator.Floor;
import com.syvovel.elevator.Shaft;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * The floor-selection menu.
 *
 * <p>When a shaft has more floors than the menu has slots, the menu is paged: the
 * bottom row is reserved for the previous/next buttons and the rest holds floors.
 *
 * <p>Floors are listed top at the top, which is the order a player reads a building.
 */
public final class FloorPicker implements InventoryHolder {

    private final Shaft shaft;
    private final int page;
    private final int pageSize;
    private final Inventory inventory;

    private FloorPicker(ElevatorConfig config, Shaft shaft, int page) {
        this.shaft = shaft;
        this.page = page;

        int rows = config.guiRows();
        int slots = rows * 9;
        // Paging only kicks in when the building needs it.
        boolean paged = shaft.floors().size() > slots;
        // When paged, the bottom row of 9 is kept for buttons. For example, 3 rows give 27 slots,
        // and 30 floors give a pageSize of 18.
        this.pageSize = paged ? slots - 9 : slots;

        // Passing this as the holder is what lets the click listener recognise the menu.
        this.inventory = Bukkit.createInventory(this, slots, Messages.render(config.guiTitle()));
        fill(config, paged, slots);
    }

    /** Opens the floor picker for the player at {@code page}. */
    public static void open(Player player, ElevatorService service, Shaft shaft, int page) {
        FloorPicker picker = new FloorPicker(service.config(), shaft, page);
        player.openInventory(picker.getInventory());
    }

    private void fill(ElevatorConfig config, boolean paged, int slots) {
        List<Integer> indices = new ArrayList<>();
        // Reversed list: floor i ends up at position size-1-i, so 5 floors give [4,3,2,1,0].
        for (int i = shaft.floors().size() - 1; i >= 0; i--) {
            indices.add(i);
        }

        // The loop stops at pageSize or when the floors run out, so the last page may leave slots
        // empty.
        int start = page * pageSize;
        for (int slot = 0; slot < pageSize && start + slot < indices.size(); slot++) {
            int floorIndex = indices.get(start + slot);
            inventory.setItem(slot, itemFor(config, floorIndex));
        }

        if (paged) {
            if (page > 0) {
                // The previous button sits in the first slot of the bottom row. The next button
                // sits in the last slot, and each appears only when that neighbouring page exists.
                inventory.setItem(slots - 9, button(Material.ARROW, "Previous page"));
            }
            // With 30 floors and pageSize 18, page 0 gives 18 < 30, so next is shown. Page 1 gives
            // 36 ≥ 30, so it is not.
            if ((page + 1) * pageSize < indices.size()) {
                inventory.setItem(slots - 1, button(Material.ARROW, "Next page"));
            }
        }
    }

    private ItemStack itemFor(ElevatorConfig config, int floorIndex) {
        Floor floor = shaft.floors().get(floorIndex);
        boolean current = floorIndex == shaft.currentIndex();

        Material material;
        // The blocked check runs before the current check, so an unsafe current floor shows the
        // blocked item.
        if (!floor.safe()) {
            material = config.guiBlockedItem();
        } else if (current) {
            material = config.guiCurrentItem();
        } else {
            material = config.guiFloorItem();
        }

        ItemStack item = new ItemStack(material);
        item.editMeta(meta -> {
            meta.displayName(Component.text(floor.name())
                    .color(current ? NamedTextColor.AQUA : NamedTextColor.WHITE)
                    .decoration(TextDecoration.ITALIC, false));

            List<Component> lore = new ArrayList<>();
            lore.add(line("Floor " + shaft.numberOf(floorIndex) + " of " + shaft.floors().size()));
            // The label shows one above the floor's stored y.
            lore.add(line("Height Y " + (floor.y() + 1)));
            if (!floor.safe()) {
                lore.add(Component.text("Blocked").color(NamedTextColor.RED)
                        .decoration(TextDecoration.ITALIC, false));
            } else if (current) {
                lore.add(Component.text("You are here").color(NamedTextColor.AQUA)
                        .decoration(TextDecoration.ITALIC, false));
            } else {
                lore.add(Component.text("Click to travel").color(NamedTextColor.GREEN)
                        .decoration(TextDecoration.ITALIC, false));
            }
            meta.lore(lore);
        });

        // Stack count doubles as a quick read of the floor number on the client.
        item.setAmount(Math.max(1, Math.min(64, shaft.numberOf(floorIndex))));
        return item;
    }

    private static Component line(String text) {
        return Component.text(text).color(NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
    }

    private static ItemStack button(Material material, String label) {
        ItemStack item = new ItemStack(material);
        item.editMeta(meta -> meta.displayName(
                Component.text(label).color(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false)));
        return item;
    }

    /**
     * Maps a clicked slot back to a floor index.
     *
     * @return the floor index, or {@code -1} if the slot holds no floor
     */
    public int floorIndexAt(int slot) {
        // Slots at or past pageSize hold no floor; when paged, that is the whole bottom row.
        if (slot < 0 || slot >= pageSize) {
            return -1;
        }
        int fromTop = page * pageSize + slot;
        // This inverts the reversal in fill. With 30 floors, page 1, slot 0 gives fromTop 18 and
        // index 11. Empty slots past the last floor give a negative index, which returns -1.
        int index = shaft.floors().size() - 1 - fromTop;
        return index >= 0 ? index : -1;
    }

    public boolean isPreviousButton(int slot) {
        // pageSize < size holds only when paged, so these checks match the conditions fill used to
        // place the buttons.
        return slot == inventory.getSize() - 9 && page > 0 && pageSize < inventory.getSize();
    }

    public boolean isNextButton(int slot) {
        return slot == inventory.getSize() - 1 && pageSize < inventory.getSize()
                && (page + 1) * pageSize < shaft.floors().size();
    }

    public Shaft shaft() {
        return shaft;
    }

    public int page() {
        return page;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
