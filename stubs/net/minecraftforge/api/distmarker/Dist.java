package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's Dist (see README): which side the game runs as. */
public enum Dist { CLIENT, DEDICATED_SERVER }
