// Stand-in for a Paper server's world, not Paper itself: blocks by position, AIR elsewhere, and sign texts.
package stubserver;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;

final class StandInWorld implements World {

    private final String name;
    private final StandInServer server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Map<Side, List<Component>>> signs = new HashMap<>();

    StandInWorld(String name, StandInServer server) {
        this.name = name;
        this.server = server;
    }

    void set(int x, int y, int z, Material material) {
        blocks.put(List.of(x, y, z), material);
        signs.remove(List.of(x, y, z));
    }

    /** Puts a sign block whose {@code side} reads {@code text}, lines split at '|'. */
    void sign(int x, int y, int z, Material material, Side side, String text) {
        blocks.put(List.of(x, y, z), material);
        signs.computeIfAbsent(List.of(x, y, z), key -> new EnumMap<>(Side.class))
                .put(side, Arrays.stream(text.split("\\|")).<Component>map(Component::text).toList());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMinHeight() {
        // These heights are fixed for every world, while Paper's Nether and End run from 0 to 256.
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Spot(this, x, y, z);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("particles " + particle + " x" + count + " at " + StandInServer.where(location));
    }

    private record Spot(StandInWorld world, int x, int y, int z) implements Block {

        @Override
        public Material getType() {
            return world.blocks.getOrDefault(List.of(x, y, z), Material.AIR);
        }

        @Override
        public Block getRelative(BlockFace face) {
            return new Spot(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }

        @Override
        public World getWorld() {
            return world;
        }

        /** Air, signs and liquids; full blocks are not. */
        @Override
        public boolean isPassable() {
            // Paper also counts other blocks without collision as passable, such as flowers and
            // tall grass, which are solid here.
            return getType().isAir() || getType().name().endsWith("SIGN") || isLiquid();
        }

        @Override
        public boolean isLiquid() {
            return getType() == Material.WATER || getType() == Material.LAVA;
        }

        @Override
        public BlockState getState(boolean useSnapshot) {
            Map<Side, List<Component>> sides = world.signs.get(List.of(x, y, z));
            if (sides == null) {
                return new BlockState() {
                };
            }
            // A side that was never written gives an empty list, while a sign side in Paper always
            // has four lines.
            return (Sign) side -> () -> sides.getOrDefault(side, List.of());
        }
    }
}
