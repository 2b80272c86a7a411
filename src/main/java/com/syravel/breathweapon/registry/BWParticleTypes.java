/*
 * Registers the mod's one particle type in the breathweapon namespace and ties it to
 * BWParticleOptions' deserializer for command text and packets, and to its codec. The false
 * argument means the particle does not bypass the client's particle limit. GECKO_PARTICLE.get()
 * works only once the deferred registry has filled the entry.
 */
package com.syravel.breathweapon.registry;

import com.syravel.breathweapon.common.particle.BWParticleOptions;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BWParticleTypes {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "breathweapon");

    /**
     * The universal definition-driven particle.
     * The specific definition comes from the ResourceLocation
     * carried in {@link com.syravel.breathweapon.common.particle.BWParticleOptions}.
     */
    public static final RegistryObject<ParticleType<BWParticleOptions>> GECKO_PARTICLE =
            PARTICLE_TYPES.register("gecko_particle", () ->
                    new ParticleType<BWParticleOptions>(false, BWParticleOptions.DESERIALIZER) {
                        // The codec lets velocity fields fall back to 0.0 and extra to an empty
                        // string when they are absent.
                        @Override
                        public Codec<BWParticleOptions> m_7652_() {
                            return BWParticleOptions.CODEC;
                        }
                    });
}
