/*
 * A client-side state machine, driven once per client tick, that throws an ender pearl from the
 * hotbar and then a wind charge. The vertical key first sets pitch to -90 and spaces each step by
 * wall-clock milliseconds. The horizontal key throws the pearl along the current view, then
 * predicts the pearl's path each tick and searches for an aim point where a straight-line charge
 * passes within hitRadius. It fires only after that point holds still for stableTicksRequired
 * ticks. All progress lives in static fields: startWindPearlSequence resets them, and
 * executeWindPearlStages advances one stage per tick until RESTORE_CAMERA returns to IDLE.
 */
package com.example.client;

import com.example.WindPearlConfig;
import com.example.WindPearlHelper;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2868;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class WindPearlHelperClient implements ClientModInitializer {
    private static class_304 windPearlKey;
    private static class_304 horizontalPearlKey;
    private static class_310 minecraft;

    @Environment(EnvType.CLIENT)
    private enum Stage {
        IDLE,
        ADJUST_CAMERA,
        SWITCH_TO_PEARL,
        THROW_PEARL,
        TRACK_AND_INTERCEPT,
        WAIT_TO_FIRE,
        SWITCH_TO_WIND_CHARGE,
        THROW_WIND_CHARGE,
        RESTORE_CAMERA
    }

    // Sequence state
    private static boolean isExecuting = false;
    /**
     * Chooses which branch THROW_PEARL takes; it is fixed for the whole sequence.
     */
    private static boolean isHorizontalMode = false;
    private static Stage stage = Stage.IDLE;
    /**
     * Wall-clock milliseconds when the current stage began; every millisecond threshold in
     * executeWindPearlStages is measured from it, so each transition must reset it.
     */
    private static long stageStartTime = 0;
    private static float originalYaw = 0;
    private static float originalPitch = 0;
    /**
     * Tells RESTORE_CAMERA whether to put the view back. Horizontal mode sets it only once aimAt
     * runs, so an abort before any solution leaves the view as it was.
     */
    private static boolean pitchModified = false;

    // Inventory tracking
    private static int pearlSlot = -1;
    /**
     * Hotbar indices 0 to 8 found at sequence start, or -1 when absent; they are not looked up
     * again while the sequence runs.
     */
    private static int windChargeSlot = -1;

    // Horizontal mode intercept tracking
    private static class_1297 trackedPearl = null;
    /**
     * Both counters are in client ticks, so currentTick minus pearlThrowTick is the number of
     * ticks since the pearl was used.
     */
    private static long pearlThrowTick = 0;
    /**
     * Advances on every client tick, including ticks with no player or world, so waits measured in
     * ticks include that time.
     */
    private static long currentTick = 0;
    private static int interceptWaitTicks = 0;
    /**
     * Holds -1 until a stable solution exists; WAIT_TO_FIRE fires once currentTick reaches it.
     */
    private static long fireAtTick = -1;
    /**
     * The previous tick's aim point, compared against the new one to judge stability; null means
     * there is no previous point, so the next solution starts a fresh count.
     */
    private static class_243 lastSolutionTarget = null;
    private static int stableSolutionTicks = 0;

    /**
     * Both bindings are registered here with V and H as their default keys. The tick callback is
     * hooked at END_CLIENT_TICK, so the state machine runs once after each client tick.
     */
    @Override
    public void onInitializeClient() {
        minecraft = class_310.method_1551();
        windPearlKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.windpearlhelper.vertical",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                class_304.class_11900.field_62556
        ));
        horizontalPearlKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.windpearlhelper.horizontal",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                class_304.class_11900.field_62556
        ));
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        WindPearlHelper.LOGGER.info("WindPearlHelper client initialized!");
    }

    private void onClientTick(class_310 minecraft) {
        // The counter is incremented before the null check, so pearl-wait timing keeps running
        // even while no player or world is present.
        currentTick++;

        if (minecraft.field_1724 == null || minecraft.field_1687 == null) return;

        // Start vertical sequence (pitch up)
        if (windPearlKey.method_1436() && !isExecuting) {
            startWindPearlSequence(false);
        }
        // Start horizontal sequence (aim from the pearl's predicted path)
        if (horizontalPearlKey.method_1436() && !isExecuting) {
            startWindPearlSequence(true);
        }

        // Runs on the same tick a sequence starts, so vertical mode's ADJUST_CAMERA takes effect
        // immediately.
        if (isExecuting) {
            executeWindPearlStages();
        }
    }

    /**
     * Searches nearby loaded entities for the ender pearl thrown by the local player,
     * picking the closest one owned by the player.
     */
    private class_1297 findThrownPearl() {
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) return null;
        // The loop compares squared distances, which gives the same order as true distances
        // without a square root; on equal distances the first pearl found is kept.
        class_1684 closest = null;
        double closestDist = Double.MAX_VALUE;
        for (class_1684 pearl : minecraft.field_1687.method_18467(
                class_1684.class,
                minecraft.field_1724.method_5829().method_1014(16.0))) {
            // Only pearls inside the 16-block box whose owner is the local player
            // count. Returns null when none match, and the caller retries next tick.
            if (pearl.method_24921() != minecraft.field_1724) continue;
            double distSq = pearl.method_5858(minecraft.field_1724);
            if (distSq < closestDist) {
                closestDist = distSq;
                closest = pearl;
            }
        }
        return closest;
    }

    /**
     * Both items must be in the hotbar. Otherwise the player gets a message and no state changes,
     * and isExecuting stays false, so a later key press tries again. Horizontal mode skips
     * ADJUST_CAMERA and throws along the current view.
     */
    private void startWindPearlSequence(boolean horizontal) {
        class_1657 player = minecraft.field_1724;
        pearlSlot = findItemSlot(class_1802.field_8634);
        windChargeSlot = findItemSlot(class_1802.field_49098);

        if (pearlSlot == -1 || windChargeSlot == -1) {
            player.method_7353(class_2561.method_43470("§c[WindPearlHelper] You need an Ender Pearl and Wind Charge!"), true);
            return;
        }

        isExecuting = true;
        isHorizontalMode = horizontal;
        stage = horizontal ? Stage.SWITCH_TO_PEARL : Stage.ADJUST_CAMERA;
        stageStartTime = System.currentTimeMillis();
        // The original view is captured before any stage changes it, so RESTORE_CAMERA can return
        // to it.
        originalYaw = player.method_36454();
        originalPitch = player.method_36455();
        pitchModified = false;
        // Clearing the previous run's tracking keeps an old pearl or aim point from counting
        // toward this run's stability.
        trackedPearl = null;
        pearlThrowTick = 0;
        interceptWaitTicks = 0;
        fireAtTick = -1;
        lastSolutionTarget = null;
        stableSolutionTicks = 0;
        WindPearlHelper.LOGGER.info("Starting Wind Pearl sequence (horizontal={})", horizontal);
    }

    /**
     * Scans only hotbar indices 0 to 8; the lowest index holding the item wins, and -1 means none
     * does.
     */
    private int findItemSlot(class_1792 item) {
        for (int i = 0; i < 9; i++) {
            if (minecraft.field_1724.method_31548().method_5438(i).method_7909() == item) return i;
        }
        return -1;
    }

    /**
     * Runs one stage step per tick. Millisecond-gated stages advance on the first tick after their
     * threshold passes, so real delays are rounded up to a tick boundary. The config is fetched
     * every tick, so a reload takes effect mid-sequence.
     */
    private void executeWindPearlStages() {
        WindPearlConfig config = WindPearlConfig.get();
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - stageStartTime;
        class_1657 player = minecraft.field_1724;

        switch (stage) {
            case ADJUST_CAMERA -> {
                // Look straight up
                player.method_36457(-90.0f);
                pitchModified = true;
                stage = Stage.SWITCH_TO_PEARL;
                stageStartTime = currentTime;
            }
            case SWITCH_TO_PEARL -> {
                // Waits 50 ms after the sequence starts, or after the pitch change in vertical
                // mode, before selecting the pearl slot.
                if (elapsed >= 50) {
                    switchToSlot(pearlSlot);
                    stage = Stage.THROW_PEARL;
                    stageStartTime = currentTime;
                }
            }
            case THROW_PEARL -> {
                // Uses the pearl 100 ms after selecting it and records the tick, which is the zero
                // point for handleTrackAndIntercept's waits.
                if (elapsed >= 100) {
                    useItem();
                    pearlThrowTick = currentTick;
                    if (isHorizontalMode) {
                        // Switch to wind charge and begin tracking; firing happens once a stable intercept is found
                        switchToSlot(windChargeSlot);
                        stage = Stage.TRACK_AND_INTERCEPT;
                    } else {
                        stage = Stage.SWITCH_TO_WIND_CHARGE;
                    }
                    stageStartTime = currentTime;
                }
            }
            case TRACK_AND_INTERCEPT -> {
                handleTrackAndIntercept(config);
            }
            case WAIT_TO_FIRE -> {
                // fireAtTick equals the lock-on tick plus horizontalAimTicks. With the default of
                // 1, the charge is used on the next tick, after aimAt has already set the view.
                if (currentTick >= fireAtTick) {
                    useItem();
                    stage = Stage.RESTORE_CAMERA;
                    stageStartTime = currentTime;
                }
            }
            case SWITCH_TO_WIND_CHARGE -> {
                // Measured from the pearl throw. The default of 50 ms still needs at least one
                // more tick, because stages advance only once per tick.
                if (elapsed >= config.pearlToWindChargeDelay) {
                    switchToSlot(windChargeSlot);
                    stage = Stage.THROW_WIND_CHARGE;
                    stageStartTime = currentTime;
                }
            }
            case THROW_WIND_CHARGE -> {
                if (elapsed >= 100) {
                    useItem();
                    stage = Stage.RESTORE_CAMERA;
                    stageStartTime = currentTime;
                }
            }
            case RESTORE_CAMERA -> {
                // Waits 200 ms after the last use before restoring. Yaw is restored along with
                // pitch because aimAt changes both.
                if (elapsed >= 200) {
                    if (pitchModified) {
                        player.method_36457(originalPitch);
                        player.method_36456(originalYaw);
                    }
                    // Clearing isExecuting is what allows either key to start a new sequence.
                    isExecuting = false;
                    stage = Stage.IDLE;
                    pitchModified = false;
                    trackedPearl = null;
                    WindPearlHelper.LOGGER.info("Wind Pearl sequence completed");
                }
            }
            default -> {
            }
        }
    }

    /**
     * Called once per tick while in TRACK_AND_INTERCEPT. Example: with the throw at tick 100 and
     * the defaults, tick 101 gives interceptWaitTicks 1, which meets minInterceptWaitTicks, and
     * the search gives up at tick 140.
     */
    private void handleTrackAndIntercept(WindPearlConfig config) {
        class_1657 player = minecraft.field_1724;
        interceptWaitTicks = (int) (currentTick - pearlThrowTick);

        if (trackedPearl == null) {
            // A failed lookup is retried every tick; once found, the same pearl is kept for the
            // rest of the search.
            trackedPearl = findThrownPearl();
        }

        if (trackedPearl != null && interceptWaitTicks >= config.minInterceptWaitTicks) {
            class_243 pearlPos = trackedPearl.method_73189();
            class_243 pearlVel = trackedPearl.method_18798();
            // One launch point feeds both the simulated charge line and aimAt, so the view
            // direction matches the line that was scored.
            class_243 launchPos = player.method_33571();
            // Use a longer lookahead than just fireDelayTicks so we have enough
            // future positions to find a good intercept solution.
            List<class_243> pearlFuturePositions = simulatePearlTrajectory(
                    pearlPos, pearlVel,
                    config.interceptSearchTicks,
                    config.pearlGravity, config.pearlDrag
            );

            InterceptSolution solution = findBestInterceptSolution(
                    launchPos, pearlFuturePositions,
                    config.windChargeSpeed, config.horizontalAimTicks,
                    config.hitRadius
            );

            // A tick with no solution breaks the stability streak, and the sequence aborts only
            // once the maximum wait is reached.
            if (solution == null) {
                lastSolutionTarget = null;
                stableSolutionTicks = 0;
                if (interceptWaitTicks >= config.maxInterceptWaitTicks) {
                    WindPearlHelper.LOGGER.warn("Wind Pearl: no intercept solution found in time, aborting horizontal sequence");
                    stage = Stage.RESTORE_CAMERA;
                    stageStartTime = System.currentTimeMillis();
                }
                return;
            }

            // Check how stable the solution is relative to last tick
            boolean isStable = lastSolutionTarget != null
                    && solution.targetPos().method_1022(lastSolutionTarget) <= config.solutionStabilityThreshold;
            stableSolutionTicks = isStable ? stableSolutionTicks + 1 : 1;
            lastSolutionTarget = solution.targetPos();

            // The view follows every solution, even before it is stable, so the camera is already
            // on target when lock-on happens.
            aimAt(launchPos, solution.targetPos());
            pitchModified = true;

            if (stableSolutionTicks >= config.stableTicksRequired) {
                fireAtTick = currentTick + config.horizontalAimTicks;
                stage = Stage.WAIT_TO_FIRE;
                stageStartTime = System.currentTimeMillis();
                WindPearlHelper.LOGGER.info(
                        "Wind Pearl: stable intercept solution found (fire in {} ticks, meet at tick+{}, predicted miss distance {} blocks)",
                        config.horizontalAimTicks,
                        solution.tickIndex(),
                        String.format("%.3f", solution.missDistance()));
                return;
            }

            // The sequence aborts even though a solution exists, because it never stayed stable
            // long enough.
            if (interceptWaitTicks >= config.maxInterceptWaitTicks) {
                WindPearlHelper.LOGGER.warn("Wind Pearl: no stable intercept solution found in time, aborting horizontal sequence");
                stage = Stage.RESTORE_CAMERA;
                stageStartTime = System.currentTimeMillis();
            }
        } else if (interceptWaitTicks >= config.maxInterceptWaitTicks) {
            WindPearlHelper.LOGGER.warn("Wind Pearl: could not locate thrown pearl, aborting horizontal sequence");
            stage = Stage.RESTORE_CAMERA;
            stageStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Each step adds -gravity to the vertical velocity, multiplies the whole velocity by drag,
     * then moves. So element i is the position i+1 ticks ahead, and ticks of 0 gives an empty
     * list. Example: starting from vertical velocity 0 with the defaults, the first step gives
     * velocity -0.03 × 0.99 = -0.0297 and drops the pearl 0.0297 blocks.
     */
    private static List<class_243> simulatePearlTrajectory(
            class_243 startPos, class_243 startVel, int ticks, double gravity, double drag) {
        List<class_243> positions = new ArrayList<>(ticks);
        class_243 pos = startPos;
        class_243 vel = startVel;
        for (int i = 0; i < ticks; i++) {
            vel = vel.method_1031(0, -gravity, 0).method_1021(drag);
            pos = pos.method_1019(vel);
            positions.add(pos);
        }
        return positions;
    }

    /**
     * tickIndex counts ticks ahead of now.
     */
    @Environment(EnvType.CLIENT)
    private record InterceptSolution(class_243 targetPos, int tickIndex, double missDistance) {}

    /**
     * Evaluates, for every candidate future pearl position, how well a
     * straight-line wind-charge shot aimed at that point would intercept the
     * pearl's predicted trajectory. Returns the aim point with the smallest
     * predicted miss distance, or null if nothing is within the hit radius.
     */
    private static InterceptSolution findBestInterceptSolution(
            class_243 launchPos, List<class_243> pearlFuturePositions,
            double windChargeSpeed, int fireDelayTicks, double hitRadius) {
        // Every aim point is scored against every later time index, so 40 predicted positions cost
        // about 40 × 40 distance checks per tick. The charge is modeled as a straight line at
        // constant speed, with no gravity or drag.
        class_243 bestTarget = null;
        int bestAimIndex = -1;
        double bestMissDistance = Double.MAX_VALUE;

        // Aim points start at the fire delay, so positions the pearl passes before the shot is
        // released are never targeted.
        for (int aimIndex = fireDelayTicks; aimIndex < pearlFuturePositions.size(); aimIndex++) {
            class_243 aimPoint = pearlFuturePositions.get(aimIndex);
            double distToAim = launchPos.method_1022(aimPoint);
            // An aim point at the launch point has no direction; skipping it avoids dividing by
            // zero.
            if (distToAim < 1e-6) continue;
            class_243 direction = new class_243(
                    (aimPoint.field_1352 - launchPos.field_1352) / distToAim,
                    (aimPoint.field_1351 - launchPos.field_1351) / distToAim,
                    (aimPoint.field_1350 - launchPos.field_1350) / distToAim
            );

            // Minimum distance between the charge's straight line path
            // and the pearl's predicted path over the same window.
            double missDistance = Double.MAX_VALUE;
            for (int k = fireDelayTicks; k < pearlFuturePositions.size(); k++) {
                // Element k is k+1 ticks ahead, so at k = fireDelayTicks the charge has flown one
                // tick. Example: speed 1.5, four ticks after the shot, is 6 blocks along the line.
                double travelDist = windChargeSpeed * (k + 1 - fireDelayTicks);
                class_243 chargePos = new class_243(
                        launchPos.field_1352 + direction.field_1352 * travelDist,
                        launchPos.field_1351 + direction.field_1351 * travelDist,
                        launchPos.field_1350 + direction.field_1350 * travelDist
                );
                // The charge and the pearl are compared at the same time index, and the smallest
                // gap at any time counts. So the chosen aim point need not be where they actually
                // meet.
                double chargeMiss = chargePos.method_1022(pearlFuturePositions.get(k));
                if (chargeMiss < missDistance) missDistance = chargeMiss;
            }

            // Strict less-than keeps the earlier aim point when two score the same.
            if (missDistance < bestMissDistance) {
                bestMissDistance = missDistance;
                bestTarget = aimPoint;
                bestAimIndex = aimIndex;
            }
        }

        // An empty list, or a fire delay at or past its end, leaves bestTarget null. A best miss
        // of, say, 0.9 against a hitRadius of 0.75 is also rejected.
        if (bestTarget == null || bestMissDistance > hitRadius) return null;

        // Adds 1 because list element i lies i+1 ticks ahead; an aim index of 9 is reported as 10
        // ticks ahead.
        return new InterceptSolution(bestTarget, bestAimIndex + 1, bestMissDistance);
    }

    /**
     * The client selects the slot too, so it holds what the server holds. When there is no network
     * handler nothing is sent, but the calling stage still advances.
     */
    private void switchToSlot(int slot) {
        minecraft.field_1724.method_31548().method_61496(slot);
        // The slot packet is sent only when field_3944 is non-null.
        if (minecraft.field_1724.field_3944 != null) {
            minecraft.field_1724.field_3944.method_52787(new class_2868(slot));
        }
    }

    private void useItem() {
        // Nothing happens when either field is null, and the calling stage still advances as if
        // the item were used.
        if (minecraft.field_1724 != null && minecraft.field_1761 != null) {
            minecraft.field_1761.method_2919(minecraft.field_1724, class_1268.field_5808);
            minecraft.field_1724.method_6104(class_1268.field_5808);
        }
    }

    private void aimAt(class_243 from, class_243 to) {
        if (minecraft.field_1724 == null) return;
        double dx = to.field_1352 - from.field_1352;
        double dy = to.field_1351 - from.field_1351;
        double dz = to.field_1350 - from.field_1350;
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Yaw comes from atan2 of z over x, less 90 degrees: a target straight along +z (dx 0, dz
        // 1) gives 90 - 90 = 0. Pitch is negative for targets above, so dy 1 over a horizontal
        // distance of 1 gives -45, the same sign as the -90 used to look straight up. When from
        // equals to, both atan2 calls return 0, giving yaw -90 and pitch 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontalDist));

        minecraft.field_1724.method_36456(yaw);
        minecraft.field_1724.method_36457(pitch);
    }

    /**
     * Both keys stay null until onInitializeClient has registered them.
     */
    public static class_304 getWindPearlKey() { return windPearlKey; }
    public static class_304 getHorizontalPearlKey() { return horizontalPearlKey; }
}
