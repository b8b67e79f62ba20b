// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {

    private final boolean sneaking;

    public PlayerToggleSneakEvent(Player player, boolean sneaking) {
        super(player);
        this.sneaking = sneaking;
    }

    /** The new state; the player's own isSneaking changes after the event. */
    public boolean isSneaking() {
        return sneaking;
    }
}
