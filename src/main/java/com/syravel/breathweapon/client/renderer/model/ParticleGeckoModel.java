package com.syravel.breathweapon.client.renderer.model;

import com.syravel.breathweapon.common.data.ParticleDefinition;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeoModel wrapper for an individual breath particle.
 * Takes the model, texture and optional animation file from the
 * resource paths specified in the ParticleDefinition.
 */
public class ParticleGeckoModel extends GeoModel<ParticleAnimatable> {

    private final ParticleDefinition definition;

    /** Current brightness multiplier for this frame. Set before rendering. */
    private float brightness = 1.0f;

    /**
     * This model keeps a reference to the definition, so later changes to that object are seen
     * here.
     */
    public ParticleGeckoModel(ParticleDefinition definition) {
        this.definition = definition;
    }

    @Override
    public ResourceLocation getModelResource(ParticleAnimatable animatable) {
        return definition.model;
    }

    @Override
    public ResourceLocation getTextureResource(ParticleAnimatable animatable) {
        return definition.texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ParticleAnimatable animatable) {
        // When no animation file is set, a new location is built on every call.
        return definition.animationFile != null
                ? definition.animationFile
                // Fallback animation file when the definition has none
                : new ResourceLocation(
                        "breathweapon",
                        "animations/empty.animation.json");
    }

    /** Set the brightness for the current frame before rendering. */
    public void setBrightness(float b) { this.brightness = b; }
    public float getBrightness()       { return brightness;   }

    public ParticleDefinition getDefinition() { return definition; }
}
