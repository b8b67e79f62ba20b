// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {

    String getName();

    int getMinHeight();

    /** Exclusive: the highest block lies one below. */
    int getMaxHeight();

    Block getBlockAt(int x, int y, int z);

    void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra);
}
