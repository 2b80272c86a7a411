package com.syravel.breathweapon.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.texture.TextureManager;

/**
 * The particle engine's render types for model particles, one per render layer. The model is
 * drawn through its own RenderType in ParticleGeoRenderer, so these set no render state.
 */
public class BWParticleRenderTypes {

    public static final ParticleRenderType SOLID = new ModelRenderType("BREATHWEAPON_SOLID");
    public static final ParticleRenderType TRANSLUCENT = new ModelRenderType("BREATHWEAPON_TRANSLUCENT");
    public static final ParticleRenderType ADDITIVE = new ModelRenderType("BREATHWEAPON_ADDITIVE");

    private record ModelRenderType(String name) implements ParticleRenderType {

        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textures) {}

        @Override
        public void m_6294_(Tesselator tesselator) {}

        @Override
        public String toString() { return name; }
    }
}
