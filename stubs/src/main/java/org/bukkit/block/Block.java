// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    Material getType();

    Block getRelative(BlockFace face);

    int getX();

    int getY();

    int getZ();

    World getWorld();

    boolean isPassable();

    boolean isLiquid();

    BlockState getState(boolean useSnapshot);
}
