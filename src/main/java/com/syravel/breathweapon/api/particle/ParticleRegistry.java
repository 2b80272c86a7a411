/*
 * Holds every registered particle definition in a static map keyed by id, alongside a set of the
 * m_135827_ values of registered ids, so definitions can be looked up by id or grouped by that
 * value. Both collections are shared by all callers, only grow through register, and are emptied
 * together by clear.
 */
package com.syravel.breathweapon.api.particle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParticleRegistry {

    private static final Logger LOGGER = LoggerFactory.getLogger("BreathWeapon ParticleRegistry");
    /**
     * LinkedHashMap keeps registration order for getAll; re-registering an id replaces the value
     * but keeps its original position.
     */
    private static final Map<ResourceLocation, ParticleDefinition> PARTICLES = new LinkedHashMap<>();
    private static final Set<String> REGISTERED_MODS = new HashSet<>();

    public static void register(ResourceLocation id, ParticleDefinition definition) {
        // Duplicates are accepted: the later definition wins and only a warning is logged.
        if (PARTICLES.containsKey(id)) {
            LOGGER.warn("Particle definition '{}' is being registered twice. Overwriting.", id);
        }

        PARTICLES.put(id, definition);
        REGISTERED_MODS.add(id.m_135827_());
        LOGGER.debug("Registered particle definition: {}", id);
    }

    public static ParticleDefinition get(ResourceLocation id) {
        return PARTICLES.get(id);
    }

    public static ParticleDefinition get(String id) {
        return get(new ResourceLocation(id));
    }

    public static boolean has(ResourceLocation id) {
        return PARTICLES.containsKey(id);
    }

    public static Collection<ParticleDefinition> getAll() {
        // A read-only view, not a copy, so it reflects later registrations and clear.
        return Collections.unmodifiableCollection(PARTICLES.values());
    }

    public static List<ParticleDefinition> getAllFromMod(String namespace) {
        // Scans every definition on each call, so cost grows with registry size.
        List<ParticleDefinition> result = new ArrayList<>();
        for (ParticleDefinition def : PARTICLES.values()) {
            if (def.getId().m_135827_().equals(namespace)) {
                result.add(def);
            }
        }
        return result;
    }

    public static Set<String> getRegisteredMods() {
        return Collections.unmodifiableSet(REGISTERED_MODS);
    }

    public static void clear() {
        PARTICLES.clear();
        REGISTERED_MODS.clear();
        LOGGER.info("Particle registry cleared");
    }

    public static int size() {
        return PARTICLES.size();
    }

    public static void logSummary() {
        LOGGER.info("=== Particle Registry Summary ===");
        LOGGER.info("Total particles: {}", PARTICLES.size());
        // Counts are recomputed per entry through getAllFromMod; the set is a HashSet, so the
        // order of these lines is unspecified.
        for (String mod : REGISTERED_MODS) {
            List<ParticleDefinition> modParticles = getAllFromMod(mod);
            LOGGER.info("  {}: {} particles", mod, modParticles.size());
        }
    }
}
