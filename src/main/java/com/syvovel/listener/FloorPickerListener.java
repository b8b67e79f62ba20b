package com.syvovel.listener;

import com.syvovel.elevator.ElevatorService;
import com.syvovel.elevator.Shaft;
import com.syvovel.gui.FloorPicker;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

/**
 * Handles clicks in the elevator floor menu.
 *
 * <p>Every click inside the menu is cancelled outright: nothing that comes out of it
 * is meant to be taken.
 */
public final class FloorPickerListener implements Listener {

    private final ElevatorService service;

    public FloorPickerListener(ElevatorService service) {
        this.service = service;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // The menu is identified by its holder. getHolder(false) skips building a block-state
        // snapshot.
        if (!(event.getInventory().getHolder(false) instanceof FloorPicker picker)) {
            return;
        }
        // The cancel comes before the clicked-inventory check, so shift-clicks from the player's
        // own inventory cannot put items into the menu either.
        event.setCancelled(true);

        if (event.getClickedInventory() != event.getInventory()) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        int slot = event.getSlot();
        // The buttons are checked first. floorIndexAt would return -1 for the bottom row anyway.
        if (picker.isPreviousButton(slot)) {
            FloorPicker.open(player, service, picker.shaft(), picker.page() - 1);
            return;
        }
        if (picker.isNextButton(slot)) {
            FloorPicker.open(player, service, picker.shaft(), picker.page() + 1);
            return;
        }

        // The index comes from the menu's shaft, which may no longer match the shaft under the
        // player.
        int floorIndex = picker.floorIndexAt(slot);
        if (floorIndex < 0) {
            return;
        }

        player.closeInventory();

        // Travel uses the shaft currently under the player, not the menu's shaft object. The
        // chosen floor is found again there by its height, and only in the menu's own column.
        Shaft shaft = service.shaftUnder(player);
        Shaft shown = picker.shaft();
        if (shaft == null || !shaft.world().equals(shown.world())
                || shaft.x() != shown.x() || shaft.z() != shown.z()) {
            return;
        }
        int y = shown.floors().get(floorIndex).y();
        for (int i = 0; i < shaft.floors().size(); i++) {
            if (shaft.floors().get(i).y() == y) {
                service.travel(player, shaft, i);
            }
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder(false) instanceof FloorPicker) {
            // Drags are cancelled too, so items cannot be spread into the menu slots.
            event.setCancelled(true);
        }
    }
}
