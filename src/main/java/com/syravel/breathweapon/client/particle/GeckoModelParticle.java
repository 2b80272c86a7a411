/*
 * Client particle that either draws a model at a moving point or, when its options' extra data
 * parses as a beam, stays a segment from its position to a stored end point. The constructor looks
 * up the ParticleDefinition by id, decides beam or model once, sizes the bounding box and
 * registers with ACTIVE_BEAMS and DynamicLightManager as needed. m_5989_ snapshots the previous
 * position, ages the particle and moves only models. Models draw through m_5744_; beams draw only
 * when renderBeam is called. m_107274_ undoes both registrations.
 */
package com.syravel.breathweapon.client.particle;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.client.lighting.DynamicLightManager;
import com.syravel.breathweapon.client.renderer.BeamParticleRenderer;
import com.syravel.breathweapon.client.renderer.ParticleModelRenderer;
import com.syravel.breathweapon.common.data.ParticleDefinition;
import com.syravel.breathweapon.common.data.ParticleDefinitionManager;
import com.syravel.breathweapon.common.particle.BWParticleOptions;
import com.syravel.breathweapon.util.BeamUtils;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class GeckoModelParticle extends Particle {

    /**
     * Holds each beam-mode instance from construction until m_107274_; model particles are never
     * added. Backed by a ConcurrentHashMap, so it can be iterated while entries are added or
     * removed without a ConcurrentModificationException.
     */
    public static final Set<GeckoModelParticle> ACTIVE_BEAMS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private final BWParticleOptions options;
    private final ParticleDefinition definition;
    /**
     * True only when BeamUtils.parse returned data; it gates motion in m_5989_, which draw path
     * runs, and whether the beam update methods do anything.
     */
    private final boolean isBeam;

    private double beamEndX, beamEndY, beamEndZ;
    private float beamStartWidth, beamEndWidth;
    private float currentYaw, currentPitch, currentRoll;

    // Separate age accumulator
    private float age = 0.0f;

    /**
     * Beams and missing definitions both get f_107434_, the same type SimpleBeamParticle returns;
     * model particles pick the custom type matching the definition's render layer.
     */
    @Override
    public ParticleRenderType m_7556_() {
        if (definition == null) return ParticleRenderType.f_107434_;
        if (isBeam) {
            // Beams are not drawn by the particle engine; see renderBeam()
            return ParticleRenderType.f_107434_;
        }
        return switch (definition.renderLayer) {
            case SOLID -> BWParticleRenderTypes.SOLID;
            case TRANSLUCENT -> BWParticleRenderTypes.TRANSLUCENT;
            case ADDITIVE -> BWParticleRenderTypes.ADDITIVE;
        };
    }

    public GeckoModelParticle(ClientLevel level, BWParticleOptions options, double x, double y, double z) {
        super(level, x, y, z);
        this.options = options;
        ParticleDefinition def = ParticleDefinitionManager.INSTANCE.get(options.definitionId());
        // An unknown id still yields a particle: f_107225_ is zeroed and every final field is
        // assigned so the constructor can return early, and the first m_5989_ call removes it
        // because definition is null.
        if (def == null) {
            BreathWeaponMod.LOGGER.warn("GeckoModelParticle: unknown definition '{}'", options.definitionId());
            this.f_107225_ = 0;
            this.definition = null;
            this.isBeam = false;
            this.beamEndX = this.beamEndY = this.beamEndZ = 0; this.beamEndWidth = this.beamStartWidth = 0;
            return;
        }
        this.definition = def;
        this.f_107225_ = def.lifetime;
        this.f_107215_ = options.velocityX();
        this.f_107216_ = options.velocityY();
        this.f_107217_ = options.velocityZ();
        this.currentYaw = def.yaw;
        this.currentPitch = def.pitch;
        this.currentRoll = def.roll;

        // BeamUtils.parse returns null for non-beam data; otherwise indices 0 to 2 are the end
        // point and 3 and 4 the start and end widths.
        double[] beamData = BeamUtils.parse(options.extraData());
        if (beamData != null) {
            this.isBeam = true;
            this.beamEndX = beamData[0];
            this.beamEndY = beamData[1];
            this.beamEndZ = beamData[2];
            this.beamStartWidth = (float) beamData[3];
            this.beamEndWidth = (float) beamData[4];
            // The box spans both endpoints padded by the wider width; start (0,0,0), end (10,2,0)
            // and widths 0.5 and 1 give (-1,-1,-1) to (11,3,1).
            double pad = Math.max(beamStartWidth, beamEndWidth);
            this.m_107259_(new AABB(
                Math.min(x, beamEndX) - pad, Math.min(y, beamEndY) - pad, Math.min(z, beamEndZ) - pad,
                Math.max(x, beamEndX) + pad, Math.max(y, beamEndY) + pad, Math.max(z, beamEndZ) + pad));
            ACTIVE_BEAMS.add(this);
        } else {
            this.isBeam = false;
            this.beamEndX = this.beamEndY = this.beamEndZ = 0;
            this.beamStartWidth = this.beamEndWidth = 0;
            // A model's box is a cube padded by four times its largest scale axis; scales 1, 2 and
            // 0.5 give a pad of 8 on every side.
            float pad = Math.max(def.scaleX, Math.max(def.scaleY, def.scaleZ)) * 4.0f;
            this.m_107259_(new AABB(x - pad, y - pad, z - pad, x + pad, y + pad, z + pad));
        }
        // Pairs with updatePosition in m_5989_ and unregister in m_107274_, which runs for every
        // particle whether registered or not.
        if (def.light.mode != ParticleDefinition.LightConfig.Mode.NONE) {
            DynamicLightManager.INSTANCE.register(this, def);
        }
    }

    /**
     * The previous position is copied before any movement so renderModel can interpolate between
     * the last two ticks; removal is checked after aging, so a lifetime of N gives N-1 ticks of
     * motion.
     */
    @Override
    public void m_5989_() {
        if (definition == null) { m_107274_(); return; }

        // Previous-tick snapshot for render interpolation
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        age++;
        if (age >= f_107225_) { m_107274_(); return; }

        if (!isBeam) {
            // Motion only for non-beams (beams are static endpoint-to-endpoint)
            f_107216_ -= definition.gravity * 0.04;
            // Gravity was applied before drag: gravity 1, drag 0.98 and vertical velocity 0 give
            // -0.04, then -0.0392 after drag, which m_6257_ then moves by.
            f_107215_ *= definition.drag;
            f_107216_ *= definition.drag;
            f_107217_ *= definition.drag;
            m_6257_(f_107215_, f_107216_, f_107217_);
            currentYaw += definition.spinYaw;
            currentPitch += definition.spinPitch;
            currentRoll += definition.spinRoll;
        }
        if (definition.light.mode != ParticleDefinition.LightConfig.Mode.NONE) {
            DynamicLightManager.INSTANCE.updatePosition(this);
        }
    }

    /**
     * Writes both previous and current start fields so the next frame's interpolation has no old
     * position to slide from, then regrows the box to cover the moved beam.
     */
    public void updateBeamStartPosition(double newX, double newY, double newZ) {
        if (!isBeam) return;
        f_107209_ = newX; f_107212_ = newX;
        f_107210_ = newY; f_107213_ = newY;
        f_107211_ = newZ; f_107214_ = newZ;
        updateBeamAABB();
    }
    
    public Vec3 getBeamStartPosition() { return new Vec3(f_107212_, f_107213_, f_107214_); }

    /** Updates the beam end position dynamically (for tracking moving targets). */
    public void updateBeamEndPosition(double newEndX, double newEndY, double newEndZ) {
        if (!isBeam) return;
        this.beamEndX = newEndX; this.beamEndY = newEndY; this.beamEndZ = newEndZ;
        updateBeamAABB();
    }

    /** Updates both start and end for tracking. */
    public void updateBeamPositions(double newX, double newY, double newZ, double newEndX, double newEndY, double newEndZ) {
        if (!isBeam) return;
        f_107209_ = newX; f_107212_ = newX;
        f_107210_ = newY; f_107213_ = newY;
        f_107211_ = newZ; f_107214_ = newZ;
        this.beamEndX = newEndX; this.beamEndY = newEndY; this.beamEndZ = newEndZ;
        updateBeamAABB();
    }

    private void updateBeamAABB() {
        double pad = Math.max(beamStartWidth, beamEndWidth);
        this.m_107259_(new AABB(
            Math.min(f_107212_, beamEndX) - pad, Math.min(f_107213_, beamEndY) - pad, Math.min(f_107214_, beamEndZ) - pad,
            Math.max(f_107212_, beamEndX) + pad, Math.max(f_107213_, beamEndY) + pad, Math.max(f_107214_, beamEndZ) + pad));
    }

    @Override
    public boolean m_107276_() { 
        return !f_107220_;
    }
    
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        if (definition == null) return;
        // Non-beam particles are rendered through the particle engine
        if (isBeam) return; // Beams are rendered via renderBeam()
        float brightness = computePackedLight();
        renderModel(camera, partialTick, brightness);
    }

    /**
     * Interpolates previous and current positions relative to the camera, then translates, rotates
     * and scales in that order, so the scale acts along the model's rotated axes; a fresh
     * PoseStack is built per call, so no outer transform carries over.
     */
    private void renderModel(Camera camera, float partialTick, float brightness) {
        Vec3 camPos = camera.m_90583_();
        float px = (float)(Mth.m_14139_(partialTick, f_107209_, f_107212_) - camPos.f_82479_);
        float py = (float)(Mth.m_14139_(partialTick, f_107210_, f_107213_) - camPos.f_82480_);
        float pz = (float)(Mth.m_14139_(partialTick, f_107211_, f_107214_) - camPos.f_82481_);

        PoseStack poseStack = new PoseStack();
        poseStack.m_85836_();
        poseStack.m_252880_(px, py, pz);
        applyRotation(poseStack, currentYaw, currentPitch, currentRoll);
        poseStack.m_85841_(definition.scaleX, definition.scaleY, definition.scaleZ);

        ParticleModelRenderer.render(poseStack, definition, options.definitionId(), age, partialTick, brightness);
        poseStack.m_85849_();
    }
 
    public void renderBeam(Camera camera, float partialTickDelta,
                       MultiBufferSource.BufferSource bufferSource,
                       PoseStack poseStack) {
    // The end point is used as stored, without interpolation. The beam is split at its midpoint
    // and each half drawn at one width, so the width steps from beamStartWidth to beamEndWidth at
    // the middle instead of tapering.
    if (definition == null || !isBeam) return;

    // Retrieve packed light – exactly as renderModel does
    float packedLight = computePackedLight();

    Vec3 start = new Vec3(
        Mth.m_14139_(partialTickDelta, f_107209_, f_107212_),
        Mth.m_14139_(partialTickDelta, f_107210_, f_107213_),
        Mth.m_14139_(partialTickDelta, f_107211_, f_107214_)
    );
    Vec3 end = new Vec3(beamEndX, beamEndY, beamEndZ);

    // Segmented beam: split into 2 halves, one per width
    Vec3 mid = start.m_165921_(end, 0.5);

    // Texture scroll grows 0.05 per tick with sub-tick smoothing: age 20 at partial tick 0.5 gives
    // 1.025. Both halves share one render type built from the definition's texture.
    ResourceLocation beamTex = definition.texture;
    RenderType renderType = RenderType.m_234338_(beamTex);

    // No extra poseStack pushes
    float texScroll = (age + partialTickDelta) * 0.05f;

    // Segment 1 : start → mid
    BeamParticleRenderer.renderMultiQuad(
            poseStack, bufferSource, beamTex,
            start, mid, beamStartWidth, packedLight, texScroll, 2,
            renderType
    );
    // Segment 2 : mid → end
    BeamParticleRenderer.renderMultiQuad(
            poseStack, bufferSource, beamTex,
            mid, end, beamEndWidth, packedLight, texScroll, 2,
            renderType
    );
    // No pops, no bufferSource.endBatch() here
}

    /**
     * JOML's rotateY, rotateX and rotateZ each post-multiply, so model vertices are turned by roll
     * first, then pitch, then yaw.
     */
    private void applyRotation(PoseStack poseStack, float yawDeg, float pitchDeg, float rollDeg) {
        Quaternionf q = new Quaternionf()
            .rotateY((float) Math.toRadians(yawDeg))
            .rotateX((float) Math.toRadians(pitchDeg))
            .rotateZ((float) Math.toRadians(rollDeg));
        poseStack.m_252781_(q);
    }

    /**
     * Glow, flash and pulse modes ignore the world and return one fixed packed value; point mode
     * mixes in dynamic light; every other mode reads world block and sky light at the current,
     * uninterpolated position.
     */
    private int computePackedLight() {
        if (definition == null) return 15728880;
        ParticleDefinition.LightConfig lc = definition.light;
        if (lc.mode == ParticleDefinition.LightConfig.Mode.GLOW
                || lc.mode == ParticleDefinition.LightConfig.Mode.FLASH
                || lc.mode == ParticleDefinition.LightConfig.Mode.PULSE) {
            return 15728880;
        }
        if (lc.mode == ParticleDefinition.LightConfig.Mode.POINT) {
            // Combine dynamic light with vanilla block light
            BlockPos pos = BlockPos.m_274561_(f_107212_, f_107213_, f_107214_);
            int vanillaBlock = f_107208_.m_45517_(LightLayer.BLOCK, pos);
            int vanillaSky = f_107208_.m_45517_(LightLayer.SKY, pos);
            int dynamicBlock = DynamicLightManager.INSTANCE.getLightAt(pos);
            // Takes the brighter of world and dynamic block light, capped at 15: world 4 and
            // dynamic 12 give 12, while sky light passes through unchanged.
            int block = Math.min(15, Math.max(vanillaBlock, dynamicBlock));
            return LightTexture.m_109885_(block, vanillaSky);
        }
        // Other modes: vanilla light
        BlockPos pos = BlockPos.m_274561_(f_107212_, f_107213_, f_107214_);
        int block = f_107208_.m_45517_(LightLayer.BLOCK, pos);
        int sky = f_107208_.m_45517_(LightLayer.SKY, pos);
        return LightTexture.m_109885_(block, sky);
    }
    
    public Vec3 getParticlePosition() { return new Vec3(f_107212_, f_107213_, f_107214_); }
    public ParticleDefinition getDefinition() { return definition; }
    public float getParticleAge() { return age; }

    /**
     * Besides the base removal, drops this particle from ACTIVE_BEAMS and DynamicLightManager;
     * both calls run even for particles never added to either.
     */
    @Override
    public void m_107274_() {
        super.m_107274_();
        ACTIVE_BEAMS.remove(this);
        DynamicLightManager.INSTANCE.unregister(this);
    }
}
