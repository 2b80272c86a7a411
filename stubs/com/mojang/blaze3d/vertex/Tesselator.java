package com.mojang.blaze3d.vertex;

/** Stand-in for Blaze3D's Tesselator (see README): owns the particle sheet's builder. */
public class Tesselator {

    private final BufferBuilder builder = new BufferBuilder();

    public BufferBuilder m_85915_() { return builder; }
}
