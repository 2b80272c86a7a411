package com.syravel.breathweapon.client.particle;

import com.syravel.breathweapon.client.renderer.BeamParticleRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Simplified beam particle.
 * Always has a current endpoint (no position history).
 * Uses direct position fields (f_107212_, etc.).
 */
public class SimpleBeamParticle extends Particle {
    
    // Beam endpoints
    private double endX, endY, endZ;  // Beam end point
    
    // Appearance
    private float startWidth, endWidth;
    /**
     * Texture offset grows 0.05 per tick, with no partial-tick smoothing.
     */
    private float scrollU = 0.0f;
    
    // Lifetime
    private float age = 0.0f;

    /**
     * Reports this class's own lifetime field, which m_107257_ sets.
     */
    @Override
    public int m_107273_() { return lifetime; }  // total lifetime ticks
    
    public void m_107257_(int lifetime) { this.lifetime = lifetime; }
    /**
     * Default is 200 ticks.
     */
    private int lifetime = 200;  // 10 seconds default

    // Optional endpoint provider
    private EndpointProvider endpointProvider = null;

    /**
     * Functional interface for dynamic endpoint updates.
     */
    @FunctionalInterface
    public interface EndpointProvider {
        /**
         * Get the current endpoint for this tick.
         * @param age Current particle age in ticks
         * @param lifetime Total lifetime in ticks
         * @return Beam endpoint for this tick
         */
        BeamEndpoint getEndpoint(float age, int lifetime);
    }

    /**
     * Beam endpoint data.
     */
    public static class BeamEndpoint {
        public final double endX, endY, endZ;
        public final float startWidth, endWidth;
        
        public BeamEndpoint(double endX, double endY, double endZ, 
                            float startWidth, float endWidth) {
            this.endX = endX;
            this.endY = endY;
            this.endZ = endZ;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
        }
        
        /**
         * Widths of -1 mean keep the current widths, because m_5989_ copies only positive widths.
         */
        public BeamEndpoint(double endX, double endY, double endZ) {
            this(endX, endY, endZ, -1, -1);
        }
    }

    public SimpleBeamParticle(ClientLevel level, double x, double y, double z,
                             double endX, double endY, double endZ,
                             float startWidth, float endWidth) {
        super(level, x, y, z);
        
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        
        // Velocity is zeroed, and m_5989_ never calls super. The start moves only through
        // updateStartPosition.
        this.f_107215_ = 0; // Don't move the start point
        this.f_107216_ = 0;
        this.f_107217_ = 0;
    }

    @Override
    public void m_5989_() {
        // age rises before the provider runs, so the provider first sees age 1. The end still
        // updates on the tick the particle is removed.
        age++;
        scrollU += 0.05f;
        
        // Update endpoint from provider if set
        if (endpointProvider != null) {
            BeamEndpoint endpoint = endpointProvider.getEndpoint(age, lifetime);
            this.endX = endpoint.endX;
            this.endY = endpoint.endY;
            this.endZ = endpoint.endZ;
            // A zero or negative width leaves the current one unchanged.
            if (endpoint.startWidth > 0) this.startWidth = endpoint.startWidth;
            if (endpoint.endWidth > 0) this.endWidth = endpoint.endWidth;
        }
        
        // With lifetime N, the particle is removed on its Nth tick.
        if (age >= lifetime) {
            this.m_107274_();
        }
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        // Beams are not rendered via the generic particle system
        // They are rendered via renderBeam() instead
    }

    /**
     * Render the beam directly.
     */
    public void renderBeam(PoseStack poseStack, MultiBufferSource bufferSource, 
                          int packedLight, float partialTick, Camera camera) {
        // Both ends are made camera-relative here before rendering.
        Vec3 camPos = camera.m_90583_();
        
        // Interpolate start position
        Vec3 start = new Vec3(
            Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_) - camPos.f_82479_,
            Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_) - camPos.f_82480_,
            Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_) - camPos.f_82481_
        );
        
        // End position
        Vec3 end = new Vec3(
            endX - camPos.f_82479_,
            endY - camPos.f_82480_,
            endZ - camPos.f_82481_
        );
        
        // age is a float, so this is not integer division. Width changes over time, not along the
        // beam: widths 0.2 to 0.6 at age 100 of 200 give 0.4.
        float progress = age / lifetime;
        float opacity = this.calculateFade(age, lifetime);
        float width = Mth.m_14179_(progress, startWidth, endWidth);
        
        poseStack.m_85836_();
        
        ResourceLocation texture = new ResourceLocation("breathweapon", "textures/particle/beam.png");
        
        BeamParticleRenderer.render(poseStack, bufferSource, texture, start, end, width, 
                                   opacity, scrollU, RenderType.m_234338_(texture));
        
        poseStack.m_85849_();
    }

    private float calculateFade(float age, int lifetime) {
        // Fully opaque for the first 80%, then fades linearly to 0. For lifetime 200, fading
        // starts at 160 and is 0.5 at 180.
        float fadeStart = lifetime * 0.8f;
        if (age < fadeStart) return 1.0f;
        float fadeProgress = (age - fadeStart) / (lifetime - fadeStart);
        return Math.max(0.0f, 1.0f - fadeProgress);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107434_;
    }

    // ========== ENDPOINT MANAGEMENT ==========

    /**
     * Set a provider that dynamically updates the endpoint each tick.
     */
    public void setEndpointProvider(EndpointProvider provider) {
        this.endpointProvider = provider;
    }

    /**
     * Manually update the endpoint externally.
     */
    public void updateEndpoint(double endX, double endY, double endZ, 
                              float startWidth, float endWidth) {
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
        // Unlike provider updates, non-positive widths are stored as given.
        this.startWidth = startWidth;
        this.endWidth = endWidth;
    }

    /**
     * Simple position-only update (widths unchanged).
     */
    public void updateEndpointPosition(double endX, double endY, double endZ) {
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
    }

    /**
     * Update the beam's start position.
     * Updates both current and previous positions to avoid interpolation jumps.
     */
    public void updateStartPosition(double startX, double startY, double startZ) {
        this.f_107212_ = startX;
        this.f_107213_ = startY;
        this.f_107214_ = startZ;
        // Also update previous tick to prevent rendering artifacts
        this.f_107209_ = startX;
        this.f_107210_ = startY;
        this.f_107211_ = startZ;
    }

    public float getAge() { return age; }
}
