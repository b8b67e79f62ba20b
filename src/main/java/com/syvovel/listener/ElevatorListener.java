package com.syvovel.listener;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;
import com.syvovel.elevator.ElevatorService;
import com.syvovel.elevator.Shaft;
import com.syvovel.gui.FloorPicker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * What the player does to get into the ride.
 *
 * <p>The jump and sneak triggers decide whether {@link ElevatorService#ride} runs;
 * right-clicking a pad opens the floor menu.
 */
public final class ElevatorListener implements Listener {

    private final ElevatorService service;

    /** Last sneak-press time per player, for double-sneak detection. */
    private final Map<UUID, Long> lastSneak = new HashMap<>();

    public ElevatorListener(ElevatorService service) {
        this.service = service;
    }

    // ─── Jump ───────────────────────────────────────────────────────────

    /**
     * Jump to go up, sneak-jump to go to the top.
     */
    @EventHandler(ignoreCancelled = true)
    public void onJump(PlayerJumpEvent event) {
        Player player = event.getPlayer();

        // Sneak-jump with sneakJumpToTop off still rides up when jumpUp is enabled.
        boolean top = player.isSneaking() && service.config().sneakJumpToTop();
        if (!top && !service.config().jumpUp()) {
            return;
        }

        Shaft shaft = service.shaftUnder(player);
        if (shaft == null) {
            return;
        }

        // The jump is consumed by the ride.
        event.setCancelled(true);
        service.ride(player, shaft, top ? ElevatorService.Direction.TOP : ElevatorService.Direction.UP);
    }

    // ─── Sneak ──────────────────────────────────────────────────────────

    /**
     * Sneak to go down, double-sneak to go to the bottom.
     *
     * <p>Two presses inside {@link com.syvovel.config.ElevatorConfig#doubleSneakWindowMs}
     * count as a double-sneak.
     */
    @EventHandler(ignoreCancelled = true)
    public void onSneak(PlayerToggleSneakEvent event) {
        // Only the press counts; releasing sneak is ignored.
        if (!event.isSneaking()) {
            return;
        }
        Player player = event.getPlayer();

        long now = System.currentTimeMillis();
        // Every press is recorded, on a shaft or not. A third press inside the window after a
        // double-sneak counts as another double. With a 500 ms window, presses at 0 and 400 ms
        // make a double.
        Long previous = lastSneak.put(player.getUniqueId(), now);
        boolean doubleSneak = service.config().doubleSneakToBottom()
                && previous != null && (now - previous) <= service.config().doubleSneakWindowMs();

        // Double-sneak still works when sneakDown is disabled.
        if (!doubleSneak && !service.config().sneakDown()) {
            return;
        }

        Shaft shaft = service.shaftUnder(player);
        if (shaft == null) {
            return;
        }

        service.ride(player, shaft, doubleSneak ? ElevatorService.Direction.BOTTOM : ElevatorService.Direction.DOWN);
    }

    // ─── Right-click ────────────────────────────────────────────────────

    /**
     * Right-click a pad to get the floor menu.
     *
     * <p>The config can require the main hand to be empty.
     */
    @EventHandler(ignoreCancelled = false)
    public void onInteract(PlayerInteractEvent event) {
        if (!service.config().guiOnRightClick()) {
            return;
        }
        // The event fires once per hand, so the off-hand copy is ignored to avoid a second menu.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }
        Player player = event.getPlayer();

        if (service.config().guiRequiresEmptyHand()
                && !player.getInventory().getItemInMainHand().getType().isAir()) {
            return;
        }
        if (!service.config().isPad(clicked.getType())) {
            return;
        }

        // The shaft comes from the player's position, not from the clicked pad.
        Shaft shaft = service.shaftUnder(player);
        if (shaft == null || !shaft.hasMultipleFloors()) {
            return;
        }

        // Cancelling stops the pad's normal right-click use.
        event.setCancelled(true);
        FloorPicker.open(player, service, shaft, 0);
    }

    // ─── Bookkeeping ────────────────────────────────────────────────────

    /**
     * Consumes the fall-damage waiver granted at the end of a motion.
     *
     * <p>Runs at {@link EventPriority#HIGH} and skips damage that is already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onFallDamage(EntityDamageEvent event) {
        if (event.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // The waiver covers a single fall and is cleared only when that fall's damage is
        // cancelled.
        if (service.hasFallGrace(player)) {
            event.setCancelled(true);
            service.clearFallGrace(player);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID id = event.getPlayer().getUniqueId();
        lastSneak.remove(id);
        service.forget(id);
    }
}
