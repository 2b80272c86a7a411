package com.mojang.blaze3d.systems;

/** Stand-in for Blaze3D's RenderSystem (see README): only the depth-test switch. */
public class RenderSystem {

    private static boolean depthTest = true;

    public static void disableDepthTest() { depthTest = false; }

    public static void enableDepthTest() { depthTest = true; }

    public static boolean isDepthTestEnabled() { return depthTest; }
}
