package net.minecraft.world.level;

/** Stand-in for Minecraft's LightLayer (see README). */
public enum LightLayer { SKY, BLOCK }
