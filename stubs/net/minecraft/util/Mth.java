package net.minecraft.util;

/** Stand-in for Minecraft's Mth (see README): the two lerps the mod calls. */
public class Mth {

    public static double m_14139_(double delta, double a, double b) { return a + delta * (b - a); }

    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
}
