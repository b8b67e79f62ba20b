// Stand-in for Paper 1.20.4's API, not Paper itself.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

public class PlayerJumpEvent extends PlayerEvent implements Cancellable {

    public PlayerJumpEvent(Player player) {
        super(player);
    }
}
