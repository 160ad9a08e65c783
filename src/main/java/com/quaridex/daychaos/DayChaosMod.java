/*
 * Registers an end-of-server-tick handler that, while any player is online, works out the current
 * in-game day and switches on effects as the day count passes 5, 10, 20, 50, 75 and 100. Each
 * effect fires only on ticks where the world tick counter is a multiple of its own interval, so
 * several can run on the same tick. One shared Random picks players, offsets and chances. A
 * milestone counter kept only in memory makes each threshold's announcement go out once.
 */
package com.quaridex.daychaos;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DayChaosMod implements ModInitializer {
    public static final String MOD_ID = "daychaos";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Thresholds are compared with >=, so an effect stays on for every later day once its day is
     * reached.
     */
    private static final int DAY_FIVE = 5;
    private static final int DAY_TEN = 10;
    private static final int DAY_TWENTY = 20;
    private static final int DAY_FIFTY = 50;
    private static final int DAY_SEVENTY_FIVE = 75;
    private static final int DAY_HUNDRED = 100;

    /**
     * Intervals are in ticks, at 20 ticks per second; for example 200 ticks gives the 10-second
     * teleport cadence the day-75 message promises.
     */
    private static final long EXPLOSION_INTERVAL = 160L;
    private static final long GRAVITY_INTERVAL = 300L;
    private static final long MULTIPLY_INTERVAL = 1200L;
    private static final long UPSIDE_DOWN_INTERVAL = 100L;
    private static final long TELEPORT_INTERVAL = 200L;

    private final Random random = new Random();
    /**
     * Highest threshold already broadcast; it starts at 0, so the first tick on day 5 or later
     * announces.
     */
    private int lastMilestoneAnnounced = 0;

    @Override
    public void onInitialize() {
        ServerTickEvents.END_SERVER_TICK.register(this::tickServer);
        LOGGER.info("100 Days Chaos initialized");
    }

    private void tickServer(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        // With nobody online, no effect runs and no milestone is announced, so announcements wait
        // until someone joins.
        if (overworld == null || server.method_3760().method_14571().isEmpty()) {
            return;
        }

        // This tick count, not the day, sets the timing, so an effect fires when it is an exact
        // multiple of the interval, e.g. explosions at 160, 320, 480.
        long worldTicks = overworld.method_75260();
        int day = getCurrentDay(overworld);

        announceMilestones(server, day);

        if (day >= DAY_FIVE && worldTicks % EXPLOSION_INTERVAL == 0L) {
            triggerRandomExplosion(overworld);
        }

        if (day >= DAY_TEN && worldTicks % GRAVITY_INTERVAL == 0L) {
            triggerGravityFlip(server);
        }

        if (day >= DAY_TWENTY && worldTicks % MULTIPLY_INTERVAL == 0L) {
            multiplyMobs(server);
        }

        if (day >= DAY_FIFTY && worldTicks % UPSIDE_DOWN_INTERVAL == 0L) {
            makeEverythingUpsideDown(server);
        }

        if (day >= DAY_SEVENTY_FIVE && worldTicks % TELEPORT_INTERVAL == 0L) {
            randomTeleportPlayers(server);
        }

        if (day >= DAY_HUNDRED && worldTicks % 600L == 0L) {
            broadcast(server, class_124.field_1079, "Day 100: Absolute chaos. Nothing is safe anymore.");
        }
    }

    /**
     * Integer division by 24000 gives the whole days elapsed, and adding one makes the first day
     * 1; e.g. 100000 / 24000 = 4, so day 5.
     */
    private int getCurrentDay(class_3218 overworld) {
        return class_3532.method_15375(overworld.method_8532() / 24000L) + 1;
    }

    /**
     * The list is in ascending order, so joining on day 60 broadcasts the messages for days 5, 10,
     * 20 and 50 in turn on one tick and leaves the counter at 50. Because the counter only rises,
     * turning the day back never repeats a message.
     */
    private void announceMilestones(MinecraftServer server, int day) {
        List<Milestone> milestones = List.of(
                new Milestone(DAY_FIVE, "Day 5: Random blocks now explode."),
                new Milestone(DAY_TEN, "Day 10: Gravity flips without warning."),
                new Milestone(DAY_TWENTY, "Day 20: Mobs multiply every minute."),
                new Milestone(DAY_FIFTY, "Day 50: The world turns upside down."),
                new Milestone(DAY_SEVENTY_FIVE, "Day 75: Teleportation starts every 10 seconds."),
                new Milestone(DAY_HUNDRED, "Day 100: Absolute chaos. Every effect is active together.")
        );

        for (Milestone milestone : milestones) {
            if (day >= milestone.day() && lastMilestoneAnnounced < milestone.day()) {
                lastMilestoneAnnounced = milestone.day();
                broadcast(server, class_124.field_1065, milestone.message());
            }
        }
    }

    private void triggerRandomExplosion(class_3218 world) {
        class_3222 player = pickRandomPlayer(world.method_8503());
        if (player == null) {
            return;
        }
        // The explosion is placed in the chosen player's own world, not in the overworld passed
        // in.
        world = player.method_51469();

        int x = class_3532.method_15357(player.method_23317()) + randomBetween(-12, 12);
        int z = class_3532.method_15357(player.method_23321()) + randomBetween(-12, 12);
        // The height lookup at the offset column puts the blast at the surface; the max below
        // keeps it at least one above the world's bottom.
        int topY = world.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 blockPos = new class_2338(x, Math.max(world.method_31607() + 1, topY), z);

        // Power 2.5 with no source entity, centred in the chosen block.
        world.method_8437(
                null,
                blockPos.method_10263() + 0.5,
                blockPos.method_10264() + 0.5,
                blockPos.method_10260() + 0.5,
                2.5F,
                class_1937.class_7867.field_40889
        );
    }

    private void triggerGravityFlip(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Values above 0.65 skip the player, so each player is hit with roughly a 65% chance,
            // rolled separately.
            if (random.nextFloat() > 0.65F) {
                continue;
            }

            player.method_6092(new class_1293(class_1294.field_5902, 80, 1, false, true, true));

            class_238 area = player.method_5829().method_1014(12.0D);
            // Players are excluded here, so other players are affected only through their own
            // roll.
            List<class_1309> nearby = player.method_51469().method_8390(class_1309.class, area,
                    candidate -> candidate != player && !(candidate instanceof class_3222));
            for (class_1309 entity : nearby) {
                if (random.nextFloat() < 0.4F) {
                    entity.method_6092(new class_1293(class_1294.field_5902, 60, 1, false, true, true));
                }
            }

            player.method_7353(class_2561.method_43470("Gravity just flipped.").method_27692(class_124.field_1075), true);
        }
    }

    /**
     * The spawn count is shared across all players, so at most 12 clones appear per call in total,
     * not per player. A mob near two players is in both lists and can be cloned once for each.
     */
    private void multiplyMobs(MinecraftServer server) {
        int spawned = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_238 searchBox = player.method_5829().method_1014(24.0D);
            List<class_1308> mobs = player.method_51469().method_8390(class_1308.class, searchBox,
                    entity -> entity.method_5805() && !entity.method_5947());
            // Nearest mobs come first, by squared distance to the player, so the cap favours mobs
            // close to players.
            mobs.sort(Comparator.comparingDouble(player::method_5858));

            for (class_1308 mob : mobs) {
                if (spawned >= 12) {
                    break;
                }

                class_3218 mobWorld = (class_3218) mob.method_73183();
                // A fresh entity of the same type is created in the mob's world; if it is not a
                // mob it is skipped and not counted.
                class_1297 clone = mob.method_5864().method_5883(mobWorld, class_3730.field_16467);
                if (!(clone instanceof class_1308 clonedMob)) {
                    continue;
                }

                // Offsets are whole blocks from -2 to 2 on x and z, at the original mob's height.
                double spawnX = mob.method_23317() + randomBetween(-2, 2);
                double spawnY = mob.method_23318();
                double spawnZ = mob.method_23321() + randomBetween(-2, 2);
                clonedMob.method_5808(spawnX, spawnY, spawnZ, mob.method_36454(), mob.method_36455());
                // The clone is set up with the local difficulty at the original mob's block
                // position.
                clonedMob.method_5943(mobWorld, mobWorld.method_8404(mob.method_24515()), class_3730.field_16467, null);
                if (mob.method_5968() != null) {
                    clonedMob.method_5980(mob.method_5968());
                }
                // Only after the clone is added to the world is it counted toward the cap.
                mobWorld.method_8649(clonedMob);
                spawned++;
            }
        }

        if (spawned > 0) {
            broadcast(server, class_124.field_1061, "The mobs multiplied. " + spawned + " new threats appeared.");
        }
    }

    /**
     * Runs every 100 ticks while the effect lasts 140, so it overlaps and is renewed before it
     * ends.
     */
    private void makeEverythingUpsideDown(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            player.method_6092(new class_1293(class_1294.field_5911, 140, 0, false, false, true));

            // Only living, non-player entities within 32 blocks of each player are considered.
            List<class_1309> nearby = player.method_51469().method_8390(class_1309.class,
                    player.method_5829().method_1014(32.0D),
                    candidate -> !(candidate instanceof class_3222) && candidate.method_5805());

            for (class_1309 entity : nearby) {
                // Entities for which this check holds are left as they are; only the rest are
                // renamed.
                if (entity.method_16914()) {
                    continue;
                }

                // The "Dinnerbone" name makes the game render the entity upside down.
                entity.method_5665(class_2561.method_43470("Dinnerbone"));
                entity.method_5880(false);
            }
        }
    }

    /**
     * Every player is moved each time, with no chance roll.
     */
    private void randomTeleportPlayers(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_3218 world = player.method_51469();
            int targetX = class_3532.method_15357(player.method_23317()) + randomBetween(-24, 24);
            int targetZ = class_3532.method_15357(player.method_23321()) + randomBetween(-24, 24);
            // One above the top block at the target column, in the player's own world, so the
            // player lands on the surface.
            int targetY = world.method_8624(class_2902.class_2903.field_13203, targetX, targetZ) + 1;

            // Adding 0.5 centres the player on the block; yaw and pitch are kept as they were.
            player.method_48105(world, targetX + 0.5D, targetY, targetZ + 0.5D, Set.of(), player.method_36454(), player.method_36455(), true);
            player.method_6092(new class_1293(class_1294.field_5907, 60, 4, false, false, true));
            player.method_7353(class_2561.method_43470("Chaos warped you somewhere else.").method_27692(class_124.field_1076), true);
        }
    }

    private class_3222 pickRandomPlayer(MinecraftServer server) {
        // Copied into a list so one player can be picked by index; empty means null.
        List<class_3222> players = new ArrayList<>(server.method_3760().method_14571());
        if (players.isEmpty()) {
            return null;
        }

        return players.get(random.nextInt(players.size()));
    }

    private void broadcast(MinecraftServer server, class_124 formatting, String message) {
        server.method_3760().method_43514(class_2561.method_43470(message).method_27692(formatting), false);
    }

    /**
     * Both ends are included: for -12 and 12, nextInt(25) gives 0 to 24, and adding -12 gives -12
     * to 12. The max must be at least the min, or the bound is not positive.
     */
    private int randomBetween(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Pairs a day threshold with the text broadcast when it is first reached.
     */
    private record Milestone(int day, String message) {
    }
}
