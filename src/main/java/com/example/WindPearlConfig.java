package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Holds the tunables stored as windpearlhelper.json in the loader's config directory, with one
 * cached shared instance. Gson matches public fields by name, so renaming a field drops any value
 * already saved under the old name.
 */
public class WindPearlConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "windpearlhelper.json");
    private static WindPearlConfig instance;

    /** GLFW key code for the Wind Pearl activation key */
    public int activationKey = GLFW.GLFW_KEY_V;

    /** GLFW key code for the horizontal pearl key */
    public int horizontalKey = GLFW.GLFW_KEY_H;

    /** Time in ms between pearl throw and wind charge use */
    public int pearlToWindChargeDelay = 50;

    /** Pitch correction for horizontal pearl throws (degrees) */
    public float horizontalPitchCorrection = 40.0f;

    /** Vertical launch threshold (degrees). */
    public float verticalModeThreshold = 45.0f;

    /** Pearl gravity in blocks/tick^2 */
    public double pearlGravity = 0.03;

    /** Pearl drag multiplier applied each tick */
    public double pearlDrag = 0.99;

    /** Wind charge speed in blocks/tick */
    public double windChargeSpeed = 1.5;

    /** Maximum number of future ticks used to search for an intercept point */
    public int interceptSearchTicks = 40;

    /** Tick mismatch tolerance between pearl arrival time and the charge arrival time */
    public double interceptToleranceTicks = 0.5;

    /** Maximum miss distance accepted for the predicted intercept solution */
    public double hitRadius = 0.75;

    /** Ticks to wait before trusting a newly thrown pearl prediction */
    public int minInterceptWaitTicks = 1;

    /** Maximum number of ticks to wait for a stable intercept solution */
    public int maxInterceptWaitTicks = 40;

    /** How many ticks between the final aim update and the actual wind charge use. */
    public int horizontalAimTicks = 1;

    /**
     * Number of consecutive ticks an intercept solution must remain within
     * {@link #solutionStabilityThreshold} of the previous tick's solution
     * before the wind charge is thrown. Acts as a lock-on confirmation so
     * momentary flicker does not trigger a shot.
     */
    public int stableTicksRequired = 1;

    /** Maximum drift (blocks) between consecutive tick solutions to be considered stable */
    public double solutionStabilityThreshold = 0.15;

    /**
     * Returns the cached instance when there is one. Otherwise it reads the file, or writes the
     * defaults when no file exists yet. A read error, malformed JSON or an empty file falls back to
     * defaults and leaves the file untouched.
     */
    public static WindPearlConfig load() {
        if (instance != null) return instance;

        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                instance = GSON.fromJson(reader, WindPearlConfig.class);
                // An empty file reads as null.
                if (instance == null) instance = new WindPearlConfig();
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                instance = new WindPearlConfig();
            }
        } else {
            instance = new WindPearlConfig();
            // Writes the defaults out so the file exists for editing on the next start.
            save();
        }
        return instance;
    }

    /**
     * Overwrites the file with the current instance as pretty-printed JSON. Failures are only
     * printed, so callers cannot tell whether the write succeeded.
     */
    public static void save() {
        if (instance == null) instance = new WindPearlConfig();
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call loads from disk; later calls return the cached object.
     */
    public static WindPearlConfig get() {
        if (instance == null) return load();
        return instance;
    }

    public static void reload() {
        instance = null;
        instance = load();
    }
}
