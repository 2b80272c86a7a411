/*
 * Wires the client side of the mod: init subscribes the class's static particle-provider hook on
 * the mod bus, and subscribes the dynamic light manager and a fresh ClientSetup instance on the
 * Forge bus. Forge subscribes only static handlers when given a class object and only instance
 * handlers when given an object, so both registrations are needed to reach both handlers. Each
 * frame, at one render stage, every listed beam that passes its check is drawn into a single
 * shared buffer source, which is then handed back once after the loop.
 */
package com.syravel.breathweapon.client;

import com.syravel.breathweapon.client.lighting.DynamicLightManager;
import com.syravel.breathweapon.client.particle.GeckoModelParticle;
import com.syravel.breathweapon.client.particle.GeckoParticleProvider;
import com.syravel.breathweapon.registry.BWParticleTypes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-only wiring: the particle provider on the mod bus; the dynamic light tick and the beam
 * drawing on the Forge bus.
 */
public class ClientSetup {

    public static void init(IEventBus modBus) {
        modBus.register(ClientSetup.class);
        MinecraftForge.EVENT_BUS.register(DynamicLightManager.INSTANCE);
        // Without this instance registration onRenderLevelStage would never run, because it is not
        // static.
        MinecraftForge.EVENT_BUS.register(new ClientSetup());
    }

    /**
     * Beams are NO_RENDER particles; renderBeam works in world coordinates, so the pose is moved
     * by minus the camera position first.
     */
    @SubscribeEvent
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        // Other stages return at once, so the beams are drawn exactly once per frame, after the
        // ordinary particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        poseStack.m_85836_();
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);
        // ACTIVE_BEAMS is walked as it stands; a beam failing m_107276_ is skipped here but stays
        // in the list.
        for (GeckoModelParticle beam : GeckoModelParticle.ACTIVE_BEAMS) {
            if (beam.m_107276_()) beam.renderBeam(event.getCamera(), event.getPartialTick(), bufferSource, poseStack);
        }
        poseStack.m_85849_();
        bufferSource.m_109911_();
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Binds the GECKO_PARTICLE type to GeckoParticleProvider, built from the sprite set the
        // event supplies.
        event.registerSpriteSet(BWParticleTypes.GECKO_PARTICLE.get(), GeckoParticleProvider::new);
    }
}
