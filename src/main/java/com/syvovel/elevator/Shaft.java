package com.syvovel.elevator;

import java.util.List;

import org.bukkit.World;

/**
 * A column of connected elevator blocks: the floors from bottom to top, and where the player
 * currently stands on them.
 */
public record Shaft(World world, int x, int z, List<Floor> floors, int currentIndex) {

    /** Whether riding would go anywhere at all. */
    public boolean hasMultipleFloors() {
        return floors.size() > 1;
    }

    public Floor current() {
        // currentIndex must lie within floors; ShaftScanner always builds it in range.
        return floors.get(currentIndex);
    }

    /** The 1-based number of the floor at {@code index}. */
    public int numberOf(int index) {
        // Index 0 is floor 1, so the bottom floor shows as number 1.
        return index + 1;
    }
}
