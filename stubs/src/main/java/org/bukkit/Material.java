// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true), STONE(true), IRON_BLOCK(true), GOLD_BLOCK(true), OAK_WALL_SIGN(true),
    WATER(true), LAVA(true), BARRIER(true), PAPER(false), ENDER_EYE(false), ARROW(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    /** Case-insensitive, with or without the "minecraft:" prefix; null when there is no such material. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        try {
            return valueOf(key);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
