/*
 * Tests that particle definitions written as JSON into a temporary data pack are loaded through
 * ParticleDefinitionManager's two reload stages, m_5944_ and then m_5787_. Each test then checks
 * the result two ways: through the manager's own lookups and through the static ParticleRegistry,
 * which is expected to hold the same ids after each apply. One test drives a TestGame through a
 * reload and compares its render output. Another applies an empty map to show that a reload
 * replaces the definitions rather than merging them.
 */
package com.syravel.breathweapon.common.data;

import static org.junit.jupiter.api.Assertions.*;

import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.api.particle.ParticleRegistry;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

/** Job 2: definitions from a data pack, through prepare and apply. */
class ParticleDefinitionManagerTest {

    /**
     * JUnit gives each test method a fresh empty directory, so definition files written by one
     * test never reach another.
     */
    @TempDir
    Path pack;

    @Test
    void goodFilesLoadWithTheirFieldsAndABrokenOneIsSkipped() {
        // flame sets nearly every optional field, so each one can be checked below against its
        // JSON value.
        TestGame.definition(pack, "flame", """
                {"model": "breathweapon:geo/flame.geo.json", "texture": "breathweapon:textures/flame.png",
                 "animation": "breathweapon:animations/flame.animation.json", "anim_name": "burn",
                 "lifetime": 30, "scale": 2, "scale_y": 0.5, "gravity": 1, "drag": 0.9,
                 "rotation": {"yaw": 90}, "spin": {"roll": 5},
                 "light": {"mode": "pulse", "color": [1, 0.5, 0], "radius": 6}, "render_layer": "additive"}""");
        // The slash in the name is expected to come back as the nested id breathweapon:fire/ember,
        // and ember gives only a model and a texture so the defaults can be checked.
        TestGame.definition(pack, "fire/ember", """
                {"model": "breathweapon:geo/ember.geo.json", "texture": "breathweapon:textures/ember.png"}""");
        // broken has a texture but no model; the assertions expect it to be left out while the
        // other two still load.
        TestGame.definition(pack, "broken", "{\"texture\": \"breathweapon:textures/x.png\"}");
        ParticleDefinitionManager manager = new ParticleDefinitionManager();
        MultiPackResourceManager resources = new MultiPackResourceManager(List.of(pack));

        // The map returned by the first stage is passed unchanged to the second, in the order a
        // reload runs them.
        Map<ResourceLocation, ParticleDefinition> prepared = manager.m_5944_(resources, null);
        manager.m_5787_(prepared, resources, null);

        assertEquals(2, manager.getAll().size());
        assertFalse(manager.has(new ResourceLocation("breathweapon:broken")));
        ParticleDefinition flame = manager.get(new ResourceLocation("breathweapon:flame"));
        assertEquals(new ResourceLocation("breathweapon:animations/flame.animation.json"), flame.animationFile);
        assertEquals("burn", flame.animationName);
        assertEquals(30, flame.lifetime);
        // scale 2 fills scaleX and scaleZ while scale_y 0.5 overrides only Y, pitch is absent from
        // rotation so 0 is expected, and spin roll 5 lands in spinRoll.
        assertArrayEquals(new float[] {2, 0.5f, 2, 1, 0.9f, 90, 0, 5}, new float[] {flame.scaleX, flame.scaleY,
                flame.scaleZ, flame.gravity, flame.drag, flame.yaw, flame.pitch, flame.spinRoll});
        assertEquals(ParticleDefinition.LightConfig.Mode.PULSE, flame.light.mode);
        // color [1, 0.5, 0] splits into r, g and b; flashPeriod is not in the JSON, so the
        // expected 10 is the default for a pulse light.
        assertArrayEquals(new float[] {1, 0.5f, 0, 6, 10}, new float[] {flame.light.r, flame.light.g, flame.light.b,
                flame.light.radius, flame.light.flashPeriod});
        assertEquals(ParticleDefinition.RenderLayer.ADDITIVE, flame.renderLayer);

        ParticleDefinition ember = manager.get(new ResourceLocation("breathweapon:fire/ember"));
        // These are the values a definition with only model and texture is expected to get: no
        // animation name, lifetime 20, drag 0.98, no light and the translucent layer.
        assertNull(ember.animationName);
        assertEquals(20, ember.lifetime);
        assertEquals(0.98f, ember.drag);
        assertEquals(ParticleDefinition.LightConfig.Mode.NONE, ember.light.mode);
        assertEquals(ParticleDefinition.RenderLayer.TRANSLUCENT, ember.renderLayer);

        // The static registry must agree with the manager; there, a missing animation name reads
        // as an empty string instead of null.
        assertEquals(2, ParticleRegistry.size());
        assertEquals(30, ParticleRegistry.get("breathweapon:flame").getLifetime());
        // getScale gives 2, the plain scale value, not the 0.5 from scale_y.
        assertEquals(2f, ParticleRegistry.get("breathweapon:flame").getScale());
        assertEquals("burn", ParticleRegistry.get("breathweapon:flame").getAnimationName());
        assertEquals("", ParticleRegistry.get("breathweapon:fire/ember").getAnimationName());
        assertEquals(new ResourceLocation("breathweapon:textures/ember.png"),
                ParticleRegistry.get("breathweapon:fire/ember").getTextureLocation());
    }

    @Test
    void aFrameAfterAReloadDrawsTheNewTexture() {
        String spark = "{\"model\": \"breathweapon:geo/test_orb.geo.json\", \"texture\": \"breathweapon:textures/%s.png\"}";
        // The game starts from the pack with spark pointing at old.png; the same file is rewritten
        // later with new.png.
        TestGame game = new TestGame(TestGame.definition(pack, "spark", spark.formatted("old")));
        game.run("/bwtest spark 1");
        // The expected text gives the layer, the texture and a count of 24 vertices, all of them
        // drawn without depth testing.
        assertEquals("entity_translucent breathweapon:textures/old.png: 24 vertices (24 without depth test)\n", game.run("render"));
        // The second render below must list only new.png, so after these 20 ticks the first spark,
        // which has the default lifetime of 20, is expected to be gone.
        game.run("tick 20");

        TestGame.definition(pack, "spark", spark.formatted("new"));
        // The reload rereads the rewritten file, so the next spawn uses the new texture.
        game.run("reload");
        game.run("/bwtest spark 1");
        assertEquals("entity_translucent breathweapon:textures/new.png: 24 vertices (24 without depth test)\n", game.run("render"));
    }

    @Test
    void aReloadReplacesTheDefinitionsWhole() {
        TestGame.definition(pack, "a", "{\"model\": \"a:m\", \"texture\": \"a:t\"}");
        ParticleDefinitionManager manager = new ParticleDefinitionManager();
        MultiPackResourceManager resources = new MultiPackResourceManager(List.of(pack));
        manager.m_5787_(manager.m_5944_(resources, null), resources, null);
        // before is taken ahead of the empty apply; its size still being 1 afterwards shows that
        // the later apply did not change the map getAll returned.
        Map<ResourceLocation, ParticleDefinition> before = manager.getAll();

        // An empty map stands for a reload that finds no definitions; the earlier entry must
        // vanish from both the manager and the static registry.
        manager.m_5787_(Map.of(), resources, null);

        assertFalse(manager.has(new ResourceLocation("breathweapon:a")));
        assertEquals(1, before.size());
        assertEquals(0, ParticleRegistry.size());
    }
}
