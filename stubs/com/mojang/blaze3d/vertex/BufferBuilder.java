/*
 * Keeps each finished vertex as an 11-value array in a list, where Blaze3D's builder encodes
 * vertices into a byte buffer laid out by vertex format.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Blaze3D's BufferBuilder (see README): records each finished vertex as
 * {x, y, z, r, g, b, a, u, v, lightU, lightV}.
 */
public class BufferBuilder implements VertexConsumer {

    public final List<double[]> vertices = new ArrayList<>();
    private double[] current = new double[11];
    private int[] defaultColor;

    @Override public VertexConsumer m_5483_(double x, double y, double z) { return set(0, x, y, z); }

    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return set(3, r, g, b, a); }

    @Override public VertexConsumer m_7421_(float u, float v) { return set(7, u, v); }

    @Override public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override public VertexConsumer m_7120_(int u, int v) { return set(9, u, v); }

    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        if (defaultColor != null) set(3, defaultColor[0], defaultColor[1], defaultColor[2], defaultColor[3]);
        vertices.add(current);
        current = new double[11];
    }

    @Override public void m_7404_(int r, int g, int b, int a) { defaultColor = new int[] {r, g, b, a}; }

    @Override public void m_141991_() { defaultColor = null; }

    private VertexConsumer set(int at, double... values) {
        System.arraycopy(values, 0, current, at, values.length);
        return this;
    }
}
