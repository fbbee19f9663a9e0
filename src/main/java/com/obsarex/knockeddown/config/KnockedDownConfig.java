/*
 * Holds the mod's settings in one shared static object that load() rebuilds from knockeddown.json
 * in the loader's config directory and getInstance() returns. A missing file is written with the
 * defaults. A read, parse or write failure, or JSON that Gson reads as null, is logged and
 * replaced by fresh defaults.
 */
package com.obsarex.knockeddown.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obsarex.knockeddown.KnockedDown;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

//config/knockeddown.json, written with the defaults when missing
public class KnockedDownConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Starts with defaults, so getInstance() works before load(). load() swaps in a new object
     * instead of updating fields, so a reference fetched before a reload keeps the old values.
     */
    private static KnockedDownConfig instance = new KnockedDownConfig();

    public int knockdownDuration = 10; // seconds, same as KnockdownData's 200 ticks
    public boolean pvpDamageOnly = false;

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("knockeddown.json");
        try {
            if (Files.exists(path)) {
                // Keys missing from the file keep their field initializers, because Gson builds
                // the object through the no-argument constructor.
                instance = Objects.requireNonNull(GSON.fromJson(Files.readString(path), KnockedDownConfig.class));
            } else {
                instance = new KnockedDownConfig();
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(instance));
            }
        } catch (IOException | RuntimeException e) {
            KnockedDown.LOGGER.error("Could not read {}, using the defaults: {}", path, e.getMessage());
            instance = new KnockedDownConfig();
        }
    }

    public static KnockedDownConfig getInstance() {
        return instance;
    }
}
