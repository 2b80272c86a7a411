/*
 * Checks the standalone SimpleBeamParticle and BeamParticle by drawing single frames straight into
 * a buffer source, without a TestGame. frame returns the vertices recorded under the beam
 * texture's RenderType, and endAndWidth reads the far end's centre and width from the quad's
 * second and third vertices. The widths, ends and alpha values are read back after a set number of
 * ticks.
 */
package com.syravel.breathweapon.client.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.syravel.breathweapon.common.particle.BWParticleOptions;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Job 12: the standalone beam particle and the deprecated BeamParticle. */
class SimpleBeamParticleTest {

    private final ClientLevel level = new ClientLevel(Level.f_46428_);

    /** One frame of the beam, drawn with the mod's beam texture: its quad's vertices as {x, y, z, r, g, b, a, ...}. */
    private static List<double[]> frame(SimpleBeamParticle beam) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Draws at light 0xF000F0 and partial tick 0, then hands the buffer back so the vertices
        // are recorded before they are read.
        beam.renderBeam(new PoseStack(), buffers, 0xF000F0, 0, new Camera());
        buffers.m_109911_();
        ResourceLocation texture = new ResourceLocation("breathweapon:textures/particle/beam.png");
        assertNotNull(SimpleBeamParticle.class.getResource("/assets/breathweapon/" + texture.m_135815_()));
        return buffers.drawn.get(RenderType.m_234338_(texture));
    }

    /** The far end's centre and the quad's width there. */
    private static double[] endAndWidth(List<double[]> quad) {
        double[] a = quad.get(1), b = quad.get(2);
        return new double[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2, (a[2] + b[2]) / 2, Math.sqrt(
                (a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]))};
    }

    @Test
    void providerMovesTheEndKeepsWidthsOnNonPositiveAndTheBeamFadesThenEnds() {
        // Starts at (0, 0, 0) and ends at (4, 0, 0), with widths 1 and 3.
        SimpleBeamParticle beam = new SimpleBeamParticle(level, 0, 0, 0, 4, 0, 0, 1, 3);
        beam.m_107257_(10);
        // Before age 5 the provider raises the end's y to the particle's age; from then on it
        // gives only a position, with no widths.
        beam.setEndpointProvider((age, lifetime) -> age < 5
                ? new SimpleBeamParticle.BeamEndpoint(4, age, 0, 1, 3)
                : new SimpleBeamParticle.BeamEndpoint(4, 5, 0));

        assertEquals(4, frame(beam).size());
        assertArrayEquals(new double[] {4, 0, 0, 1}, endAndWidth(frame(beam)), 1e-5);
        for (int i = 0; i < 5; i++) beam.m_5989_();
        // After five ticks the end is (4, 5, 0) and the width is 2, consistent with the width
        // growing from 1 to 3 over the ten ticks: 1 + 2 × 5/10 = 2.
        assertArrayEquals(new double[] {4, 5, 0, 2}, endAndWidth(frame(beam)), 1e-5);
        assertEquals(255, frame(beam).get(0)[3]);

        for (int i = 0; i < 4; i++) beam.m_5989_();
        // Alpha is 255 at age 5 and has fallen to 128 by age 9.
        assertEquals(128, frame(beam).get(0)[3]);
        assertTrue(beam.m_107276_());
        beam.m_5989_();
        // The tenth tick ends the beam.
        assertFalse(beam.m_107276_());
    }

    @Test
    void beamParticleTakesItsEndAndWidthsFromOptionsText() {
        BeamParticle beam = new BeamParticle(level,
                new BWParticleOptions(new ResourceLocation("breathweapon:b"), 0, 0, 0, "beam:1:2:3:0.5"), 0, 2, 3);
        // The text "beam:1:2:3:0.5" puts the far end at (1, 2, 3) with width 0.5.
        assertArrayEquals(new double[] {1, 2, 3, 0.5}, endAndWidth(frame(beam)), 1e-5);

        // The prefix is matched without regard to case; the sixth field is the end width and the
        // rest, colon included, becomes the texture id.
        BeamParticle.BeamConfig config = BeamParticle.BeamConfig.parse("BEAM:1:2:3:0.5:0.7:my:tex");
        assertEquals(0.7f, config.endWidth);
        assertEquals(new ResourceLocation("my:tex"), config.textureLocation);
        // A non-number coordinate or any prefix other than "beam" makes parse return null.
        assertNull(BeamParticle.BeamConfig.parse("beam:x:2:3"));
        assertNull(BeamParticle.BeamConfig.parse("ray:1:2:3"));

        BeamParticle fallback = new BeamParticle(level,
                new BWParticleOptions(new ResourceLocation("breathweapon:b"), 0, 0, 0, "beam:x:2:3"), 0, 5, 0);
        // With unreadable text the far end is at the origin, with width 0.2.
        assertArrayEquals(new double[] {0, 0, 0, 0.2}, endAndWidth(frame(fallback)), 1e-5);
    }
}
