package com.syvovel.elevator;

import com.syvovel.config.ElevatorConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;

/**
 * Walks a column of elevator blocks and turns it into a {@link Shaft}.
 *
 * <p>The scan starts at the pad the player stands on and looks up and down for matching pads. Gaps
 * of up to {@code elevator.max-gap} non-matching blocks are bridged.
 */
public final class ShaftScanner {

    private static final BlockFace[] SIGN_FACES = {
            BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST
    };

    private final ElevatorConfig config;

    public ShaftScanner(ElevatorConfig config) {
        this.config = config;
    }

    /**
     * Scans the column containing {@code pad}.
     *
     * @return the shaft, or {@code null} when {@code pad} is not an elevator block
     */
    public Shaft scan(Block pad) {
        if (!config.isPad(pad.getType())) {
            return null;
        }
        // With same-material-per-shaft, only this material extends the shaft.
        Material anchor = pad.getType();
        List<Block> below = collect(pad, -1, anchor);
        List<Block> above = collect(pad, 1, anchor);

        // Bottom-up: reversed descending walk, current pad, ascending walk.
        List<Block> pads = new ArrayList<>(below.size() + above.size() + 1);
        // below was walked downward, nearest pad first; reversing makes it run bottom-up.
        Collections.reverse(below);
        pads.addAll(below);
        pads.add(pad);
        pads.addAll(above);

        // Cap the shaft at elevator.max-floors, keeping the current pad inside the window.
        if (pads.size() > config.maxFloors()) {
            int currentAt = below.size();
            int from = Math.max(0, Math.min(currentAt, pads.size() - config.maxFloors()));
            pads = new ArrayList<>(pads.subList(from, Math.min(pads.size(), from + config.maxFloors())));
            // Trimmed by the same offset so below.size() stays the current pad's index inside the
            // window.
            below = below.subList(Math.min(below.size(), from), below.size());
        }

        List<Floor> floors = new ArrayList<>(pads.size());
        // Numbers count from the window's bottom, not from the column's lowest pad.
        int number = 1;
        for (Block block : pads) {
            floors.add(new Floor(block.getY(), block.getType(), nameOf(block, number, pads.size()), isSafe(block)));
            number++;
        }
        return new Shaft(pad.getWorld(), pad.getX(), pad.getZ(), List.copyOf(floors), below.size());
    }

    /** Collects matching pads in one vertical direction from (but not including) {@code pad}. */
    private List<Block> collect(Block pad, int step, Material anchor) {
        List<Block> found = new ArrayList<>();
        int minY = pad.getWorld().getMinHeight();
        // getMaxHeight is exclusive, hence the -1.
        int maxY = pad.getWorld().getMaxHeight() - 1;
        int gap = 0;
        for (int y = pad.getY() + step; y >= minY && y <= maxY; y += step) {
            Block block = pad.getWorld().getBlockAt(pad.getX(), y, pad.getZ());
            if (matches(block.getType(), anchor)) {
                found.add(block);
                gap = 0;
                // Each direction stops at maxFloors pads; the window cut in scan trims any excess
                // beyond that.
                if (found.size() >= config.maxFloors()) {
                    break;
                }
            } else if ((++gap) > config.maxGap()) {
                break;
            }
        }
        return found;
    }

    private boolean matches(Material material, Material anchor) {
        // When materials may mix, any configured pad type joins the shaft.
        return config.sameMaterialPerShaft() ? material == anchor : config.isPad(material);
    }

    /**
     * Whether a player can stand on {@code pad} — two clear, non-liquid blocks above it. Always true
     * when safe landing is not required.
     */
    public boolean isSafe(Block pad) {
        if (!config.requireSafeLanding()) {
            return true;
        }
        Block feet = pad.getRelative(BlockFace.UP);
        Block head = feet.getRelative(BlockFace.UP);
        return passable(feet) && passable(head);
    }

    private static boolean passable(Block block) {
        // Liquids are excluded separately because water counts as passable.
        return block.isPassable() && !block.isLiquid();
    }

    /** The floor's name: a nearby sign's first non-empty line, else the configured fallback. */
    private String nameOf(Block pad, int number, int total) {
        if (config.useSigns()) {
            // Offsets are tried in config order, each against north, east, south, west; the first
            // sign with text wins. Offsets are relative to the pad, so 1 is beside the player's
            // feet.
            for (int offset : config.signOffsets()) {
                for (BlockFace face : SIGN_FACES) {
                    Block candidate = pad.getWorld().getBlockAt(pad.getX(), pad.getY() + offset, pad.getZ())
                            .getRelative(face);
                    String name = readSign(candidate);
                    if (name != null) {
                        return name;
                    }
                }
            }
        }
        // Example: "Floor %floor%/%total%" on the second of five floors gives "Floor 2/5".
        return config.unnamedFloor()
                .replace("%floor%", String.valueOf(number))
                .replace("%total%", String.valueOf(total));
    }

    /** The first non-empty line of the sign at {@code block}, or {@code null} when it has none. */
    private static String readSign(Block block) {
        // getState(false) reads the live block state without a snapshot, which is enough here
        // because nothing is written.
        if (!(block.getState(false) instanceof Sign sign)) {
            return null;
        }
        // The front side is read before the back; the first non-blank line of either is the name.
        for (Side side : Side.values()) {
            for (Component line : sign.getSide(side).lines()) {
                String text = PlainTextComponentSerializer.plainText().serialize(line).trim();
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
