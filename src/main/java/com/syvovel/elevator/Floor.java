package com.syvovel.elevator;

import org.bukkit.Material;

/**
 * One stop of a shaft: the pad's height, what the pad is made of, what the floor is called, and
 * whether the space above the pad is clear enough to land in.
 */
public record Floor(int y, Material material, String name, boolean safe) {
}
