/*
 * Builds a GeckoModelParticle from BWParticleOptions and a spawn position. The dx, dy, dz
 * arguments given to m_6966_ are dropped, because the particle takes its velocity from the
 * options; the sprite set is never used.
 */
package com.syravel.breathweapon.client.particle;

import com.syravel.breathweapon.common.particle.BWParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;

import org.jetbrains.annotations.Nullable;

public class GeckoParticleProvider implements ParticleProvider<BWParticleOptions> {

    public GeckoParticleProvider(SpriteSet spriteSet) {
        // spriteSet not used—particle has no sprite
    }

    @Nullable
    @Override
    public Particle m_6966_(BWParticleOptions options, ClientLevel level,
                            double x, double y, double z, double dx, double dy, double dz) {
        return new GeckoModelParticle(level, options, x, y, z);
    }
}
