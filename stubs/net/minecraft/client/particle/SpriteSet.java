package net.minecraft.client.particle;

/** Stand-in for Minecraft's SpriteSet (see README): the sprites a particle description lists. */
public interface SpriteSet {
}
