/*
 * Renders a particle model by looking up one model and one renderer per definition id, creating
 * them on first use, then setting the model's brightness and drawing through the client's main
 * buffer source.
 */
package com.syravel.breathweapon.client.renderer;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.client.renderer.model.ParticleGeckoModel;
import com.syravel.breathweapon.common.data.ParticleDefinition;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/**
 * Convenience wrapper around ParticleGeoRenderer -- caches
 * model + renderer instances so we don't allocate one per particle per frame.
 */
public class ParticleModelRenderer {

    /**
     * Entries live until invalidateCache clears them; a later call with the same id reuses the
     * first model even when a different definition is passed.
     */
    private static final Map<ResourceLocation, ParticleGeckoModel> MODEL_CACHE =
            new HashMap<>();
    private static final Map<ResourceLocation, ParticleGeoRenderer> RENDERER_CACHE =
            new HashMap<>();

    /**
     * Render a particle model with the current pose stack.
     */
    public static void render(
            PoseStack          poseStack,
            ParticleDefinition definition,
            ResourceLocation   definitionId,
            float              age,
            float              partialTick,
            float              brightness) {

        try {
            ParticleGeckoModel model    = MODEL_CACHE.computeIfAbsent(definitionId,
                    id -> new ParticleGeckoModel(definition));
            // The renderer is built from the model just looked up, so a new id fills both caches
            // in one call.
            ParticleGeoRenderer renderer = RENDERER_CACHE.computeIfAbsent(definitionId,
                    id -> new ParticleGeoRenderer(model));

            model.setBrightness(brightness);

            // Use the client's main buffer source
            MultiBufferSource.BufferSource bufferSource =
                    Minecraft.m_91087_().m_91269_().m_110104_();

            renderer.renderParticle(
                    poseStack, bufferSource, definition, age, partialTick, brightness);

            // Draws whatever is still buffered in the main source once the particle has been
            // rendered.
            bufferSource.m_173043_();

        } catch (Exception e) {
            // Any exception skips this particle and logs only its message, not the stack trace.
            BreathWeaponMod.LOGGER.error("ParticleModelRenderer error for {}: {}",
                    definitionId, e.getMessage());
        }
    }

    /** Clears the cached models and renderers. */
    public static void invalidateCache() {
        MODEL_CACHE.clear();
        RENDERER_CACHE.clear();
    }
}
