package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's ParticleType (see README): the registered kind of a particle. */
public abstract class ParticleType<T extends ParticleOptions> {

    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
    }

    public abstract Codec<T> m_7652_();
}
