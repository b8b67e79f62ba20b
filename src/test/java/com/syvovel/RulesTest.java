/*
 * Focused tests of the shaft scanner, the rider checks, settings parsing and the floor menu,
 * grouped in nested classes. Most cases use the local shaft helper. It builds the three-pad shaft
 * plus extra console lines, optionally with a config YAML, and puts alex on the bottom floor at y
 * 65. Cases that compare two set-ups give each its own subfolder of the temporary directory, so
 * each set-up reads its own config.
 */
package com.syvovel;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.syvovel.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The rules the jobs rest on, one case a branch that can go wrong. */
class RulesTest {

    @TempDir
    Path dir;

    /** A shaft of {@link Play#SHAFT} and the given pads, alex on its bottom floor. */
    private Play shaft(Path where, String yaml, String... lines) throws Exception {
        // The extra lines run after the pads are placed, so they can remove a pad (AIR) or add one
        // before alex joins.
        Play play = Play.shaft(where, yaml, lines);
        play.run("join alex 0 65 0");
        return play;
    }

    @Nested
    class Scanner {

        @Test
        void aGapLongerThanMaxGapEndsTheShaft() throws Exception {
            // This leaves pads at 64, 68 and 73. From 64 to 68 there are 3 blocks between, within
            // max-gap 3, but from 68 to 73 there are 4, so 73 is left out and the jump lands at 69
            // on floor 2 of 2.
            Play play = shaft(dir, "elevator:\n  max-gap: 3\n", "block 0 70 0 AIR", "block 0 68 0 IRON_BLOCK",
                    "block 0 76 0 AIR", "block 0 73 0 IRON_BLOCK");
            shows(play.run("jump alex"), "alex teleports to world 0.5 69.0 0.5", "alex action bar: Floor 2 (2/2)");
        }

        @Test
        void sameMaterialPerShaftKeepsOtherPadsOut() throws Exception {
            String blocks = "elevator:\n  blocks: [IRON_BLOCK, GOLD_BLOCK]\n  same-material-per-shaft: ";
            // With the setting on, the gold pad at 70 is not counted, so the shaft is the iron
            // pads at 64 and 76: two floors.
            Play same = shaft(dir.resolve("on"), blocks + "true\n", "block 0 70 0 GOLD_BLOCK");
            shows(same.run("jump alex"), "alex teleports to world 0.5 77.0 0.5", "alex action bar: Floor 2 (2/2)");
            Play mixed = shaft(dir.resolve("off"), blocks + "false\n", "block 0 70 0 GOLD_BLOCK");
            // With the setting off, the gold pad joins the shaft, giving three floors.
            shows(mixed.run("jump alex"), "alex teleports to world 0.5 71.0 0.5", "alex action bar: Floor 2 (2/3)");
        }

        @Test
        void maxFloorsKeepsTheCurrentPadInItsWindow() throws Exception {
            // With pads at 64, 70, 76 and 82 and max-floors 2, a sneak from 83 goes down to 77 and
            // reads (1/2). The window therefore holds the current pad and the one below it, not
            // the lowest two.
            Play play = shaft(dir, "elevator:\n  max-floors: 2\n", "block 0 82 0 IRON_BLOCK");
            shows(play.run("tp alex 0 83 0", "sneak alex"), "alex teleports to world 0.5 77.0 0.5",
                    "alex action bar: Floor 1 (1/2)");
        }

        @Test
        void signsAreReadAtTheConfiguredOffsetsOnEveryFaceAndSide() throws Exception {
            // With offsets [1], only a sign one block above the pad counts. Level, at the pad's
            // own height, is ignored, while Hall at y 71, read from its back side, names floor 2.
            Play play = shaft(dir, "floors:\n  sign-offsets: [1]\n", "sign 0 70 1 OAK_WALL_SIGN FRONT Level",
                    "sign -1 71 0 OAK_WALL_SIGN BACK Hall");
            shows(play.run("jump alex"), "alex action bar: Hall (2/3)");
        }

        @Test
        void anUnsafeFloorIsSkippedOrStopsTheRide() throws Exception {
            // Water at 72, two above pad 70, makes floor 2 unsafe, so the jump passes it and goes
            // on to 77.
            Play skip = shaft(dir.resolve("skip"), null, "block 0 72 0 WATER");
            shows(skip.run("jump alex"), "alex teleports to world 0.5 77.0 0.5");
            // With skipping off, the same water stops the ride with the blocked text and no
            // teleport.
            Play stop = shaft(dir.resolve("stop"), "behaviour:\n  skip-unsafe-floors: false\n", "block 0 72 0 WATER");
            assertEquals(List.of("alex hears BLOCK_NOTE_BLOCK_BASS 0.7 0.7", "alex action bar: The way there is blocked.",
                    "alex: jump cancelled"), stop.run("jump alex"));
        }
    }

    @Nested
    class Riders {

        @Test
        void worldsOutsideTheSettingsHaveNoElevators() throws Exception {
            // A whitelist holding only nether excludes world, so nothing at all is printed, not
            // even a cancelled jump.
            Play whitelist = shaft(dir.resolve("white"), "worlds:\n  mode: whitelist\n  list: [nether]\n");
            assertEquals(List.of(), whitelist.run("jump alex"));
            // With no mode given, listing WORLD still disables the world named world, so the name
            // matches regardless of case.
            Play blacklist = shaft(dir.resolve("black"), "worlds:\n  list: [WORLD]\n");
            assertEquals(List.of(), blacklist.run("jump alex"));
        }

        @Test
        void playersWithoutUseOrInFlightDoNotRide() throws Exception {
            Play play = shaft(dir, null);
            play.run("join bob 0 65 0", "perm alex syvovel.use false", "fly bob on");
            // Alex has lost syvovel.use and bob is flying, so neither jump nor the right-click
            // prints anything.
            assertEquals(List.of(), play.run("jump alex", "jump bob", "rightclick alex 0 64 0"));
        }
    }

    @Nested
    class Settings {

        @Test
        void anUnknownPadBlockLeavesIronBlocks() throws Exception {
            Play play = shaft(dir, "elevator:\n  blocks: [NOPE]\n");
            // The unknown name is warned about and dropped; with no blocks left the pads fall back
            // to IRON_BLOCK, so the iron shaft still works.
            shows(play.printed(), "[SyvoVel] WARNING: Unknown elevator block 'NOPE', ignoring it.",
                    "[SyvoVel] WARNING: No usable elevator blocks configured, falling back to IRON_BLOCK.");
            shows(play.run("jump alex"), "alex teleports to world 0.5 71.0 0.5");
        }

        @Test
        void nineMenuRowsGiveSix() throws Exception {
            Play play = shaft(dir, "gui:\n  rows: 9\n");
            // A value of 9 rows is capped at six rows, giving 54 slots.
            shows(play.run("rightclick alex 0 64 0"), "alex opens menu \"Elevator\" styled <dark_gray>Elevator, 54 slots");
        }

        @Test
        void anEmptyTextIsSilent() throws Exception {
            // The empty arrived text still lets the ride happen, but no action bar is sent.
            Play play = shaft(dir, "messages:\n  arrived: ''\n");
            List<String> out = play.run("jump alex");
            shows(out, "alex teleports to world 0.5 71.0 0.5");
            assertFalse(out.stream().anyMatch(line -> line.contains("action bar")), out::toString);
        }
    }

    @Nested
    class Menu {

        @Test
        void theLastPageMapsSlotsToFloorsAndHasOnlyThePreviousButton() throws Exception {
            Play play = new Play(dir, null);
            play.run(Play.tower(60));
            // Sixty pads: after opening the menu at y 1 and clicking Next page, alex sees page
            // two.
            play.run("join alex 0 1 0", "rightclick alex 0 0 0", "click alex 53");
            // Page 2 holds floors 15 down to 1 in slots 0 to 14; past them and at 53 nothing is.
            assertEquals(List.of("alex: click cancelled"), play.run("click alex 20"));
            // Slot 53 is empty on the last page, so clicking it only cancels the click.
            assertEquals(List.of("alex: click cancelled"), play.run("click alex 53"));
            // Slot 45 is Previous page and reopens page one with its Next arrow.
            shows(play.run("click alex 45"), "  slot 53: ARROW x1 \"Next page\" []");
            play.run("click alex 53");
            // Back on page two, slot 0 is floor 15, whose pad at 42 lands alex at 43.
            shows(play.run("click alex 0"), "alex teleports to world 0.5 43.0 0.5");
        }

        @Test
        void clicksOutsideTheMenuAndDragsAreCancelledWithoutTravel() throws Exception {
            Play play = shaft(dir, null);
            play.run("rightclick alex 0 64 0");
            // A click in alex's own inventory and a drag are both cancelled, and nothing rides.
            assertEquals(List.of("alex: click cancelled", "alex: drag cancelled"),
                    play.run("click alex 0 own", "drag alex 0"));
        }
    }
}
