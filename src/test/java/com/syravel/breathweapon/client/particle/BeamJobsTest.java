/*
 * Checks that beams end up in the drawn frame with the right ends and widths. drawn renders one
 * frame, takes the vertices recorded for one RenderType and adds the camera position back, undoing
 * the minus-camera translation done before beams are drawn. assertBeam splits the 16 vertices into
 * two halves of 8 and has assertHalf check each half against its own end points and width.
 * ACTIVE_BEAMS is static, so it is cleared between beams to keep each frame to one beam.
 */
package com.syravel.breathweapon.client.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.api.particle.IParticleSpawner;
import com.syravel.breathweapon.util.ParticleSpawner;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Jobs 5 and 7: /bwtest beam, drawn in the frame, and beams moved from the server. */
class BeamJobsTest {

    /**
     * Vertices are grouped by RenderType, and the two textures keep the two beams' vertices apart.
     */
    private static final RenderType ORB = RenderType.m_234338_(new ResourceLocation("breathweapon:textures/particle/test_orb.png"));
    private static final RenderType OTHER = RenderType.m_234338_(new ResourceLocation("breathweapon:textures/other.png"));
    private TestGame game;

    @BeforeEach
    void start(@TempDir Path pack) {
        // The "other" definition reuses the test model with a different texture, so its beam is
        // drawn under OTHER.
        game = new TestGame(TestGame.definition(pack, "other",
                "{\"model\": \"breathweapon:geo/test_orb.geo.json\", \"texture\": \"breathweapon:textures/other.png\"}"));
    }

    /** The frame's vertices of one RenderType, back in world coordinates. */
    private List<Vec3> drawn(RenderType type) {
        game.run("render");
        Vec3 cam = game.game.camera.m_90583_();
        return game.game.minecraft.m_91269_().m_110104_().drawn.get(type).stream()
                .map(v -> new Vec3(v[0] + cam.f_82479_, v[1] + cam.f_82480_, v[2] + cam.f_82481_)).toList();
    }

    /** Checks two halves of two crossed quads each, at the start and at the end width. */
    private static void assertBeam(List<Vec3> quads, Vec3 start, Vec3 end, double startWidth, double endWidth) {
        assertEquals(16, quads.size());
        Vec3 mid = start.m_165921_(end, 0.5);
        assertHalf(quads.subList(0, 8), start, mid, startWidth);
        assertHalf(quads.subList(8, 16), mid, end, endWidth);
    }

    private static void assertHalf(List<Vec3> quads, Vec3 start, Vec3 end, double width) {
        // For each vertex, along is its distance along the unit axis from start; it must sit at 0
        // or at the half's full length, and its distance from the axis must be width / 2, e.g.
        // 0.25 for a width of 0.5.
        Vec3 axis = end.m_82546_(start).m_82541_();
        for (Vec3 v : quads) {
            Vec3 fromStart = v.m_82546_(start);
            double along = fromStart.f_82479_ * axis.f_82479_ + fromStart.f_82480_ * axis.f_82480_ + fromStart.f_82481_ * axis.f_82481_;
            Vec3 onAxis = new Vec3(axis.f_82479_ * along, axis.f_82480_ * along, axis.f_82481_ * along);
            assertTrue(Math.abs(along) < 1e-4 || Math.abs(along - end.m_82554_(start)) < 1e-4, v.toString());
            assertEquals(width / 2, fromStart.m_82554_(onAxis), 1e-4, v.toString());
        }
    }

    @Test
    void beamCommandDrawsTwoHalvesAtTheTwoWidths() {
        // The start width 0.5 applies to the first half and the end width 1.5 to the second.
        assertEquals("[BreathWeapon] Beam 'test_orb' from (0.0, 65.0, 0.0) to (6.0, 65.0, 0.0) [w=0.50->1.50]\n",
                game.run("/bwtest beam test_orb 0 65 0 6 65 0 0.5 1.5"));
        assertEquals(1, GeckoModelParticle.ACTIVE_BEAMS.size());
        assertBeam(drawn(ORB), new Vec3(0, 65, 0), new Vec3(6, 65, 0), 0.5, 1.5);

        // Without the clear the old beam would still be listed and drawn, and ORB would hold 32
        // vertices.
        GeckoModelParticle.ACTIVE_BEAMS.clear();
        // One width given is used at both ends; with none, as next, both ends are 0.2.
        game.run("/bwtest beam test_orb 0 65 0 0 70 0 0.8");
        assertBeam(drawn(ORB), new Vec3(0, 65, 0), new Vec3(0, 70, 0), 0.8, 0.8);

        GeckoModelParticle.ACTIVE_BEAMS.clear();
        game.run("/bwtest beam test_orb 1 65 1 1 65 4");
        assertBeam(drawn(ORB), new Vec3(1, 65, 1), new Vec3(1, 65, 4), 0.2, 0.2);
    }

    @Test
    void movesUpdateBeamsWithinTheRadiusOnly() {
        IParticleSpawner spawner = ParticleSpawner.create(game.game.serverLevel);
        spawner.spawnBeam(new ResourceLocation("breathweapon:test_orb"), new Vec3(0, 65, 0), new Vec3(6, 65, 0), 0.4f);
        spawner.spawnBeam(new ResourceLocation("breathweapon:other"), new Vec3(20, 65, 0), new Vec3(20, 70, 0), 0.4f);

        // The search point is 0.5 from the test_orb's start and 5.5 from its end; with radius 0.5
        // that beam is matched, and only its end point changes.
        spawner.moveBeamEndPoint(new Vec3(0.5, 65, 0), new Vec3(0, 65, 8), 0.5);
        assertBeam(drawn(ORB), new Vec3(0, 65, 0), new Vec3(0, 65, 8), 0.4, 0.4);

        spawner.moveBeamStartPoint(new Vec3(0, 65, 0), new Vec3(2, 65, 8), 1);
        assertBeam(drawn(ORB), new Vec3(2, 65, 8), new Vec3(0, 65, 8), 0.4, 0.4);

        // After this call the start is (2, 65, 7) and the end is (-4, 65, 7); the (9, 9, 9) value
        // shows up in neither.
        spawner.moveBeamPoints(new Vec3(2, 65, 7), new Vec3(9, 9, 9), new Vec3(-4, 65, 7), 1);
        assertBeam(drawn(ORB), new Vec3(2, 65, 7), new Vec3(-4, 65, 7), 0.4, 0.4);

        // The beam's start is now 2 from the search point, beyond the radius of 1.9, so nothing
        // moves; the other beam at x 20 stays where it was spawned the whole time.
        spawner.moveBeamPoints(new Vec3(2, 65, 5), new Vec3(9, 9, 9), new Vec3(9, 9, 9), 1.9);
        assertBeam(drawn(ORB), new Vec3(2, 65, 7), new Vec3(-4, 65, 7), 0.4, 0.4);
        assertBeam(drawn(OTHER), new Vec3(20, 65, 0), new Vec3(20, 70, 0), 0.4, 0.4);
    }
}
