package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.InteractionManager.Use;
import net.minecraft.StandInStart;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static net.minecraft.class_1802.field_49098;
import static net.minecraft.class_1802.field_8634;

/** Starts the mod once through fabric.mod.json and drives it with the start's commands. */
class WindPearlHelperTest {
    private static final Path CONFIG = Path.of("config", "windpearlhelper.json");
    private static final List<String> lines = new ArrayList<>();
    private static StandInStart game;

    @BeforeAll
    static void startGame() throws Exception {
        // Deleted first so that the start writes the default file that startWritesDefaultConfig
        // compares against.
        Files.deleteIfExists(CONFIG);
        game = StandInStart.start();
        // Replaces the client's no-op output, so that slot selections, uses, messages and view
        // reports all land in lines.
        game.client.out = lines::add;
    }

    @BeforeEach
    void holdPearlAndCharge() throws Exception {
        run("give 0 ender_pearl", "give 4 wind_charge", "look 30 -20");
        lines.clear();
        // This is the manager's own list, not a copy, so clearing it drops uses from earlier
        // tests; the world's entities are never cleared.
        uses().clear();
    }

    private static void run(String... commands) throws InterruptedException {
        for (String command : commands) game.run(command);
    }

    private static List<Use> uses() {
        return game.client.field_1761.uses;
    }

    private static List<class_1792> usedItems() {
        return uses().stream().map(Use::item).toList();
    }

    private static void assertViewIs(float yaw, float pitch) {
        assertEquals(yaw, game.client.field_1724.method_36454());
        assertEquals(pitch, game.client.field_1724.method_36455());
    }

    @Test
    void startWritesDefaultConfig() throws Exception {
        assertEquals(new GsonBuilder().setPrettyPrinting().create().toJson(new WindPearlConfig()), Files.readString(CONFIG));
    }

    @Test
    void reloadReadsEditedFileAndFallsBackToDefaultsOnBrokenOne() throws Exception {
        Files.writeString(CONFIG, "{\"pearlToWindChargeDelay\": 75}");
        WindPearlConfig.reload();
        assertEquals(75, WindPearlConfig.get().pearlToWindChargeDelay);
        // Both a syntax error and an empty file must fall back to the default delay of 50.
        for (String broken : List.of("{", "")) {
            Files.writeString(CONFIG, broken);
            WindPearlConfig.reload();
            assertEquals(50, WindPearlConfig.get().pearlToWindChargeDelay);
        }
        // Removes the broken file so that later loads do not meet it.
        Files.delete(CONFIG);
        WindPearlConfig.reload();
    }

    @Test
    void verticalThrowsPearlThenChargeStraightUp() throws Exception {
        run("press V", "wait 20");
        assertEquals(List.of("select slot 0", "select slot 4"), lines.stream().filter(l -> l.startsWith("select")).toList());
        assertEquals(List.of(field_8634, field_49098), usedItems());
        // Pitch -90 is straight up in Use.look, so both items went vertically.
        for (Use use : uses()) assertEquals(-90f, use.pitch());
        assertEquals(4, game.client.field_1724.method_31548().selectedSlot);
        assertViewIs(30, -20);
    }

    @Test
    void horizontalAimsChargeAtWherePearlFlies() throws Exception {
        run("press H");
        List<class_243> pearlPath = new ArrayList<>();
        List<Long> pathTicks = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            run("wait 1");
            List<class_1297> entities = game.client.field_1687.entities;
            // Entities are only appended, so the last one is the pearl this test threw; its
            // position is sampled once per tick, together with the tick count.
            pearlPath.add(entities.get(entities.size() - 1).method_73189());
            pathTicks.add(game.client.ticks);
        }
        assertEquals(List.of(field_8634, field_49098), usedItems());
        assertEquals(30f, uses().get(0).yaw());
        assertEquals(-20f, uses().get(0).pitch());

        Use charge = uses().get(1);
        class_243 eye = game.client.field_1724.method_33571();
        class_243 look = charge.look();
        double closest = Double.MAX_VALUE;
        for (int i = 0; i < pearlPath.size(); i++) {
            // This is how many ticks the charge had flown when the pearl was at sample i. For
            // example, a sample at tick 15 and a use at tick 12 give 3, which puts the charge at
            // eye + look × speed × 3; samples at or before the use are skipped.
            long flown = pathTicks.get(i) - charge.tick();
            if (flown <= 0) continue;
            class_243 chargePos = eye.method_1019(look.method_1021(WindPearlConfig.get().windChargeSpeed * flown));
            closest = Math.min(closest, pearlPath.get(i).method_1022(chargePos));
        }
        assertTrue(closest <= WindPearlConfig.get().hitRadius, "charge misses the pearl by " + closest);
        assertViewIs(30, -20);
    }

    @Test
    void horizontalWithoutInterceptEndsAfterPearl() throws Exception {
        // With a charge speed of zero no intercept exists, so the pearl must be the only item
        // used.
        WindPearlConfig.get().windChargeSpeed = 0;
        run("press H", "wait 60");
        assertEquals(List.of(field_8634), usedItems());

        // Restores the default, because the config object is shared by all later tests.
        WindPearlConfig.get().windChargeSpeed = new WindPearlConfig().windChargeSpeed;
        run("press H", "wait 20");
        // uses was not cleared between the two presses, so the first pearl is still listed.
        assertEquals(List.of(field_8634, field_8634, field_49098), usedItems());
    }

    @Test
    void missingWindChargeShowsMessageAndDoesNothing() throws Exception {
        run("give 4 air", "press V", "wait 2");
        // No select line appears, so no slot was switched; the view line comes from the wait
        // command.
        assertEquals(List.of("overlay: §c[WindPearlHelper] You need an Ender Pearl and Wind Charge!", "view yaw 30.0 pitch -20.0"), lines);
        assertTrue(uses().isEmpty());
    }
}
