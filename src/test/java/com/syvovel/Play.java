package com.syvovel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import stubserver.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The stand-in server with the plug-in loaded from target/classes, as its start loads the jar. */
final class Play {

    /** Three floors at x 0, z 0: pads at 64, 70 and 76. */
    static final String[] SHAFT = {"block 0 64 0 IRON_BLOCK", "block 0 70 0 IRON_BLOCK", "block 0 76 0 IRON_BLOCK"};

    private final List<String> out = new ArrayList<>();
    private final StandInServer server;
    final Path config;

    /** Enables the plug-in with {@code yaml} as plugins/SyvoVel/config.yml, or with none when null. */
    Play(Path dir, String yaml) throws Exception {
        config = dir.resolve("plugins/SyvoVel/config.yml");
        if (yaml != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, yaml);
        }
        server = new StandInServer(dir.toFile(), out::add);
        server.load(new File("target/classes"));
    }

    /** Enables the plug-in with {@code yaml}, builds {@link #SHAFT} and runs {@code lines}. */
    static Play shaft(Path dir, String yaml, String... lines) throws Exception {
        Play play = new Play(dir, yaml);
        play.run(SHAFT);
        play.run(lines);
        return play;
    }

    /** A column of {@code floors} pads at x 0, z 0, three blocks apart from y 0 up. */
    static String[] tower(int floors) {
        return IntStream.range(0, floors).mapToObj(i -> "block 0 " + i * 3 + " 0 IRON_BLOCK").toArray(String[]::new);
    }

    /** Runs the console lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) {
            server.run(line);
        }
        return List.copyOf(out.subList(from, out.size()));
    }

    /** Everything printed since the start. */
    List<String> printed() {
        return List.copyOf(out);
    }

    /** Asserts that {@code out} holds each of {@code lines}. */
    static void shows(List<String> out, String... lines) {
        assertTrue(out.containsAll(List.of(lines)), () -> "printed " + out);
    }
}
