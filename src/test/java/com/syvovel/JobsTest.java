/*
 * End-to-end tests that drive the plug-in through the Play harness. Each test enables it in its
 * own temporary directory, and most build the three-pad shaft at x 0, z 0 with pads at 64, 70 and
 * 76. The tests then feed console lines such as join, jump, sneak, rightclick and click. Printed
 * lines are checked either exactly with assertEquals or as an unordered subset with shows, which
 * ignores extra lines.
 */
package com.syvovel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.syvovel.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** One test a job of the plug-in, played through the stand-in server. */
class JobsTest {

    /**
     * A rider lands one block above a pad, centred on it: the top pad at 76 gives y 77.0 at x and
     * z 0.5, and the bottom pad at 64 gives 65.0.
     */
    private static final String TOP = "alex teleports to world 0.5 77.0 0.5";
    private static final String BOTTOM = "alex teleports to world 0.5 65.0 0.5";

    /**
     * JUnit gives each test a fresh directory, so a config written in one test never reaches
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void enablingWritesTheBundledConfigOnlyWhenNoneIsThere() throws Exception {
        // With null yaml no file is written first, so enabling must copy the bundled config.yml,
        // byte for byte.
        Play fresh = new Play(dir, null);
        try (var bundled = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(bundled.readAllBytes()), Files.readString(fresh.config));
        }
        // The same directory gets a config written before enabling, and the file must stay exactly
        // as written rather than be replaced by the bundled copy.
        Play edited = new Play(dir, "gui:\n  rows: 2\n");
        assertEquals("gui:\n  rows: 2\n", Files.readString(edited.config));
    }

    @Test
    void jumpRidesUpOneFloorWithTheArrivedText() throws Exception {
        Play play = Play.shaft(dir, null);
        // A jump from floor 1 (y 65) rides one pad up to 70, landing at 71; the action bar shows
        // the floor name and then (index/count).
        List<String> out = play.run("sign 0 71 -1 OAK_WALL_SIGN FRONT <red>Lobby", "join alex 0 65 0", "jump alex");
        // The floor's name is filled in as plain text, not read as MiniMessage.
        shows(out, "alex: jump cancelled", "alex teleports to world 0.5 71.0 0.5",
                "alex hears ENTITY_ENDERMAN_TELEPORT 0.6 1.4", "alex action bar: <red>Lobby (2/3)");
    }

    @Test
    void sneakJumpRidesToTheTop() throws Exception {
        Play play = Play.shaft(dir, null);
        // On the bottom floor a sneak has nowhere to go, so only the bottom-floor text appears;
        // the later jump, made while still sneaking, goes to the top.
        shows(play.run("join alex 0 65 0", "sneak alex"), "alex action bar: You are on the bottom floor.");
        shows(play.run("jump alex"), TOP);
    }

    @Test
    void sneakRidesDownOneFloor() throws Exception {
        Play play = Play.shaft(dir, null);
        // From floor 2 at y 71, one sneak goes down a single floor to 65.
        shows(play.run("join alex 0 71 0", "sneak alex"), BOTTOM, "alex action bar: Floor 1 (1/3)");
    }

    @Test
    void doubleSneakRidesToTheBottom() throws Exception {
        Play play = Play.shaft(dir, null);
        shows(play.run("join alex 0 77 0", "sneak alex"), "alex teleports to world 0.5 71.0 0.5");
        // After the first sneak drops alex to 71, releasing and sneaking again ends on the bottom
        // floor at 65.
        shows(play.run("unsneak alex", "sneak alex"), BOTTOM);
    }

    @Test
    void jumpAtTheTopIsDeniedThenHeldOffByTheCooldown() throws Exception {
        Play play = Play.shaft(dir, null);
        // At the top, a jump is refused with the bass note and the top-floor text, and the jump
        // event is still cancelled.
        assertEquals(List.of("alex hears BLOCK_NOTE_BLOCK_BASS 0.7 0.7", "alex action bar: You are on the top floor.",
                "alex: jump cancelled"), play.run("join alex 0 77 0", "jump alex"));
        // An immediate second jump prints only the cancellation, with no sound or text.
        assertEquals(List.of("alex: jump cancelled"), play.run("jump alex"));
    }

    @Test
    void rightClickOpensTheMenuTopFloorFirst() throws Exception {
        Play play = Play.shaft(dir, null);
        // Stone at 71 fills the spot above the middle pad, so floor 2 shows as blocked; the sign
        // at x 1, y 77 names the top floor Roof.
        List<String> out = play.run("block 0 71 0 STONE", "sign 1 77 0 OAK_WALL_SIGN FRONT Roof",
                "join alex 0 65 0", "rightclick alex 0 64 0");
        // Floors are listed top first and each item's count equals its floor number; the player's
        // own floor uses ENDER_EYE.
        assertEquals(List.of("alex opens menu \"Elevator\" styled <dark_gray>Elevator, 54 slots",
                "  slot 0: PAPER x3 \"Roof\" [Floor 3 of 3, Height Y 77, Click to travel]",
                "  slot 1: BARRIER x2 \"Floor 2\" [Floor 2 of 3, Height Y 71, Blocked]",
                "  slot 2: ENDER_EYE x1 \"Floor 1\" [Floor 1 of 3, Height Y 65, You are here]"), out);
    }

    @Test
    void menuClickTravelsAndNextPageOpensPageTwo() throws Exception {
        Play play = Play.shaft(dir, null);
        play.run("join alex 0 65 0", "rightclick alex 0 64 0");
        // Slot 0 holds the top floor, so clicking it closes the menu and rides to 77.
        shows(play.run("click alex 0"), "alex closes menu", TOP);
        // A pad added below while the menu is open, or another shaft under the player, moves the indices.
        play.run("rightclick alex 0 76 0", "block 0 58 0 IRON_BLOCK");
        // Even with the pad at 58 added after the menu opened, slot 2 still lands alex at 65.0.
        shows(play.run("click alex 2"), "alex teleports to world 0.5 65.0 0.5");
        play.run("rightclick alex 0 64 0", "block 5 64 5 IRON_BLOCK", "block 5 70 5 IRON_BLOCK", "tp alex 5 65 5");
        // Alex now stands on a second, two-pad shaft at x 5, z 5, so clicking slot 2 only closes
        // the menu and cancels the click, with no teleport.
        assertEquals(List.of("alex closes menu", "alex: click cancelled"), play.run("click alex 2"));

        Play tall = new Play(dir.resolve("tall"), null);
        // Sixty pads three blocks apart, from y 0 to 177, need more than one 54-slot page.
        tall.run(Play.tower(60));
        // Page one ends in a Next page arrow in slot 53, the last slot.
        shows(tall.run("join alex 0 1 0", "rightclick alex 0 0 0"), "  slot 53: ARROW x1 \"Next page\" []");
        // Page two opens with floor 15, so page one held 45 floors (60 down to 16); floor 15's pad
        // sits at 14 × 3 = 42, giving y 43. Previous page sits in slot 45, the first slot of the
        // bottom row.
        shows(tall.run("click alex 53"), "  slot 0: PAPER x15 \"Floor 15\" [Floor 15 of 60, Height Y 43, Click to travel]",
                "  slot 45: ARROW x1 \"Previous page\" []");
    }

    @Test
    void fallDamageIsWaivedOnceAfterARideUntilTheGraceEnds() throws Exception {
        // The config sets a grace of 2 ticks for the fall-damage waiver.
        Play play = Play.shaft(dir, "behaviour:\n  fall-damage-grace-ticks: 2\n");
        play.run("join alex 0 65 0", "jump alex");
        // Only the first fall after the ride is waived; the second one takes damage.
        assertEquals(List.of("alex: fall damage cancelled", "alex: takes fall damage"), play.run("fall alex", "fall alex"));
        // After the waits the jump rides to the top again, but the further wait of 150 outlasts
        // the grace, so this fall does hurt.
        shows(play.run("wait 300", "jump alex", "wait 150", "fall alex"), TOP, "alex: takes fall damage");
    }

    @Test
    void reloadAppliesAnEditedConfigForOperatorsOnly() throws Exception {
        Play play = Play.shaft(dir, null);
        play.run("join alex 0 65 0", "join bob 0 65 0", "op alex");
        // The file now sets only messages.arrived, so every other key falls back to its bundled
        // text.
        Files.writeString(play.config, "messages:\n  arrived: 'Now at <floor>'\n");
        // Bob lacks the reload permission, so the old arrived text still shows Floor 2 (2/3).
        shows(play.run("bob /syvovel reload", "jump bob"), "bob chat: You may not do that.",
                "bob action bar: Floor 2 (2/3)");
        // Alex is an operator, so his reload applies the new text, which fills <floor> with Floor
        // 2.
        shows(play.run("alex /syvovel reload", "jump alex"), "alex chat: SyvoVel settings reloaded.",
                "alex action bar: Now at Floor 2");
    }

    @Test
    void rideCommandsRideForPlayersOnly() throws Exception {
        Play play = Play.shaft(dir, null);
        // The argument TOP is lower-cased before matching, so the upper-case form rides too.
        shows(play.run("join alex 0 65 0", "alex /syvovel TOP"), TOP);
        // A line without a player name comes from the console, which gets the players-only text.
        assertEquals(List.of("console: Only players can ride an elevator."), play.run("syvovel up"));
    }

    @Test
    void completionOffersReloadToOperatorsOnly() throws Exception {
        Play play = new Play(dir, null);
        play.run("join alex 0 65 0", "join bob 0 65 0", "op alex");
        // For "r", reload is offered only to a sender with the permission, and no ride word starts
        // with r.
        assertEquals(List.of("alex completions: [reload]", "bob completions: []"),
                play.run("tab alex syvovel r", "tab bob syvovel r"));
    }
}
