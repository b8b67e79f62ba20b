// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, BLOCK_NOTE_BLOCK_BASS
}
