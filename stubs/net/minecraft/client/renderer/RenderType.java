package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RenderType (see README): a kind of layer for one texture. */
public class RenderType {

    public final String kind;
    public final ResourceLocation texture;

    private RenderType(String kind, ResourceLocation texture) {
        this.kind = kind;
        this.texture = texture;
    }

    /** Solid entity layer. */
    public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("entity_solid", texture); }

    /** Translucent entity layer. */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    /** Additive (emissive) layer, used for beams. */
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("additive", texture); }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType rt && rt.kind.equals(kind) && rt.texture.equals(texture);
    }

    @Override
    public int hashCode() { return Objects.hash(kind, texture); }

    @Override
    public String toString() { return kind + " " + texture; }
}
