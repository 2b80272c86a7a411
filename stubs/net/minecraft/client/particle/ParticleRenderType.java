package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.renderer.texture.TextureManager;

/** Stand-in for Minecraft's ParticleRenderType (see README): the engine draws nothing of NO_RENDER. */
public interface ParticleRenderType {

    /**
     * Only NO_RENDER here; the game also defines sheets like PARTICLE_SHEET_OPAQUE.
     */
    ParticleRenderType f_107434_ = new ParticleRenderType() {
        @Override public void m_6505_(BufferBuilder builder, TextureManager textures) {}
        @Override public void m_6294_(Tesselator tesselator) {}
    };

    void m_6505_(BufferBuilder builder, TextureManager textures);

    void m_6294_(Tesselator tesselator);
}
