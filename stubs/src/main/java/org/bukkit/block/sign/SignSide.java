// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.block.sign;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface SignSide {

    List<Component> lines();
}
