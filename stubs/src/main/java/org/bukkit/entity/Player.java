// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {

    boolean isFlying();

    boolean isSneaking();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
