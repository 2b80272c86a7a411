/*
 * Draws a cached GeckoLib particle model through one animatable built from the model's definition,
 * picking the render type from the definition's render layer. renderParticle wraps the caller's
 * buffer source so each buffer it hands out scales vertex colours by the brightness. It then runs
 * GeckoLib's default render with depth testing off, and draws a batched source before turning
 * depth testing back on. Every particle drawn with one renderer instance shares that animatable
 * and so its animation state. The GeckoLib event hooks do nothing, and the pre-render hook always
 * lets rendering go ahead.
 */
package com.syravel.breathweapon.client.renderer;

import com.syravel.breathweapon.client.renderer.model.ParticleAnimatable;
import com.syravel.breathweapon.client.renderer.model.ParticleGeckoModel;
import com.syravel.breathweapon.common.data.ParticleDefinition;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * GeoRenderer for particle models:
 *
 *  - renderType is chosen from the definition's renderLayer
 *  - depth testing is disabled while the model is drawn and
 *    re-enabled afterwards
 *  - brightness is applied by scaling every vertex colour
 */
public class ParticleGeoRenderer implements GeoRenderer<ParticleAnimatable> {

    private final ParticleGeckoModel    model;
    private final ParticleAnimatable    animatable;

    /**
     * Builds the single animatable from the model's own definition, so the model and the
     * animatable always describe the same particle.
     */
    public ParticleGeoRenderer(ParticleGeckoModel geoModel) {
        this.model      = geoModel;
        this.animatable = new ParticleAnimatable(geoModel.getDefinition());
    }

    @Override public ParticleGeckoModel getGeoModel() { return model; }

    /**
     * Render the particle model with the RenderType picked from the
     * definition's render layer and colours scaled by brightness.
     */
    public void renderParticle(
            PoseStack           poseStack,
            MultiBufferSource   bufferSource,
            ParticleDefinition  definition,
            float               age,
            float               partialTick,
            float               brightness) {

        // Resolves through getTextureLocation to the model's texture resource, which is the
        // definition's texture.
        ResourceLocation tex = getTextureLocation(animatable);

        // Pick RenderType from definition
        RenderType renderType = switch (definition.renderLayer) {
            // The switch covers the three render layers; ADDITIVE uses the same render type call
            // as BeamParticleRenderer.beamRenderType.
            case SOLID       -> RenderType.m_110446_(tex);
            case TRANSLUCENT -> RenderType.m_110473_(tex);
            case ADDITIVE    -> RenderType.m_234338_(tex);
        };

        // Wrap the buffer source so every vertex color is scaled by brightness.
        final MultiBufferSource tintedSource = rt ->
            new BrightnessVertexConsumer(bufferSource.m_6299_(rt), brightness);

        // The tinted source wraps every buffer it hands out, so buffer requests made inside
        // defaultRender are tinted too; with brightness 0.5 a red of 255 becomes round(127.5) =
        // 128, and alpha is never scaled.
        RenderSystem.disableDepthTest();
        // 0x00F000F0 is the same packed light the beam renderer uses to bypass world lighting.
        defaultRender(poseStack, animatable, tintedSource, renderType,
              tintedSource.m_6299_(renderType), age, partialTick, 0x00F000F0);
        // A batched source only buffers the vertices, so the batch is drawn before depth testing is
        // turned back on.
        if (bufferSource instanceof MultiBufferSource.BufferSource batched) batched.m_173043_();
        RenderSystem.enableDepthTest();
    }

    // GeoRenderer interface
    @Override
    public ResourceLocation getTextureLocation(ParticleAnimatable animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void updateAnimatedTextureFrame(ParticleAnimatable animatable) {}

    @Override
    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model,
                                    MultiBufferSource buffers, float partial, int packedLight) {}

    /**
     * Returning true lets defaultRender proceed; the other event hooks and the animated texture
     * update do nothing.
     */
    @Override
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model,
                                      MultiBufferSource buffers, float partial, int packedLight) { return true; }

    @Override public void fireCompileRenderLayersEvent() {}

    @Override public ParticleAnimatable getAnimatable() { return animatable; }

    // Vertex color brightness wrapper
    private static class BrightnessVertexConsumer implements VertexConsumer {
        private final VertexConsumer inner;
        private final float brightness;

        BrightnessVertexConsumer(VertexConsumer inner, float brightness) {
            this.inner      = inner;
            this.brightness = brightness;
        }

        /**
         * Each forwarding method returns this rather than the inner consumer, so chained calls
         * stay inside the wrapper.
         */
        @Override public VertexConsumer m_5483_(double x, double y, double z) { inner.m_5483_(x, y, z); return this; }
        /**
         * Both colour paths, this one and the default-colour call below, multiply RGB by
         * brightness and round, so results stay within 0-255 only while brightness is between 0
         * and 1.
         */
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
            inner.m_6122_(Math.round(r * brightness),
                         Math.round(g * brightness),
                         Math.round(b * brightness), a);
            return this;
        }
        @Override public VertexConsumer m_7421_(float u, float v) { inner.m_7421_(u, v); return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { inner.m_7122_(u, v); return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { inner.m_7120_(u, v); return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { inner.m_5601_(x, y, z); return this; }
        @Override public void m_5752_() { inner.m_5752_(); }
        @Override public void m_7404_(int r, int g, int b, int a) {
            inner.m_7404_(Math.round(r * brightness),
                          Math.round(g * brightness),
                          Math.round(b * brightness), a);
        }
        @Override public void m_141991_() { inner.m_141991_(); }
    }
}
