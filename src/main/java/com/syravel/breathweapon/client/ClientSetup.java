package com.syravel.breathweapon.client;

import com.syravel.breathweapon.client.lighting.DynamicLightManager;
import com.syravel.breathweapon.client.particle.GeckoParticleProvider;
import com.syravel.breathweapon.registry.BWParticleTypes;

import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-only wiring: the particle provider on the mod bus, and the dynamic light tick on the
 * Forge bus.
 */
public class ClientSetup {

    public static void init(IEventBus modBus) {
        modBus.register(ClientSetup.class);
        MinecraftForge.EVENT_BUS.register(DynamicLightManager.INSTANCE);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(BWParticleTypes.GECKO_PARTICLE.get(), GeckoParticleProvider::new);
    }
}
