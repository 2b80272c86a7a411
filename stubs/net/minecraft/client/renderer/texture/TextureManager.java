package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's TextureManager (see README): passed to ParticleRenderType.begin. */
public class TextureManager {
}
