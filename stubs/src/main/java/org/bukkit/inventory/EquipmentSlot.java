// Stand-in for Paper 1.20.4's API, not Paper itself.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
