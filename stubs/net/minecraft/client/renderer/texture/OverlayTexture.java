package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's OverlayTexture (see README). */
public class OverlayTexture {

    /** No overlay: u 0, v 10. */
    public static final int f_118083_ = 10 << 16;
}
