// Stand-in for a Paper server, not Paper itself: loads plug-in jars, then plays them from its console.
package stubserver;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Holds worlds, players, listeners and commands, reads console lines (see the README) and prints one
 * line for each effect.
 */
public final class StandInServer implements Server, PluginManager {

    private record Registered(Listener listener, Method method, EventHandler settings) {
    }

    private final File root;
    private final Consumer<String> out;
    private final Map<String, StandInWorld> worlds = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    /** The permissions of plugin.yml with their defaults: true, false, op or not op. */
    final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("console: " + plain(message));
        }
    };
    private int tick;

    /** A server whose plugins/ folder lies under {@code root}, printing to {@code out}. */
    public StandInServer(File root, Consumer<String> out) {
        this.root = root;
        this.out = out;
        world("world");
        Bukkit.setServer(this);
    }

    /** Loads each plug-in jar named, then runs standard input line by line. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out::println);
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    static String where(Location location) {
        return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ();
    }

    void print(String line) {
        out.accept(line);
    }

    /** Reads plugin.yml from {@code jar} (a jar or a folder of classes), then enables its main class. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()))
                .forEach((label, spec) -> commands.put(label, new PluginCommand(String.valueOf(spec.get("usage")))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of()))
                .forEach((node, spec) -> permissionDefaults.put(node, String.valueOf(spec.get("default"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + name));
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
        print("enabled " + name + " " + description.get("version"));
    }

    /** Runs one console line; a line that cannot run prints why, and the server goes on. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (!words[0].isEmpty()) {
                command(words, line.trim());
            }
        } catch (RuntimeException | InterruptedException ex) {
            print("cannot run '" + line.trim() + "': " + ex.getMessage());
        }
    }

    private void command(String[] words, String line) throws InterruptedException {
        switch (words[0]) {
            case "block" -> world(words, 5).set(number(words[1]), number(words[2]), number(words[3]), material(words[4]));
            case "sign" -> world("world").sign(number(words[1]), number(words[2]), number(words[3]), material(words[4]),
                    Side.valueOf(words[5].toUpperCase(Locale.ROOT)), line.split("\\s+", 7)[6]);
            case "join" -> players.put(words[1], new StandInPlayer(this, words[1], at(words, 2)));
            case "tp" -> player(words[1]).location = at(words, 2);
            case "op" -> player(words[1]).op = true;
            case "perm" -> player(words[1]).permissions.put(words[2], Boolean.parseBoolean(words[3]));
            case "fly" -> player(words[1]).flying = words[2].equals("on");
            case "hold" -> player(words[1]).getInventory().setItem(0, new ItemStack(material(words[2])));
            case "jump" -> {
                if (fire(new PlayerJumpEvent(player(words[1]))).isCancelled()) {
                    print(words[1] + ": jump cancelled");
                }
            }
            case "sneak", "unsneak" -> {
                StandInPlayer player = player(words[1]);
                boolean sneaking = words[0].equals("sneak");
                if (!fire(new PlayerToggleSneakEvent(player, sneaking)).isCancelled()) {
                    player.sneaking = sneaking;
                }
            }
            case "rightclick" -> {
                StandInPlayer player = player(words[1]);
                for (EquipmentSlot hand : EquipmentSlot.values()) {
                    fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getWorld()
                            .getBlockAt(number(words[2]), number(words[3]), number(words[4])), hand));
                }
            }
            case "click" -> {
                StandInPlayer player = player(words[1]);
                Inventory menu = player.menu();
                Inventory clicked = words.length > 3 && words[3].equals("own") ? player.getInventory() : menu;
                if (fire(new InventoryClickEvent(menu, clicked, player, number(words[2]))).isCancelled()) {
                    print(words[1] + ": click cancelled");
                }
            }
            case "drag" -> {
                if (fire(new InventoryDragEvent(player(words[1]).menu())).isCancelled()) {
                    print(words[1] + ": drag cancelled");
                }
            }
            case "fall" -> print(words[1] + (fire(new EntityDamageEvent(player(words[1]),
                    EntityDamageEvent.DamageCause.FALL)).isCancelled() ? ": fall damage cancelled" : ": takes fall damage"));
            case "quit" -> {
                fire(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
            }
            case "wait" -> {
                Thread.sleep(number(words[1]));
                // The tick moves only on a wait line, by milliseconds over 50 (wait 1000 adds 20),
                // while Paper's tick advances on its own.
                tick += number(words[1]) / 50;
            }
            case "tab" -> tab(words[1], line.split("\\s+", 3)[2]);
            default -> {
                if (words.length > 1 && words[1].startsWith("/")) {
                    dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
                } else {
                    dispatch(console, line);
                }
            }
        }
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }

    StandInWorld world(String name) {
        return worlds.computeIfAbsent(name, key -> new StandInWorld(key, this));
    }

    /** The world named by the optional word at {@code index}, else "world". */
    private StandInWorld world(String[] words, int index) {
        return world(words.length > index ? words[index] : "world");
    }

    /** Feet at the whole block X Y Z from {@code index} on, centred, in the optional world after them. */
    private Location at(String[] words, int index) {
        return new Location(world(words, index + 3), number(words[index]) + 0.5, number(words[index + 1]),
                number(words[index + 2]) + 0.5, 0, 0);
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private <E extends Event> E fire(E event) {
        for (Registered handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.settings().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException ex) {
                // A throwing listener ends the event here and skips the handlers after it, and run
                // then prints the failure, while Paper logs the exception and still calls the
                // remaining handlers.
                throw new IllegalStateException("a listener failed: " + ex.getCause(), ex);
            }
        }
        return event;
    }

    private PluginCommand pluginCommand(String label) {
        // Only command names match, and aliases in plugin.yml are not read, unlike Paper.
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            throw new IllegalArgumentException("unknown command " + label);
        }
        return command;
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = pluginCommand(words[0]);
        // The command's permission from plugin.yml is neither read nor tested, whereas Paper
        // checks it before calling the executor.
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(Component.text(command.getUsage().replace("<command>", words[0])));
        }
    }

    /** Prints the completions of the last word of {@code line}, a command without its slash. */
    private void tab(String name, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = pluginCommand(words[0]);
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        print(name + " completions: " + command.getTabCompleter().onTabComplete(player(name), command, words[0], args));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public int getCurrentTick() {
        return tick;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods sees only public methods, so a private @EventHandler method is not registered
        // here, though Paper registers declared private handlers too.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null) {
                // The plugin argument is not kept, unlike Paper, which ties each handler to its
                // plugin.
                handlers.add(new Registered(listener, method, settings));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }
}
