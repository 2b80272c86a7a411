/*
 * Checks model particles end to end. Definitions are written into a data pack and a TestGame is
 * started on it; particles are spawned and ticked, and the vertices of a rendered frame are read
 * back from the buffer source. The last test skips the game and calls ParticleGeoRenderer
 * directly, then looks at the animation controllers it set up.
 */
package com.syravel.breathweapon.client.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.client.renderer.ParticleGeoRenderer;
import com.syravel.breathweapon.client.renderer.model.ParticleGeckoModel;
import com.syravel.breathweapon.common.data.ParticleDefinition;
import com.syravel.breathweapon.util.ParticleSpawner;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Job 8: model particles move, age and are drawn through the model renderer. */
class ModelParticleTest {

    private static final String MODEL = "\"model\": \"breathweapon:geo/test_orb.geo.json\", \"texture\": \"breathweapon:textures/particle/test_orb.png\"";

    @Test
    void gravityBeforeDragSpinAndLifetime(@TempDir Path pack) {
        // scale 1, gravity 1, drag 0.5, lifetime 3 and a 45° yaw spin make every step below easy
        // to trace by hand.
        TestGame game = new TestGame(TestGame.definition(pack, "heavy",
                "{" + MODEL + ", \"scale\": 1, \"gravity\": 1, \"drag\": 0.5, \"lifetime\": 3, \"spin\": {\"yaw\": 45}}"));
        ParticleSpawner.spawn(game.game.serverLevel, new ResourceLocation("breathweapon:heavy"), 2, 70, 2, 1, 0, 0);
        GeckoModelParticle particle = game.particles().get(0);

        game.run("tick");
        // Consistent with gravity adding −0.04 to the velocity before drag halves it: x moves 1 ×
        // 0.5 = 0.5 and y moves −0.04 × 0.5 = −0.02.
        assertEquals(0, particle.getParticlePosition().m_82554_(new Vec3(2.5, 69.98, 2)), 1e-9);
        game.run("render");
        Vec3 cam = game.game.camera.m_90583_();
        double reach = game.game.minecraft.m_91269_().m_110104_().drawn.values().iterator().next().stream()
                .mapToDouble(v -> Math.abs(v[0] + cam.f_82479_ - 2.5)).max().getAsDouble();
        // The widest vertex lies 0.25√2 ≈ 0.354 from the centre in x, which is where a corner 0.25
        // out on both horizontal axes lands after a 45° turn.
        assertEquals(0.25 * Math.sqrt(2), reach, 1e-5);

        assertEquals("1 particles alive\n", game.run("tick"));
        // Second tick: x velocity 0.5 × 0.5 = 0.25, and y velocity (−0.02 − 0.04) × 0.5 = −0.03,
        // giving 2.75 and 69.95.
        assertEquals(0, particle.getParticlePosition().m_82554_(new Vec3(2.75, 69.95, 2)), 1e-9);
        // The third tick reaches the lifetime of 3 and removes the particle.
        assertEquals("0 particles alive\n", game.run("tick"));
    }

    @Test
    void eachRenderLayerHasItsRenderTypeAndAMissingModelDrawsNothing(@TempDir Path pack) {
        for (String layer : List.of("solid", "translucent", "additive")) {
            TestGame.definition(pack, layer, "{" + MODEL + ", \"render_layer\": \"" + layer + "\"}");
        }
        // The missing model is spawned first and alone, so "nothing drawn" shows it neither draws
        // nor breaks the frame.
        TestGame.definition(pack, "missing", "{\"model\": \"breathweapon:geo/missing.geo.json\", \"texture\": \"a:b.png\"}");
        TestGame game = new TestGame(pack);

        game.run("/bwtest missing 1");
        assertEquals("nothing drawn\n", game.run("render"));
        game.run("/bwtest solid 1");
        game.run("/bwtest translucent 1");
        game.run("/bwtest additive 1");
        // Each render_layer value picks its own RenderType, and all 24 vertices of every particle
        // are drawn without the depth test.
        assertEquals("""
                entity_solid breathweapon:textures/particle/test_orb.png: 24 vertices (24 without depth test)
                entity_translucent breathweapon:textures/particle/test_orb.png: 24 vertices (24 without depth test)
                additive breathweapon:textures/particle/test_orb.png: 24 vertices (24 without depth test)
                """, game.run("render"));
    }

    @Test
    void aNamedAnimationRunsOnTheParticleController() {
        // This definition names its animation with a top-level "anim_name", read through fromJson.
        ParticleDefinition definition = ParticleDefinition.fromJson(JsonParser.parseString(
                "{" + MODEL + ", \"anim_name\": \"idle\"}").getAsJsonObject());
        ParticleGeoRenderer renderer = new ParticleGeoRenderer(new ParticleGeckoModel(definition));
        renderer.renderParticle(new PoseStack(), new MultiBufferSource.BufferSource(), definition, 0, 0, 1);

        var controllers = renderer.getAnimatable().getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers();
        // The animation runs on a controller named "particle_controller", whose first stage is
        // "idle".
        assertEquals("idle", controllers.get("particle_controller").getCurrentRawAnimation().getAnimationStages().get(0).animationName());

        ParticleDefinition still = ParticleDefinition.fromJson(JsonParser.parseString("{" + MODEL + "}").getAsJsonObject());
        ParticleGeoRenderer plain = new ParticleGeoRenderer(new ParticleGeckoModel(still));
        plain.renderParticle(new PoseStack(), new MultiBufferSource.BufferSource(), still, 0, 0, 1);
        // With no animation named, no controller is created at all.
        assertTrue(plain.getAnimatable().getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().isEmpty());
    }
}
