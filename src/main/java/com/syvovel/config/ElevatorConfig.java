/*
 * Reads every setting once, in the constructor, into final fields. Bad names fall back to a
 * default and log a warning, and numbers are clamped into usable ranges. After construction the
 * getters only return fields, so new settings arrive as a whole new object rather than by changing
 * this one. The pad set is never empty. A null sound or particle means that effect is switched
 * off.
 */
package com.syvovel.config;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The plugin's knobs, read once out of {@code config.yml} and ready to use without touching the
 * configuration object again.
 */
public final class ElevatorConfig {

    /** How {@code worlds.mode} reads the {@code worlds.list} block below it. */
    public enum WorldMode {
        /** The plugin works everywhere except the listed worlds. */
        BLACKLIST,
        /** The plugin works only in the listed worlds. */
        WHITELIST
    }

    /**
     * Filled only in the constructor; by its end it holds at least one block material.
     */
    private final Set<Material> padBlocks = EnumSet.noneOf(Material.class);

    private final boolean sameMaterialPerShaft;
    private final int maxGap;
    private final int maxFloors;

    private final boolean jumpUp;
    private final boolean sneakDown;
    private final boolean sneakJumpToTop;
    private final boolean doubleSneakToBottom;
    private final long doubleSneakWindowMs;
    private final boolean guiOnRightClick;
    private final boolean guiRequiresEmptyHand;

    private final long cooldownMs;
    private final boolean requireSafeLanding;
    private final boolean skipUnsafeFloors;
    private final boolean cancelFallDamage;
    private final int fallDamageGraceTicks;
    private final boolean keepMomentum;
    private final boolean denyWhileFlying;

    private final boolean useSigns;
    /**
     * Immutable, so the getter can hand it out directly.
     */
    private final List<Integer> signOffsets;
    private final String unnamedFloor;
    private final boolean showActionBar;

    /**
     * A null sound is silent; callers check for null before playing it.
     */
    private final Sound arriveSound;
    private final float arriveVolume;
    private final float arrivePitch;
    private final Sound blockedSound;
    private final float blockedVolume;
    private final float blockedPitch;
    /**
     * A null particle disables the particle effect.
     */
    private final Particle particle;
    private final int particleCount;

    private final WorldMode worldMode;
    /**
     * Holds lower-cased names, so world matching ignores case.
     */
    private final Set<String> worldList = new HashSet<>();

    private final String guiTitle;
    private final Material guiFloorItem;
    private final Material guiCurrentItem;
    private final Material guiBlockedItem;
    private final int guiRows;

    public ElevatorConfig(Plugin plugin, FileConfiguration cfg) {
        // Each entry must resolve to a placeable block material. An entry that resolves to a
        // non-block material, or to nothing, is logged and skipped rather than aborting the load.
        for (String raw : cfg.getStringList("elevator.blocks")) {
            Material material = Material.matchMaterial(raw);
            if (material == null || !material.isBlock()) {
                plugin.getLogger().warning("Unknown elevator block '" + raw + "', ignoring it.");
                continue;
            }
            padBlocks.add(material);
        }
        // If no entry survives, for example when the list is missing or holds only item names,
        // iron blocks become the only pad so that isPad still matches something.
        if (padBlocks.isEmpty()) {
            plugin.getLogger().warning("No usable elevator blocks configured, falling back to IRON_BLOCK.");
            padBlocks.add(Material.IRON_BLOCK);
        }
        this.sameMaterialPerShaft = cfg.getBoolean("elevator.same-material-per-shaft", true);
        // At least one non-pad block can always be bridged; a configured 0 or -3 becomes 1.
        this.maxGap = Math.max(1, cfg.getInt("elevator.max-gap", 24));
        // A shaft needs two floors to go anywhere, so values below 2 are raised; -5 becomes 2.
        this.maxFloors = Math.max(2, cfg.getInt("elevator.max-floors", 64));

        this.jumpUp = cfg.getBoolean("controls.jump-up", true);
        this.sneakDown = cfg.getBoolean("controls.sneak-down", true);
        this.sneakJumpToTop = cfg.getBoolean("controls.sneak-jump-to-top", true);
        this.doubleSneakToBottom = cfg.getBoolean("controls.double-sneak-to-bottom", true);
        // Negative windows are clamped to 0.
        this.doubleSneakWindowMs = Math.max(0, cfg.getLong("controls.double-sneak-window-ms", 400));
        this.guiOnRightClick = cfg.getBoolean("controls.gui-on-right-click", true);
        this.guiRequiresEmptyHand = cfg.getBoolean("controls.gui-requires-empty-hand", true);

        // Clamped to 0 at minimum; 0 turns the cooldown check off entirely.
        this.cooldownMs = Math.max(0, cfg.getLong("behaviour.cooldown-ms", 250));
        this.requireSafeLanding = cfg.getBoolean("behaviour.require-safe-landing", true);
        this.skipUnsafeFloors = cfg.getBoolean("behaviour.skip-unsafe-floors", true);
        this.cancelFallDamage = cfg.getBoolean("behaviour.cancel-fall-damage", true);
        // Fall-grace length in server ticks, clamped to 0 at minimum.
        this.fallDamageGraceTicks = Math.max(0, cfg.getInt("behaviour.fall-damage-grace-ticks", 100));
        this.keepMomentum = cfg.getBoolean("behaviour.keep-momentum", false);
        this.denyWhileFlying = cfg.getBoolean("behaviour.deny-while-flying", true);

        this.useSigns = cfg.getBoolean("floors.use-signs", true);
        List<Integer> offsets = cfg.getIntegerList("floors.sign-offsets");
        // With no offsets configured, signs are searched at pad level and one block above (offsets
        // 0 and 1).
        this.signOffsets = offsets.isEmpty() ? List.of(0, 1) : List.copyOf(offsets);
        // %floor% and %total% are replaced with the 1-based floor number and the floor count when
        // no sign names the floor.
        this.unnamedFloor = cfg.getString("floors.unnamed-floor", "Floor %floor%");
        this.showActionBar = cfg.getBoolean("floors.show-action-bar", true);

        this.arriveSound = sound(plugin, cfg.getString("effects.arrive-sound", "ENTITY_ENDERMAN_TELEPORT"));
        // Volumes and pitches are narrowed from double to float and are not range-checked.
        this.arriveVolume = (float) cfg.getDouble("effects.arrive-volume", 0.6);
        this.arrivePitch = (float) cfg.getDouble("effects.arrive-pitch", 1.4);
        this.blockedSound = sound(plugin, cfg.getString("effects.blocked-sound", "BLOCK_NOTE_BLOCK_BASS"));
        this.blockedVolume = (float) cfg.getDouble("effects.blocked-volume", 0.7);
        this.blockedPitch = (float) cfg.getDouble("effects.blocked-pitch", 0.7);
        this.particle = particle(plugin, cfg.getString("effects.particle", "CLOUD"));
        // Negative counts become 0, and a count of 0 spawns no particles.
        this.particleCount = Math.max(0, cfg.getInt("effects.particle-count", 18));

        WorldMode mode;
        try {
            // Upper-cased with the root locale, so "whitelist" and "WhiteList" both match. Any
            // other word falls back to BLACKLIST. With an empty list, that fallback allows every
            // world.
            mode = WorldMode.valueOf(cfg.getString("worlds.mode", "BLACKLIST").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().warning("worlds.mode must be BLACKLIST or WHITELIST, using BLACKLIST.");
            mode = WorldMode.BLACKLIST;
        }
        this.worldMode = mode;
        // Names are lower-cased here and again in worldAllowed, so the comparison ignores case.
        for (String world : cfg.getStringList("worlds.list")) {
            worldList.add(world.toLowerCase(Locale.ROOT));
        }

        this.guiTitle = cfg.getString("gui.title", "<dark_gray>Elevator");
        this.guiFloorItem = item(plugin, cfg.getString("gui.floor-item", "PAPER"), Material.PAPER);
        this.guiCurrentItem = item(plugin, cfg.getString("gui.current-item", "ENDER_EYE"), Material.ENDER_EYE);
        this.guiBlockedItem = item(plugin, cfg.getString("gui.blocked-item", "BARRIER"), Material.BARRIER);
        // Clamped to between 1 and 6 rows, the largest chest inventory; 9 becomes 6 and 0 becomes
        // 1.
        this.guiRows = Math.min(6, Math.max(1, cfg.getInt("gui.rows", 6)));
    }

    /**
     * "NONE" in any case, or a missing value, deliberately yields no sound without a warning. An
     * unrecognised name also yields null but logs a warning first.
     */
    private static Sound sound(Plugin plugin, String name) {
        if (name == null || name.equalsIgnoreCase("NONE")) {
            return null;
        }
        try {
            return Sound.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().log(Level.WARNING, "Unknown sound '" + name + "', it will be silent.");
            return null;
        }
    }

    /**
     * Same rules as sound: "NONE" or a missing value silently disables the effect, and an unknown
     * name warns, then disables it.
     */
    private static Particle particle(Plugin plugin, String name) {
        if (name == null || name.equalsIgnoreCase("NONE")) {
            return null;
        }
        try {
            return Particle.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().log(Level.WARNING, "Unknown particle '" + name + "', it will be invisible.");
            return null;
        }
    }

    /**
     * Air is rejected because it cannot be shown as an item. A missing name, an unknown name or
     * air logs a warning and returns the caller's fallback.
     */
    private static Material item(Plugin plugin, String name, Material fallback) {
        Material material = name == null ? null : Material.matchMaterial(name);
        if (material == null || material.isAir()) {
            plugin.getLogger().warning("Unknown item '" + name + "', using " + fallback + ".");
            return fallback;
        }
        return material;
    }

    public boolean isPad(Material material) {
        return padBlocks.contains(material);
    }

    /**
     * Returns an immutable copy, so callers cannot change the configured pad set.
     */
    public Set<Material> padBlocks() {
        return Set.copyOf(padBlocks);
    }

    public boolean sameMaterialPerShaft() {
        return sameMaterialPerShaft;
    }

    public int maxGap() {
        return maxGap;
    }

    public int maxFloors() {
        return maxFloors;
    }

    public boolean jumpUp() {
        return jumpUp;
    }

    public boolean sneakDown() {
        return sneakDown;
    }

    public boolean sneakJumpToTop() {
        return sneakJumpToTop;
    }

    public boolean doubleSneakToBottom() {
        return doubleSneakToBottom;
    }

    public long doubleSneakWindowMs() {
        return doubleSneakWindowMs;
    }

    public boolean guiOnRightClick() {
        return guiOnRightClick;
    }

    public boolean guiRequiresEmptyHand() {
        return guiRequiresEmptyHand;
    }

    public long cooldownMs() {
        return cooldownMs;
    }

    public boolean requireSafeLanding() {
        return requireSafeLanding;
    }

    public boolean skipUnsafeFloors() {
        return skipUnsafeFloors;
    }

    public boolean cancelFallDamage() {
        return cancelFallDamage;
    }

    public int fallDamageGraceTicks() {
        return fallDamageGraceTicks;
    }

    public boolean keepMomentum() {
        return keepMomentum;
    }

    public boolean denyWhileFlying() {
        return denyWhileFlying;
    }

    public boolean useSigns() {
        return useSigns;
    }

    /**
     * This list is immutable.
     */
    public List<Integer> signOffsets() {
        return signOffsets;
    }

    public String unnamedFloor() {
        return unnamedFloor;
    }

    public boolean showActionBar() {
        return showActionBar;
    }

    public Sound arriveSound() {
        return arriveSound;
    }

    public float arriveVolume() {
        return arriveVolume;
    }

    public float arrivePitch() {
        return arrivePitch;
    }

    public Sound blockedSound() {
        return blockedSound;
    }

    public float blockedVolume() {
        return blockedVolume;
    }

    public float blockedPitch() {
        return blockedPitch;
    }

    public Particle particle() {
        return particle;
    }

    public int particleCount() {
        return particleCount;
    }

    public String guiTitle() {
        return guiTitle;
    }

    public Material guiFloorItem() {
        return guiFloorItem;
    }

    public Material guiCurrentItem() {
        return guiCurrentItem;
    }

    public Material guiBlockedItem() {
        return guiBlockedItem;
    }

    public int guiRows() {
        return guiRows;
    }

    /** Whether the plugin may run in the given world, per {@code worlds.mode} and {@code worlds.list}. */
    public boolean worldAllowed(String worldName) {
        // worldName must not be null. With WHITELIST and list [world], "World" is listed and
        // allowed; with BLACKLIST the same name is denied.
        boolean listed = worldList.contains(worldName.toLowerCase(Locale.ROOT));
        return worldMode == WorldMode.WHITELIST ? listed : !listed;
    }
}
