package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;

/** Stand-in for Forge's ForgeRegistries (see README): the registry the mod uses. */
public class ForgeRegistries {

    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = IForgeRegistry.create();
}
