package com.syravel.breathweapon.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders a textured beam between two positions as one or more flat quads
 * around the beam axis. Colour is scaled by a brightness factor; alpha is
 * always opaque and the beam is drawn at full light.
 */
public class BeamParticleRenderer {

    /**
     * Get the RenderType used for a beam texture.
     */
    public static RenderType beamRenderType(ResourceLocation texture) {
        // Same RenderType factory as the ADDITIVE render layer in ParticleGeoRenderer, so beams
        // and additive particle models are drawn with the same kind of RenderType.
        return RenderType.m_234338_(texture);
    }

    /**
     * Render a single beam from {@code start} to {@code end}.
     *
     * @param poseStack      current matrix stack
     * @param bufferSource   vertex buffer source
     * @param texture        beam texture
     * @param start          near end of beam (mouth)
     * @param end            far end of beam
     * @param width          quad width in blocks
     * @param brightness     colour multiplier 0-1
     * @param scrollU        U offset of the texture at the start of the beam
     * @param renderType     RenderType to draw with
     */
    public static void render(
            PoseStack       poseStack,
            MultiBufferSource bufferSource,
            ResourceLocation texture,
            Vec3            start,
            Vec3            end,
            float           width,
            float           brightness,
            float           scrollU,
            RenderType      renderType) {

        // A single beam is one quad at angle 0, lying along the unrotated side vector that
        // renderRotated builds.
        renderRotated(poseStack, bufferSource, start, end,
                      width, brightness, scrollU, 0f, renderType);
    }

    /**
     * Render N quads rotated in even steps over half a turn
     * (0 and 90 degrees for N=2, 0, 45, 90 and 135 degrees for N=4)
     * around the beam axis for a 3D cross appearance.
     */
    public static void renderMultiQuad(
            PoseStack       poseStack,
            MultiBufferSource bufferSource,
            ResourceLocation texture,
            Vec3            start,
            Vec3            end,
            float           width,
            float           brightness,
            float           scrollU,
            int             nQuads,
            RenderType      renderType) {

        // nQuads of 0 or less draws nothing. A half turn is enough because a flat quad turned 180
        // degrees covers the same plane again.
        for (int i = 0; i < nQuads; i++) {
            // Example for nQuads = 3: angles 0, PI/3 and 2PI/3, that is 0, 60 and 120 degrees.
            float angleRad = (float)(Math.PI * i / nQuads);
            renderRotated(poseStack, bufferSource, start, end,
                          width, brightness, scrollU, angleRad, renderType);
        }
    }

    // -------------------------------------------------------------------------

    private static void renderRotated(
            PoseStack         poseStack,
            MultiBufferSource bufferSource,
            Vec3              start,
            Vec3              end,
            float             width,
            float             brightness,
            float             scrollU,
            float             rotationAngle,
            RenderType        renderType) {

        VertexConsumer        buf     = bufferSource.m_6299_(renderType);
        // Every corner below is passed with this matrix, so start and end must be in the
        // coordinate space of the current pose.
        Matrix4f              mat     = poseStack.m_85850_().m_252922_();

        Vec3 dir = end.m_82546_(start);
        float length = (float) dir.m_82553_();
        // Beams shorter than 0.001 blocks are skipped. Normalising a near-zero vector would give
        // unstable or NaN directions.
        if (length < 0.001f) return;
        dir = dir.m_82541_();

        // Build a stable right/up frame
        Vector3f fwd = new Vector3f(
            (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
        // fwd is unit length, so the length of fwd x up is the sine of the angle between the beam
        // and world up.
        Vector3f cross = new Vector3f(fwd)
            .cross(new Vector3f(0, 1, 0));
        // A squared length under 0.001 means a sine under about 0.032, so the beam is within about
        // 1.8 degrees of vertical. The X axis then gives a usable side vector.
        if (cross.lengthSquared() < 0.001f) {
            cross = new Vector3f(fwd)
                .cross(new Vector3f(1, 0, 0));
        }
        // Unit length here lets the later scale by half the width give an exact size.
        cross.normalize();
        
        // Rotate the cross vector around the beam axis for multi-quad rendering
        if (rotationAngle != 0.0f) {
            // Rotating about the beam axis keeps the side vector perpendicular to the beam.
            Quaternionf rot = new Quaternionf()
                .rotationAxis(rotationAngle, fwd);
            cross.rotate(rot);
        }
        
        // Half width on each side. For example, width 0.5 offsets each edge 0.25 blocks from the
        // axis.
        cross.mul(width * 0.5f);

        float sx = (float) start.f_82479_, sy = (float) start.f_82480_, sz = (float) start.f_82481_;
        float ex = (float) end.f_82479_,   ey = (float) end.f_82480_,   ez = (float) end.f_82481_;

        // All three channels get the same value, so brightness only darkens the texture and never
        // tints it. For example, 0.5 * 255 = 127.5 rounds to 128.
        int rv = Math.min(255, Math.round(brightness * 255));
        int gv = Math.min(255, Math.round(brightness * 255));
        int bv = Math.min(255, Math.round(brightness * 255));

        // Texture repeats once per block along the beam
        float uStart = scrollU;
        // Example: a 3-block beam with scrollU 0.25 maps U from 0.25 to 3.25, which gives three
        // repeats. Changing scrollU over time slides the texture along the beam.
        float uEnd   = scrollU + length;

        // Full brightness — bypass world lighting for self-emitting beam
        int light   = 0xF000F0;
        int overlay = OverlayTexture.f_118083_;

        // Corners go around the quad in order: start, end, end, start. V is 1 on the -side edge
        // and 0 on the +side edge, so V spans the width and U spans the length.
        vertex(buf, mat, sx-cross.x, sy-cross.y, sz-cross.z, uStart, 1, rv, gv, bv, 255, overlay, light);
        vertex(buf, mat, ex-cross.x, ey-cross.y, ez-cross.z, uEnd,   1, rv, gv, bv, 255, overlay, light);
        vertex(buf, mat, ex+cross.x, ey+cross.y, ez+cross.z, uEnd,   0, rv, gv, bv, 255, overlay, light);
        vertex(buf, mat, sx+cross.x, sy+cross.y, sz+cross.z, uStart, 0, rv, gv, bv, 255, overlay, light);
    }

    /**
     * All four corners of a quad pass the same colour, overlay and light. Only position and UV
     * differ per corner.
     */
    private static void vertex(
            VertexConsumer buf, Matrix4f mat,
            float x, float y, float z,
            float u, float v,
            int r, int g, int b, int a,
            int overlay, int light) {
        buf.m_252986_(mat, x, y, z)
           .m_6122_(r, g, b, a)
           .m_7421_(u, v)
           .m_86008_(overlay)
           .m_85969_(light)
           .m_5601_(0, 1, 0)
           .m_5752_();
    }
}
