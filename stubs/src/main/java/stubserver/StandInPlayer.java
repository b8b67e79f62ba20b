// Stand-in for a Paper server's player, not Paper itself: its state, and a printed line for each effect.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final StandInInventory inventory;
    private StandInInventory menu;
    private Vector velocity = new Vector(0, 0, 0);
    Location location;
    boolean flying;
    boolean sneaking;
    boolean op;
    final Map<String, Boolean> permissions = new HashMap<>();

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.inventory = new StandInInventory(null, 36, Component.text(name));
    }

    /** The open menu. */
    Inventory menu() {
        if (menu == null) {
            throw new IllegalStateException(name + " has no menu open");
        }
        return menu;
    }

    /** A node set on the player, else its default in plugin.yml, else false. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) {
            return set;
        }
        // A node found in neither map is false even for an op, while Paper grants unregistered
        // nodes to ops.
        return switch (server.permissionDefaults.getOrDefault(node, "false")) {
            case "true" -> true;
            case "op" -> op;
            case "not op" -> !op;
            default -> false;
        };
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Vector getVelocity() {
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    /**
     * Ignores the distance, which Paper stores on the player.
     */
    @Override
    public void setFallDistance(float distance) {
    }

    /** Moves the player at once. */
    @Override
    public CompletableFuture<Boolean> teleportAsync(Location to) {
        location = to.clone();
        server.print(name + " teleports to " + StandInServer.where(to));
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Prints the title (plain, then as MiniMessage) and each filled slot. */
    @Override
    public InventoryView openInventory(Inventory opened) {
        // Fires no InventoryOpenEvent and returns an empty view, where Paper fires the event and
        // returns the view of the opened inventory.
        menu = (StandInInventory) opened;
        server.print(name + " opens menu \"" + StandInServer.plain(menu.title) + "\" styled "
                + MiniMessage.miniMessage().serialize(menu.title) + ", " + menu.getSize() + " slots");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null) {
                List<String> lore = item.getItemMeta().lore().stream().map(StandInServer::plain).toList();
                server.print("  slot " + slot + ": " + item.getType() + " x" + item.getAmount() + " \""
                        + StandInServer.plain(item.getItemMeta().displayName()) + "\" " + lore);
            }
        }
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        // Fires no InventoryCloseEvent, which Paper fires when it closes a menu.
        if (menu != null) {
            menu = null;
            server.print(name + " closes menu");
        }
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.print(name + " hears " + sound + " " + volume + " " + pitch);
    }

    @Override
    public void sendMessage(Component message) {
        server.print(name + " chat: " + StandInServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.print(name + " action bar: " + StandInServer.plain(message));
    }
}
