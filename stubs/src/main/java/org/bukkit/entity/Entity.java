// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.entity;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Declares only a few of the methods that Paper's Entity interface has.
 */
public interface Entity {

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setFallDistance(float distance);

    CompletableFuture<Boolean> teleportAsync(Location location);
}
