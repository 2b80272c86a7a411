/*
 * Acts as a resource reload listener that rebuilds the set of particle definitions from every
 * namespace's particles folder. The prepare step parses each .json file into a fresh map keyed by
 * namespace and file name, and skips files that fail. The apply step then installs that map as the
 * current state. It rebuilds the API ParticleRegistry from it, and on the client it asks the model
 * renderer to drop its cache. get, has and getAll read whichever map the latest apply installed.
 */
package com.syravel.breathweapon.common.data;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.api.particle.ParticleRegistry;
import com.syravel.breathweapon.client.renderer.ParticleModelRenderer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Stores particle definitions loaded from data files.
 *
 * File location:
 *   data/<namespace>/particles/<name>.json
 *
 * Example:
 *   data/breathweapon/particles/fire_particle.json
 */
public class ParticleDefinitionManager extends SimplePreparableReloadListener<Map<ResourceLocation, ParticleDefinition>> {

    /**
     * This is the single shared instance, and all loaded state lives in its definitions field.
     */
    public static final ParticleDefinitionManager INSTANCE = new ParticleDefinitionManager();

    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The listing call and the id-building substring both depend on this folder name, so the two
     * must stay in agreement.
     */
    private static final String FOLDER = "particles";

    /**
     * The whole map is replaced on each apply rather than edited in place. Before the first reload
     * it is empty, so get returns null and has returns false.
     */
    private Map<ResourceLocation, ParticleDefinition> definitions = new HashMap<>();

    /**
     * Builds a new map and leaves definitions untouched, so readers keep the old set until apply
     * runs.
     */
    @Override
    protected Map<ResourceLocation, ParticleDefinition> m_5944_(
            ResourceManager manager, ProfilerFiller profiler) {

        Map<ResourceLocation, ParticleDefinition> map = new HashMap<>();

        manager.m_214159_(FOLDER, rl -> rl.m_135815_().endsWith(".json"))
            .forEach((location, resource) -> {
                // The reader is closed per file. The catch is also per file, so one bad file
                // cannot stop the others from loading.
                try (InputStreamReader reader = new InputStreamReader(
                        resource.m_215507_(), StandardCharsets.UTF_8)) {

                    JsonObject json = GSON.fromJson(reader, JsonObject.class);

                    // data/breathweapon/particles/fire_particle.json → breathweapon:fire_particle
                    String path     = location.m_135815_();
                    // For particles/fire_particle.json the substring runs from 10 to 28 - 5 = 23,
                    // which gives fire_particle. A nested file particles/fx/smoke.json gives
                    // fx/smoke.
                    String name     = path.substring(FOLDER.length() + 1, path.length() - ".json".length());
                    ResourceLocation id = new ResourceLocation(location.m_135827_(), name);

                    map.put(id, ParticleDefinition.fromJson(json));
                    BreathWeaponMod.LOGGER.info("Loaded particle definition: {}", id);

                } catch (Exception e) {
                    // Only the exception message is logged, and the failed file is left out of the
                    // map.
                    BreathWeaponMod.LOGGER.error("Failed to load particle definition {}: {}",
                        location, e.getMessage());
                }
            });

        return map;
    }

    @Override
    protected void m_5787_(
            Map<ResourceLocation, ParticleDefinition> prepared,
            ResourceManager manager,
            ProfilerFiller profiler) {
        // The prepared map itself becomes the live map, with no copy made.
        definitions = prepared;

        // Register with API ParticleRegistry
        ParticleRegistry.clear();
        prepared.forEach((id, def) -> {
            // Convert common ParticleDefinition to API ParticleDefinition
            JsonObject json = new JsonObject();
            json.addProperty("lifetime", def.lifetime);
            // Only scaleX travels as the uniform scale. Per-axis scale, rotation, spin, light,
            // render layer and the animation file stay only in the common definition that get
            // returns.
            json.addProperty("scale", def.scaleX);
            json.addProperty("gravity", def.gravity);
            json.addProperty("drag", def.drag);
            json.addProperty("model", def.model.toString());
            json.addProperty("texture", def.texture.toString());
            // The API definition reads the animation name from an "animation" object's "name".
            if (def.animationName != null) {
                JsonObject animation = new JsonObject();
                animation.addProperty("name", def.animationName);
                json.add("animation", animation);
            }

            // The fully qualified name is needed because both definition classes share a simple
            // name.
            com.syravel.breathweapon.api.particle.ParticleDefinition apiDef = new com.syravel.breathweapon.api.particle.ParticleDefinition(id, json);
            ParticleRegistry.register(id, apiDef);
        });

        // Cached models hold the old definitions, so they are rebuilt on the client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ParticleModelRenderer::invalidateCache);

        // The count includes only files that parsed, not every file that was listed.
        BreathWeaponMod.LOGGER.info("Loaded {} particle definitions", definitions.size());
    }

    /**
     * Returns null for an id that is not loaded.
     */
    public ParticleDefinition get(ResourceLocation id) {
        return definitions.get(id);
    }

    public boolean has(ResourceLocation id) {
        return definitions.containsKey(id);
    }

    /**
     * Returns a read-only view of the map that is current at the time of the call. A later reload
     * swaps the field, so a view taken earlier keeps showing the old entries.
     */
    public Map<ResourceLocation, ParticleDefinition> getAll() {
        return Collections.unmodifiableMap(definitions);
    }
}
