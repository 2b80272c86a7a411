/*
 * Tests ParticleSpawner end to end. A client provider is registered for GECKO_PARTICLE that
 * records each particle it is asked for and creates none. The spawner API is then called on the
 * TestGame's server level, and the recorded options, positions and velocities are checked. Every
 * call in a test appends to the same received list, so the assertions index it in spawn order.
 */
package com.syravel.breathweapon.util;

import static org.junit.jupiter.api.Assertions.*;

import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.api.particle.IParticleSpawner;
import com.syravel.breathweapon.common.particle.BWParticleOptions;
import com.syravel.breathweapon.registry.BWParticleTypes;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** Job 6: what the server API sends is what the client's particle engine is asked to create. */
class ParticleSpawnerTest {

    /**
     * One recorded request: the options as they reached the client, plus the position and velocity
     * built from the provider's coordinates.
     */
    record Received(BWParticleOptions options, Vec3 position, Vec3 velocity) {}

    private static final ResourceLocation SPARK = new ResourceLocation("breathweapon:spark");
    private final List<Received> received = new ArrayList<>();
    private ServerLevel level;
    private TestGame game;

    @BeforeEach
    void startAndListenOnTheClient() {
        game = new TestGame();
        level = game.game.serverLevel;
        // The provider returns null, so no particle is created; its only effect is the entry added
        // to received.
        game.game.minecraft.f_91061_.m_107381_(BWParticleTypes.GECKO_PARTICLE.get(), sprites ->
                (options, clientLevel, x, y, z, dx, dy, dz) -> {
                    received.add(new Received(options, new Vec3(x, y, z), new Vec3(dx, dy, dz)));
                    return null;
                });
    }

    @Test
    void spawnerInstanceAndStaticFormsSendPositionVelocityAndExtraData() {
        // The instance from create and the static forms are mixed here, and their requests are
        // expected back in call order.
        IParticleSpawner spawner = ParticleSpawner.create(level);
        spawner.spawn(SPARK, 1, 65, 2, 0.1, 0.2, 0.3, "extra");
        ParticleSpawner.spawn(level, SPARK, 3, 64, 4, -1, 0, 1);
        spawner.spawnBeam(SPARK, new Vec3(0, 65, 0), new Vec3(6, 65, 0), 0.5f);
        // This is the fourth call, yet only three options are expected below, so the spark at x
        // 200 must not reach the client.
        ParticleSpawner.spawn(level, SPARK, 200, 64, 0, 0, 0, 0);

        // The beam request carries zero velocity, and its extra data holds the end point 6, 65, 0
        // after beam:, followed by two values of 0.5 when 0.5 is passed.
        assertEquals(List.of(
                new BWParticleOptions(SPARK, 0.1, 0.2, 0.3, "extra"),
                new BWParticleOptions(SPARK, -1, 0, 1, ""),
                new BWParticleOptions(SPARK, 0, 0, 0, "beam:6.0,65.0,0.0,0.5,0.5")),
                received.stream().map(Received::options).toList());
        assertEquals("(1.0, 65.0, 2.0)", received.get(0).position().toString());
        assertEquals("(0.1, 0.2, 0.3)", received.get(0).velocity().toString());
        assertEquals("(3.0, 64.0, 4.0)", received.get(1).position().toString());
    }

    @Test
    void burstsHaveTheSpeedAndStreamsFollowTheLook() {
        // spawnBurst with count 5 and speed 0.3, then burst with count 2, speed 1 and extra data
        // x, give the first seven requests, all at the burst center.
        ParticleSpawner.create(level).spawnBurst(SPARK, new Vec3(0.5, 65, 0.5), 5, 0.3);
        ParticleSpawner.burst(level, SPARK, new Vec3(0.5, 65, 0.5), 2, 1, "x");
        // With f_19857_ at -90, the three stream particles that follow are expected to move along
        // +x at speed 2.
        game.game.player.f_19857_ = -90;
        ParticleSpawner.stream(level, SPARK, game.game.player, 3, 2, 0);

        assertEquals(10, received.size());
        for (Received r : received.subList(0, 7)) {
            // Only the length of each burst velocity is checked against its speed: 0.3 for the
            // spawnBurst particles, which carry empty extra data, and 1 for the two carrying x.
            assertEquals(r.options().extraData().isEmpty() ? 0.3 : 1, r.velocity().m_82553_(), 1e-9);
            assertEquals(0, r.position().m_82554_(new Vec3(0.5, 65, 0.5)), 1e-9);
        }
        for (Received r : received.subList(7, 10)) {
            assertEquals(0, r.velocity().m_82554_(new Vec3(2, 0, 0)), 1e-6);
            assertEquals(0, r.position().m_82554_(new Vec3(0.5, 65.62, 0.5)), 1e-6);
        }
    }

    @Test
    void spawnStreamVelocitiesPointFromFromToTo() {
        // Twenty particles go from (0, 65, 0) toward (0, 65, -10) at speed 2.
        ParticleSpawner.create(level).spawnStream(SPARK, new Vec3(0, 65, 0), new Vec3(0, 65, -10), 20, 2);

        assertEquals(20, received.size());
        for (Received r : received) {
            // The direction is -z, so vz must lie within 0.5 of -2 and vx and vy within 0.5 of 0,
            // and every particle must start at the from point.
            assertTrue(r.velocity().f_82481_ <= -1.5 && r.velocity().f_82481_ >= -2.5, r.velocity().toString());
            assertTrue(Math.abs(r.velocity().f_82479_) <= 0.5 && Math.abs(r.velocity().f_82480_) <= 0.5);
            assertEquals("(0.0, 65.0, 0.0)", r.position().toString());
        }
    }
}
