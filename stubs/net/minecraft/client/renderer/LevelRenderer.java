package net.minecraft.client.renderer;

/** Stand-in for Minecraft's LevelRenderer (see README): only the target of LevelRendererMixin. */
public class LevelRenderer {
}
