package com.syvovel.elevator;

import com.syvovel.config.ElevatorConfig;
import com.syvovel.config.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * The elevator itself. Finds the shaft under a player, decides where a ride ends, and moves the
 * player there.
 */
public final class ElevatorService {

    /** A unit step of travel. {@link Direction#TOP} and {@link Direction#BOTTOM} jump to an end. */
    public enum Direction { UP, DOWN, TOP, BOTTOM }

    private final Plugin plugin;
    /**
     * Wall-clock millis of each player's last ride or denial; cleared by apply, and single entries
     * only by forget.
     */
    private final Map<UUID, Long> lastRide = new HashMap<>();
    /** Players whose next fall damage must be cancelled, mapped to the server-tick deadline. */
    private final Map<UUID, Long> fallGrace = new HashMap<>();

    private ElevatorConfig config;
    private Messages messages;
    private ShaftScanner scanner;

    public ElevatorService(Plugin plugin, ElevatorConfig config, Messages messages) {
        this.plugin = plugin;
        // The constructor goes through apply so the first load and every reload set config,
        // messages and scanner the same way.
        apply(config, messages);
    }

    /** Installs new settings and resets the ride cooldowns. */
    public void apply(ElevatorConfig config, Messages messages) {
        this.config = config;
        this.messages = messages;
        this.scanner = new ShaftScanner(config);
        lastRide.clear();
    }

    public ElevatorConfig config() {
        return config;
    }

    public Messages messages() {
        return messages;
    }

    /**
     * Returns the shaft beneath {@code player}, or {@code null} when there is none or the player
     * may not use it.
     */
    public Shaft shaftUnder(Player player) {
        // Each failed check returns null, so callers treat it as "no shaft" and the player gets no
        // denial sound or message.
        if (!player.hasPermission("syvovel.use")) {
            return null;
        }
        if (!config.worldAllowed(player.getWorld().getName())) {
            return null;
        }
        if (config.denyWhileFlying() && player.isFlying()) {
            return null;
        }
        return scanner.scan(padUnder(player));
    }

    /** The elevator block the player stands on, falling back to the block they occupy. */
    private Block padUnder(Player player) {
        Location location = player.getLocation();
        // getBlock is the block at the player's feet; the one below is the surface they stand on.
        Block below = location.getBlock().getRelative(BlockFace.DOWN);
        if (config.isPad(below.getType())) {
            return below;
        }
        // Standing *in* the block counts too.
        Block at = location.getBlock();
        // When neither block is a pad, the block below is returned anyway and the scanner turns it
        // into null.
        return config.isPad(at.getType()) ? at : below;
    }

    /** Rides in {@code direction} from whichever shaft the player stands in. */
    public void ride(Player player, Direction direction) {
        Shaft shaft = shaftUnder(player);
        if (shaft != null) {
            ride(player, shaft, direction);
        }
    }

    /**
     * Moves {@code player} in {@code direction}. Edge jumps
     * ({@link Direction#TOP}/{@link Direction#BOTTOM}) skip the cooldown, but they still go through
     * every safety check.
     */
    public void ride(Player player, Shaft shaft, Direction direction) {
        // Checked first, so repeated jumps inside the window are ignored silently, with no deny
        // sound or message.
        if ((direction == Direction.UP || direction == Direction.DOWN) && onCooldown(player)) {
            return;
        }
        if (!shaft.hasMultipleFloors()) {
            deny(player, "single-floor");
            return;
        }
        Integer target = pick(shaft, direction);
        if (target == null) {
            deny(player, edgeMessage(shaft, direction));
            return;
        }
        travel(player, shaft, target);
    }

    private String edgeMessage(Shaft shaft, Direction direction) {
        boolean upwards = direction == Direction.UP || direction == Direction.TOP;
        if (upwards) {
            // At the end of the shaft the message names that end; otherwise floors exist beyond
            // but none is reachable. Example: index 2 of 3 floors gives "top-floor".
            return shaft.currentIndex() >= shaft.floors().size() - 1 ? "top-floor" : "blocked";
        }
        return shaft.currentIndex() <= 0 ? "bottom-floor" : "blocked";
    }

    /** The index in {@code direction}, honouring {@code behaviour.skip-unsafe-floors}. */
    private Integer pick(Shaft shaft, Direction direction) {
        int size = shaft.floors().size();
        int current = shaft.currentIndex();
        switch (direction) {
            case UP -> {
                for (int i = current + 1; i < size; i++) {
                    if (shaft.floors().get(i).safe()) {
                        return i;
                    }
                    // Without skipping, the first unsafe floor stops the ride. Example: floors
                    // 0..3, current 0, floor 1 unsafe: skipping picks 2, otherwise null.
                    if (!config.skipUnsafeFloors()) {
                        return null;
                    }
                }
                return null;
            }
            case DOWN -> {
                for (int i = current - 1; i >= 0; i--) {
                    if (shaft.floors().get(i).safe()) {
                        return i;
                    }
                    if (!config.skipUnsafeFloors()) {
                        return null;
                    }
                }
                return null;
            }
            case TOP -> {
                // TOP and BOTTOM always pass over unsafe floors, whatever skip-unsafe-floors says,
                // taking the furthest safe floor beyond the current one.
                for (int i = size - 1; i > current; i--) {
                    if (shaft.floors().get(i).safe()) {
                        return i;
                    }
                }
                return null;
            }
            case BOTTOM -> {
                for (int i = 0; i < current; i++) {
                    if (shaft.floors().get(i).safe()) {
                        return i;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /** Moves {@code player} to the floor at {@code index}. */
    public void travel(Player player, Shaft shaft, int index) {
        // travel is public, so an out-of-range index is ignored rather than thrown.
        if (index < 0 || index >= shaft.floors().size()) {
            return;
        }
        Floor floor = shaft.floors().get(index);
        if (!floor.safe()) {
            deny(player, "blocked");
            return;
        }
        // Checked after safety, so choosing an unsafe current floor still denies.
        if (index == shaft.currentIndex()) {
            return;
        }

        Location from = player.getLocation();
        // Land one block above the pad, centred on the shaft, keeping the player's heading.
        Location to = new Location(shaft.world(), shaft.x() + 0.5, floor.y() + 1.0, shaft.z() + 0.5,
                from.getYaw(), from.getPitch());

        // Read before the teleport and reapplied once it lands.
        Vector velocity = config.keepMomentum() ? player.getVelocity() : new Vector(0, 0, 0);

        spawnParticles(from);
        // Marked at departure rather than on arrival, so jumps made while the teleport is pending
        // are already held off.
        markCooldown(player);

        player.teleportAsync(to).thenAccept(success -> {
            // A failed teleport ends here with no effects, but the cooldown stays marked.
            if (!Boolean.TRUE.equals(success)) {
                return;
            }
            player.setVelocity(velocity);
            // Reset the fall distance so the ride itself causes no fall damage.
            player.setFallDistance(0f);
            if (config.cancelFallDamage()) {
                // A deadline in server ticks: with grace 100 at tick 5000, fall damage is
                // cancelled through tick 5100.
                fallGrace.put(player.getUniqueId(), currentTick() + config.fallDamageGraceTicks());
            }
            spawnParticles(to);
            if (config.arriveSound() != null) {
                player.playSound(to, config.arriveSound(), config.arriveVolume(), config.arrivePitch());
            }
            if (config.showActionBar() && !messages.isSilent("arrived")) {
                player.sendActionBar(messages.get("arrived",
                        "floor", floor.name(),
                        "number", String.valueOf(shaft.numberOf(index)),
                        "total", String.valueOf(shaft.floors().size())));
            }
        });
    }

    private void spawnParticles(Location location) {
        if (config.particle() == null || config.particleCount() <= 0) {
            return;
        }
        location.getWorld().spawnParticle(config.particle(),
                location.clone().add(0, 0.5, 0),
                config.particleCount(), 0.3, 0.4, 0.3, 0.01);
    }

    private void deny(Player player, String messageKey) {
        // A denied ride counts toward the cooldown just like a completed one.
        markCooldown(player);
        if (config.blockedSound() != null) {
            player.playSound(player.getLocation(), config.blockedSound(),
                    config.blockedVolume(), config.blockedPitch());
        }
        // A null key plays only the sound.
        if (messageKey != null && !messages.isSilent(messageKey)) {
            player.sendActionBar(messages.get(messageKey));
        }
    }

    /** Whether the player is still inside the cooldown window from their last ride. */
    private boolean onCooldown(Player player) {
        if (config.cooldownMs() <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = lastRide.get(player.getUniqueId());
        // Example: cooldown 250, last ride at 1000: a ride at 1200 is blocked, one at 1250 goes
        // through.
        return last != null && now - last < config.cooldownMs();
    }

    private void markCooldown(Player player) {
        lastRide.put(player.getUniqueId(), System.currentTimeMillis());
    }

    /** Whether {@code player} should take no fall damage right now. */
    public boolean hasFallGrace(Player player) {
        Long until = fallGrace.get(player.getUniqueId());
        if (until == null) {
            return false;
        }
        // Expired entries are dropped lazily here; the deadline tick itself is still covered.
        if (currentTick() > until) {
            fallGrace.remove(player.getUniqueId());
            return false;
        }
        return true;
    }

    public void clearFallGrace(Player player) {
        fallGrace.remove(player.getUniqueId());
    }

    public void forget(UUID playerId) {
        lastRide.remove(playerId);
        fallGrace.remove(playerId);
    }

    private long currentTick() {
        return plugin.getServer().getCurrentTick();
    }
}
