package com.mojang.blaze3d.systems;

/** Stand-in for Blaze3D's RenderSystem (see README): there is no GPU, only the depth-test switch. */
public class RenderSystem {

    /** Whether depth testing is on; the buffer source counts the vertices it draws while it is off. */
    public static boolean depthTest = true;

    public static void disableDepthTest() { depthTest = false; }

    public static void enableDepthTest() { depthTest = true; }
}
