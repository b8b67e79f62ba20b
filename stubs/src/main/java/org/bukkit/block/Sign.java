// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public interface Sign extends BlockState {

    SignSide getSide(Side side);
}
