/*
 * Drives the mod through the stub host. Each test reloads the mod with a fresh tick listener,
 * builds a server at the start of a chosen day, ticks it, and checks broadcasts, effects, entities
 * and explosions. start must run first, because it clears the static listener list before loadMod
 * registers again. The helpers mobs and assertNear read and compare the stub world's public
 * fields. Days and intervals are reached by setting the overworld's two clocks directly.
 */
package com.quaridex.daychaos;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.List;

import example.ChaosHost;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DayChaosModTest {
    // The next tick is the day's first, on every interval.
    private static MinecraftServer start(int day, String players, int mobs) {
        ServerTickEvents.END_SERVER_TICK.listeners.clear();
        ChaosHost.loadMod();
        // Day 5 gives 4 * 24000 - 1 = 95999 on both clocks, so one tick lands on 96000.
        return ChaosHost.build((day - 1) * 24000L - 1, players, mobs);
    }

    private static List<class_1308> mobs(MinecraftServer server) {
        // Keeps only mobs, in the order they were added, so clones always come after the mobs that
        // build placed.
        return server.overworld.entities.stream().filter(class_1308.class::isInstance).map(class_1308.class::cast).toList();
    }

    private static void assertNear(double centre, int range, double actual) {
        // Accepts only whole-block offsets: with centre 0.5, 3.5 passes but 3.7 fails.
        assertTrue(Math.abs(actual - centre) <= range && Math.rint(actual - centre) == actual - centre);
    }

    @Test
    void loadRegistersTheTickHandlerAndLogs() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The log is read from standard error, so it is captured here and restored before the
        // assertions run.
        System.setErr(new PrintStream(log));
        start(1, "-", 0);
        System.setErr(err);
        assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners.size());
        assertTrue(log.toString().contains("100 Days Chaos initialized"));
    }

    @Test
    void milestonesWaitForAPlayerThenComeOnceEachInOrder() {
        MinecraftServer server = start(60, "-", 3);
        server.tick();
        // No one is online yet, so nothing is announced, though day 60 is past every milestone up
        // to 50.
        assertEquals(List.of(), server.players.broadcasts);
        server.players.online.add(new class_3222("Alex", server.overworld));
        server.tick();
        // The second tick shows that announcements already made are not repeated.
        server.tick();
        // Only timeOfDay jumps, so Day 75 and Day 100 appearing shows that milestones follow it
        // rather than gameTime.
        server.overworld.timeOfDay = 99 * 24000L;
        server.tick();
        // The regex cuts each line from its first colon to the trailing formatting, leaving the
        // "Day N" part.
        assertEquals(List.of("Day 5", "Day 10", "Day 20", "Day 50", "Day 75", "Day 100"),
                server.players.broadcasts.stream().map(text -> text.replaceAll(":.*\\[field_1065]$", "")).toList());
    }

    @ParameterizedTest
    @CsvSource({"5, 160, Explosion", "10, 300, field_5902", "20, 1200, multiplied", "50, 100, Dinnerbone",
            "75, 200, field_5907", "100, 600, Nothing is safe anymore. [field_1079]"})
    void eachJobWaitsForItsDayAndInterval(int day, int interval, String mark) {
        // -4800 keeps each interval but falls in the previous day (day 5 gives 91200, a multiple
        // of 160 but on day 4); interval / 2 keeps the day but misses the interval (96080); only 0
        // should fire.
        for (long late : new long[] {-4800, interval / 2, 0}) {
            // Thirty players named P; split drops the trailing empty name.
            MinecraftServer server = start(day, "P,".repeat(30), 3);
            server.overworld.gameTime += late;
            server.overworld.timeOfDay += late;
            server.tick();
            assertEquals(late == 0, ChaosHost.report(server).contains(mark));
        }
    }

    @Test
    void explosionNearAPlayerNeverBelowTheBottom() {
        MinecraftServer server = start(5, "Alex", 0);
        class_3218 nether = new class_3218(server, 0);
        // Alex stands in a second world without being in its entity list, and the blasts are
        // expected there, not in the overworld.
        server.players.online.get(0).world = nether;
        server.tick();
        nether.topY = -100;
        // Only gameTime moves on, to 96160 after the tick, which is the next multiple of 160 and
        // still day 5.
        server.overworld.gameTime += 159;
        server.tick();
        for (class_3218.Explosion blast : nether.explosions) {
            assertNear(0.5, 12, blast.x());
            assertNear(0.5, 12, blast.z());
            assertEquals(new class_3218.Explosion(null, blast.x(), blast.y(), blast.z(), 2.5F,
                    class_1937.class_7867.field_40889), blast);
        }
        // With topY 64 the blast is at 64.5; with topY -100 it stays at -62.5, above bottomY -64.
        assertEquals(List.of(64.5, -62.5), nether.explosions.stream().map(class_3218.Explosion::y).toList());
    }

    @Test
    void gravityFlipsPlayersByTheirOwnRollAndEntitiesNearThem() {
        MinecraftServer server = start(10, "P,".repeat(40), 40);
        server.tick();
        class_1293 flip = new class_1293(class_1294.field_5902, 80, 1, false, true, true);
        // Forty players show exactly two outcomes, untouched or the 80-tick effect with an overlay
        // message, so each player rolls separately.
        assertEquals(List.of("[][]", "[" + flip + "][Gravity just flipped. [field_1075] (overlay)]"), server.players.online
                .stream().map(player -> "" + player.effects + player.messages).distinct().sorted().toList());
        // Every effect on any mob is this same 60-tick one, and at least one mob has it.
        assertEquals(List.of(new class_1293(class_1294.field_5902, 60, 1, false, true, true)),
                mobs(server).stream().flatMap(mob -> mob.effects.stream()).distinct().toList());
    }

    @Test
    void nearestMobsAreClonedTwelveAtMostForAllPlayers() {
        MinecraftServer server = start(20, "Alex,Sam", 20);
        List<class_1308> mobs = mobs(server);
        mobs.forEach(mob -> mob.method_5808(mob.x, mob.y, mob.z, 90, 45));
        server.players.online.forEach(player -> player.x = -10);
        // The persistent mob and the dead one must not be chosen, so the twelve nearest come from
        // the other eighteen, measured from Alex; Sam stands on the same spot.
        mobs.get(0).persistent = true;
        mobs.get(1).alive = false;
        List<class_1308> nearest = mobs.subList(2, 20).stream().sorted(Comparator.comparingDouble(
                server.players.online.get(0)::method_5858)).limit(12).toList();
        // Nearer still: creations giving null or a non-mob.
        for (class_1297.Type odd : List.of(new class_1297.Type((type, world) -> null),
                new class_1297.Type(class_1309::new))) {
            // At 1, 64, 1 these two are nearer than any other mob, yet the clones still match the
            // twelve nearest ordinary mobs, so these two use none of the twelve.
            class_1308 mob = new class_1308(odd, null);
            mob.method_5808(1, 64, 1, 0, 0);
            server.overworld.method_8649(mob);
        }
        server.tick();
        mobs = mobs(server);
        // 34 = 20 built + 2 odd + 12 clones, a single batch of twelve although two players are
        // online.
        assertEquals(34, mobs.size());
        for (int i = 0; i < 12; i++) {
            class_1308 original = nearest.get(i);
            // Clones follow the 22 earlier mobs, in order of distance.
            class_1308 clone = mobs.get(i + 22);
            assertNear(original.x, 2, clone.x);
            assertNear(original.z, 2, clone.z);
            assertEquals(List.of(ChaosHost.MOB, original.y, 90F, 45F, class_3730.field_16467, original.target,
                    original.method_24515()), List.of(clone.type, clone.y, clone.yaw, clone.pitch, clone.spawnReason,
                    clone.target, clone.difficulty));
        }
        // Index 3, because the milestone lines for days 5, 10 and 20 come first.
        assertEquals("The mobs multiplied. 12 new threats appeared. [field_1061]", server.players.broadcasts.get(3));
    }

    @Test
    void upsideDownKeepsGivenNames() {
        MinecraftServer server = start(50, "Alex", 3);
        class_3222 player = server.players.online.get(0);
        player.x = -20;
        List<class_1308> mobs = mobs(server);
        mobs.get(0).customName = class_2561.method_43470("Rex");
        mobs.get(1).alive = false;
        mobs.get(2).nameShown = true;
        server.tick();
        assertTrue(player.effects.contains(new class_1293(class_1294.field_5911, 140, 0, false, false, true)));
        // Rex keeps its name, the dead mob is left alone, and only the third is renamed, which
        // also turns its nameShown off.
        assertEquals(List.of("Rex", "null", "Dinnerbone"), mobs.stream().map(mob -> "" + mob.customName).toList());
        assertNull(player.customName);
        assertFalse(mobs.get(2).nameShown);
    }

    @Test
    void teleportKeepsAngles() {
        MinecraftServer server = start(75, "Alex", 0);
        class_3222 player = server.players.online.get(0);
        player.method_5808(0.7, 80, 0.2, 30, 10);
        server.tick();
        // The new spot is a whole number of blocks from 0.5, not from the player's 0.7 and 0.2.
        assertNear(0.5, 24, player.x);
        assertNear(0.5, 24, player.z);
        // y is 65, one above topY 64, and the angles are the ones set before the tick.
        assertEquals(List.of(65.0, 30F, 10F), List.of(player.y, player.yaw, player.pitch));
        assertTrue(player.effects.contains(new class_1293(class_1294.field_5907, 60, 4, false, false, true)));
        assertTrue(player.messages.contains("Chaos warped you somewhere else. [field_1076] (overlay)"));
    }
}
