/*
 * Turns JSON files found through a resource manager into particle definitions and registers each
 * with ParticleRegistry. loadParticles scans the particles directory for .json paths and derives
 * each id from the file name alone, while the registerFromJson overloads register a definition
 * built in code from a JSON string or an already parsed object. Errors are logged rather than
 * thrown, except from the JsonObject overload.
 */
package com.syravel.breathweapon.api.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParticleResourceLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger("BreathWeapon ParticleLoader");
    private static final String PARTICLE_DIRECTORY = "particles";

    public static void loadParticles(ResourceManager resourceManager) {
        LOGGER.info("Loading particle definitions...");
        // Collects only the definitions registered by this call, for the count logged at the end.
        List<ParticleDefinition> loaded = new ArrayList<>();

        // The outer try covers the scan itself; a failure there logs once and registers nothing.
        try {
            Map<ResourceLocation, Resource> resources = resourceManager.m_214159_(
                    PARTICLE_DIRECTORY,
                    path -> path.m_135815_().endsWith(".json")
            );

            for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
                ResourceLocation resourcePath = entry.getKey();

                // Per-file try, so one malformed file is logged and skipped without stopping the
                // rest.
                try {
                    Resource resource = entry.getValue();

                    String pathStr = resourcePath.m_135815_();
                    String namespace = resourcePath.m_135827_();

                    // Subfolders are dropped and the five-character .json suffix cut off, e.g.
                    // particles/fire/ember.json becomes ember; two files with the same name in
                    // different subfolders share an id, and whichever comes later overwrites the
                    // other with a warning.
                    String filename = pathStr.substring(pathStr.lastIndexOf('/') + 1);
                    String particleName = filename.substring(0, filename.length() - 5);

                    ResourceLocation particleId = new ResourceLocation(namespace, particleName);

                    // try-with-resources closes the reader even when parsing or construction
                    // throws.
                    try (BufferedReader reader = resource.m_215508_()) {

                        JsonElement element = JsonParser.parseReader(reader);

                        if (element.isJsonObject()) {
                            JsonObject data = element.getAsJsonObject();
                            ParticleDefinition definition = new ParticleDefinition(particleId, data);
                            ParticleRegistry.register(particleId, definition);
                            loaded.add(definition);
                            LOGGER.debug("Loaded particle: {}", particleId);
                        } else {
                            LOGGER.warn("Particle definition at {} is not a JSON object", resourcePath);
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to load particle from {}", resourcePath, e);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error scanning for particle definitions", e);
        }

        LOGGER.info("Loaded {} particle definitions", loaded.size());
        if (!loaded.isEmpty()) {
            LOGGER.debug("Loaded particles: {}", loaded);
        }
    }

    public static void registerFromJson(ResourceLocation id, String jsonString) {
        try {
            JsonElement element = JsonParser.parseString(jsonString);
            // A JSON array or primitive is rejected with an error log instead of reaching
            // ParticleDefinition.
            if (element.isJsonObject()) {
                JsonObject data = element.getAsJsonObject();
                ParticleDefinition definition = new ParticleDefinition(id, data);
                ParticleRegistry.register(id, definition);
                LOGGER.debug("Programmatically registered particle: {}", id);
            } else {
                LOGGER.error("Failed to register particle {}: JSON is not an object", id);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to parse particle JSON for {}", id, e);
        }
    }

    /**
     * No try here: an exception from ParticleDefinition, such as a wrongly typed key, reaches the
     * caller.
     */
    public static void registerFromJson(ResourceLocation id, JsonObject data) {
        ParticleDefinition definition = new ParticleDefinition(id, data);
        ParticleRegistry.register(id, definition);
        LOGGER.debug("Programmatically registered particle: {}", id);
    }
}
