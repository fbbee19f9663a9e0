/*
 * Runs the mod end to end on the one StandInServer that every test shares. run() feeds it console
 * lines and returns what they printed, and assertions compare that text with fields read straight
 * off the players. The server, its world and KnockedDownConfig's static instance persist across
 * tests, so tests that change the config put it back in finally blocks. The checks cover which
 * clients receive sync packets, action-bar and chat lines, command replies, health, effects, pose,
 * field_7520 and points.
 */
package com.obsarex.knockeddown;

import static org.junit.jupiter.api.Assertions.*;

import com.obsarex.knockeddown.config.KnockedDownConfig;
import com.obsarex.knockeddown.network.KnockdownSyncPacket;
import com.obsarex.knockeddown.state.KnockdownState;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

// Each test acts through the stand-in server's console, as a user types it, with players of its own.
class KnockedDownTest {
    /**
     * Read when the test class initializes, so it is non-null only if StandInServer.start has
     * already run, which GameSession's boot arranges.
     */
    private static final StandInServer SERVER = StandInServer.instance;

    private static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Every System.out print during execute goes into the buffer, including the client
        // receipts from ServerPlayNetworking.send and the messages execute prints for bad lines.
        // Autoflush keeps nothing held back in the PrintStream.
        System.setOut(new PrintStream(captured, true));
        try {
            for (String line : lines) SERVER.execute(line);
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    /**
     * This is a plain map lookup, so a name that never joined or has left gives null instead of
     * the exception that StandInServer's own lookup throws.
     */
    private static class_3222 player(String name) { return SERVER.players.get(name); }

    @Test
    void startCallsTheEntryPointsWhichRegisterTheCommand() {
        // This error can only come from the revive command itself, since an unregistered literal
        // would print Unknown or incomplete command instead. So the text proves the entry points
        // registered the command at start.
        assertTrue(run("cmd console revive").contains("[console error] This command can only be used by a player"));
    }

    @Test
    void configIsWrittenWithDefaultsReadAndKeepsDefaultsWhenUnreadable() throws Exception {
        // The path is relative to the working directory, like the config folder the loader
        // reports, so this is the file load() reads and writes.
        Path file = Path.of("config", "knockeddown.json");
        try {
            Files.deleteIfExists(file);
            KnockedDownConfig.load();
            // Matching the space after the colon relies on the pretty printing that GSON is built
            // with.
            assertTrue(Files.readString(file).contains("\"knockdownDuration\": 10"));
            Files.writeString(file, "{\"knockdownDuration\": 3, \"pvpDamageOnly\": true}");
            KnockedDownConfig.load();
            assertEquals(3, KnockedDownConfig.getInstance().knockdownDuration);
            assertTrue(KnockedDownConfig.getInstance().pvpDamageOnly);
            // Text that Gson cannot read as an object throws a runtime exception inside load(),
            // which resets both fields to 10 and false instead of keeping 3 and true.
            Files.writeString(file, "not json");
            KnockedDownConfig.load();
            assertEquals(10, KnockedDownConfig.getInstance().knockdownDuration);
            assertFalse(KnockedDownConfig.getInstance().pvpDamageOnly);
        } finally {
            // Deleting the file and loading again rewrites a default file and gives later tests a
            // fresh default instance.
            Files.deleteIfExists(file);
            KnockedDownConfig.load();
        }
    }

    @Test
    void lethalHitKnocksDownAndSyncsWithin128Blocks() {
        // Ben and Cid join 5 and 500 blocks along x, one on each side of the 128 blocks in the
        // test name. The first 5-point hit leaves Ann on 15, so the 30-point hit that follows is
        // lethal.
        run("join Ann", "join Ben 5 0 0", "join Cid 500 0 0", "damage Ann 5 Ben");
        assertEquals(15, player("Ann").health);
        String out = run("damage Ann 30 Ben");
        class_3222 ann = player("Ann");
        assertEquals(1, ann.health);
        assertEquals(3, ann.effects.get(class_1294.field_5909).amplifier());
        assertTrue(ann.effects.containsKey(class_1294.field_38092) && ann.swimming);
        // Only the leading values are matched, because the printed packet goes on with countdown
        // values that are not checked here.
        String down = "KnockdownSyncPacket[entityId=" + ann.id + ", isKnockedDown=true";
        assertTrue(out.contains("[Ann client] receives " + down) && out.contains("[Ben client] receives " + down), out);
        assertFalse(out.contains("[Cid client]"), out);
        assertTrue(out.contains("[Ann action bar] You have been knocked down!"), out);
        run("damage Ann 50");
        assertEquals(1, ann.health);
        assertFalse(ann.dead);

        // Absorption takes the first 4 of the 22 points, and the other 18 bring 20 health down to
        // 2, so the hit is not lethal and Abe stays up.
        run("join Abe", "absorb Abe 4", "damage Abe 22");
        assertEquals(2, player("Abe").health);
        assertFalse(KnockdownState.isKnockedDown(player("Abe")));

        // A non-player class_1309 still dies from 30 points, even with the downed Ann as the
        // source.
        class_1309 mob = new class_1309();
        mob.damage(new class_1282(ann), 30);
        assertTrue(mob.dead);
    }

    @Test
    void pvpOnlyModeLetsOtherLethalHitsKill() {
        // The flag is set on the shared instance and reset in finally before any assertion, so a
        // failing line cannot leave PvP-only mode on for later tests.
        KnockedDownConfig.getInstance().pvpDamageOnly = true;
        try {
            run("join Pia", "join Pete", "damage Pia 30", "damage Pete 30 Pia");
        } finally {
            KnockedDownConfig.getInstance().pvpDamageOnly = false;
        }
        assertTrue(player("Pia").dead);
        assertTrue(KnockdownState.isKnockedDown(player("Pete")));
    }

    @Test
    void sneakingWithAnEmptyHandRevivesAndEverythingElsePasses() {
        // Rob is downed at level 6. After 20 countdown ticks, field_7520 shows the countdown (9 in
        // the countdown test's trace), so the later check for 6 shows that the revive restored the
        // stored level.
        run("join Rae", "join Rob", "join Rex", "xp Rob 6", "damage Rob 30 Rae", "tick 20");
        // Each use here lacks one condition and must PASS: Rae not sneaking, Rae holding a stick,
        // Rae aiming at Rex who is up, and, below, a player whose world is a class_638.
        assertTrue(run("use Rae Rob").contains("use: PASS"));
        assertTrue(run("sneak Rae on", "hold Rae stick", "use Rae Rob").contains("use: PASS"));
        assertTrue(run("hold Rae empty", "use Rae Rex").contains("use: PASS"));
        class_1657 clientSide = new class_1657();
        clientSide.world = new class_638(SERVER.world);
        clientSide.sneaking = true;
        assertEquals(class_1269.PASS, UseEntityCallback.EVENT.invoker().interact(clientSide, clientSide.world, class_1268.MAIN_HAND, player("Rob"), null));
        assertTrue(KnockdownState.isKnockedDown(player("Rob")));

        String out = run("use Rae Rob");
        assertTrue(out.contains("use: SUCCESS") && out.contains("[Rob] You have been revived by Rae") && out.contains("[Rae] You revived Rob"), out);
        class_3222 rob = player("Rob");
        assertEquals(5, rob.health);
        assertTrue(rob.effects.isEmpty());
        assertFalse(rob.swimming || KnockdownState.isKnockedDown(rob));
        assertEquals(6, rob.field_7520);
        assertEquals(0, rob.points);
        assertTrue(out.contains("entityId=" + rob.id + ", isKnockedDown=false"), out);
    }

    @Test
    void reviveCommandRevivesOnlyADownPlayer() {
        assertTrue(run("join Sam", "cmd Sam revive").contains("[Sam error] You are not knocked down!"));
        String out = run("xp Sam 4", "damage Sam 30", "tick 5", "cmd Sam revive");
        assertTrue(out.contains("[Sam] You have been revived!"), out);
        assertEquals(5, player("Sam").health);
        assertEquals(4, player("Sam").field_7520);
        assertFalse(KnockdownState.isKnockedDown(player("Sam")));
    }

    @Test
    void countdownShowsRoundedSecondsAndProgressThenKills() {
        // At the default 10 seconds the countdown is 200 ticks. After 20 ticks, 180 remain, which
        // reads as 9 seconds, and points hold the remaining share 0.9 of 25, truncated to 22.
        run("join Tia", "damage Tia 30", "tick 20");
        class_3222 tia = player("Tia");
        assertEquals(9, tia.field_7520);
        assertEquals((int) (0.9f * 25), tia.points);
        // After 179 ticks, 21 remain: 21 / 20 = 1.05 seconds reads as 2, so partial seconds round
        // up.
        run("tick 159");
        assertEquals(2, tia.field_7520);
        assertEquals(class_4050.SWIMMING, tia.pose);
        // After 199 ticks Tia is still alive. The 200th tick below kills her, sends the not-down
        // sync, zeroes field_7520 and clears her effects and swimming.
        run("tick 20");
        assertFalse(tia.dead);
        String out = run("tick");
        assertTrue(tia.dead && out.contains("Tia died"), out);
        assertTrue(out.contains("entityId=" + tia.id + ", isKnockedDown=false"), out);
        assertEquals(0, tia.field_7520);
        assertTrue(tia.effects.isEmpty() && !tia.swimming);
    }

    @Test
    void downPlayerCannotBreakUseOrAttack() {
        String out = run("join Ura", "join Uli", "damage Ura 30", "break Ura 1 2 3", "useblock Ura 1 2 3", "attack Ura Uli");
        assertTrue(out.contains("break: failed") && out.contains("useblock: FAIL") && out.contains("Uli health 20.0"), out);
        assertEquals(class_4050.SWIMMING, player("Ura").getPose());
        out = run("break Uli 1 2 3", "useblock Uli 4 5 6", "attack Uli Ura");
        assertTrue(out.contains("break: broken") && out.contains("useblock: SUCCESS"), out);
        assertEquals(class_4050.STANDING, player("Uli").getPose());
    }

    @Test
    void playerWhoLeftWhileDownDiesOnJoining() {
        // Vic leaves while down. Joining again builds a new player object, which must die at once,
        // and each client gets the other player's not-down state.
        run("join Val", "join Vic", "damage Vic 30 Val", "leave Vic");
        String out = run("join Vic");
        class_3222 vic = player("Vic");
        assertTrue(out.contains("[Vic client] receives KnockdownSyncPacket[entityId=" + player("Val").id + ", isKnockedDown=false"), out);
        assertTrue(out.contains("[Val client] receives KnockdownSyncPacket[entityId=" + vic.id + ", isKnockedDown=false"), out);
        assertTrue(vic.dead && !KnockdownState.isKnockedDown(vic));
    }

    @Test
    void syncPacketIsAppliedToTheEntityInTheClientWorldAlone() {
        run("join Wes", "join Wyn");
        class_1657 seen = (class_1657) player("Wes").client.field_1687.method_8469(player("Wyn").id);
        ServerPlayNetworking.send(player("Wes"), new KnockdownSyncPacket(-1, true, 5, 100));
        assertFalse(KnockdownState.isKnockedDown(seen));
        ServerPlayNetworking.send(player("Wes"), new KnockdownSyncPacket(player("Wyn").id, true, 5, 100));
        KnockdownState.KnockdownData data = KnockdownState.get(seen);
        assertTrue(data.isKnockedDown);
        assertEquals(5, data.knockdownTicks);
        assertEquals(100, data.maxKnockdownTicks);
        assertFalse(KnockdownState.isKnockedDown(player("Wyn")));
    }

    @Test
    void knockdownDataGoesToNbtAndBackAndMissingKeysExpireAtOnce() {
        run("join Xan");
        KnockdownState.KnockdownData data = KnockdownState.get(player("Xan"));
        // The level is set before the knockdown to show that the stored value survives the NBT
        // round trip. 7 seconds gives 7 × 20 = 140 max ticks.
        data.originalExperienceLevel = 12;
        KnockdownState.setKnockedDown(player("Xan"), true, 7);
        KnockdownState.KnockdownData copy = new KnockdownState.KnockdownData();
        copy.fromNbt(data.toNbt());
        assertTrue(copy.isKnockedDown);
        assertEquals(140, copy.maxKnockdownTicks);
        assertEquals(12, copy.originalExperienceLevel);

        // With only isKnockedDown present, the tick keys read as 0, and 0 max ticks counts as full
        // progress and immediate expiry.
        class_2487 partial = new class_2487();
        partial.method_10556("isKnockedDown", true);
        data.fromNbt(partial);
        assertEquals(0, data.maxKnockdownTicks);
        assertEquals(1.0f, KnockdownState.getProgress(player("Xan")));
        assertTrue(KnockdownState.hasExpired(player("Xan")));
    }
}
