package com.mojang.blaze3d.systems;

/** Stand-in for Blaze3D's RenderSystem (see README): there is no GPU state to switch here. */
public class RenderSystem {

    public static void disableDepthTest() {}

    public static void enableDepthTest() {}
}
