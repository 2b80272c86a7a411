/*
 * Exercises the static ParticleRegistry through ParticleResourceLoader and reads
 * ParticleDefinition fields and sections. Definitions can come from JSON text, from a parsed
 * object or from a resource manager built on a temporary data pack. The registry is shared between
 * tests, so it is emptied before each one.
 */
package com.syravel.breathweapon.api.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.syravel.breathweapon.TestGame;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

/** Job 11: the API for other mods. */
class ParticleApiTest {

    @BeforeEach
    void emptyRegistry() {
        ParticleRegistry.clear();
    }

    @Test
    void registryKeepsOrderOverwritesAndGroupsByNamespace() {
        // a:one is registered twice: the size is 3, not 4, and the later lifetime 7 wins.
        ParticleResourceLoader.registerFromJson(new ResourceLocation("a:one"), "{\"lifetime\": 5}");
        ParticleResourceLoader.registerFromJson(new ResourceLocation("b:two"), "{}");
        ParticleResourceLoader.registerFromJson(new ResourceLocation("a:three"), "{}");
        ParticleResourceLoader.registerFromJson(new ResourceLocation("a:one"), "{\"lifetime\": 7}");

        assertEquals(3, ParticleRegistry.size());
        assertEquals(7, ParticleRegistry.get("a:one").getLifetime());
        // a:one still comes before a:three, so replacing an entry keeps its place in the order.
        assertEquals(List.of("a:one", "a:three"),
                ParticleRegistry.getAllFromMod("a").stream().map(d -> d.getId().toString()).toList());
        assertEquals(java.util.Set.of("a", "b"), ParticleRegistry.getRegisteredMods());
        assertTrue(ParticleRegistry.has(new ResourceLocation("b:two")));
        // "Bad" holds upper-case letters, which ResourceLocation rejects, and get lets that
        // exception out.
        assertThrows(RuntimeException.class, () -> ParticleRegistry.get("a:Bad"));
    }

    @Test
    void registerFromJsonLogsBadTextButThrowsForBadObjects() {
        // An array and a non-numeric lifetime both leave the registry empty: the text overload
        // catches the failure instead of throwing.
        ParticleResourceLoader.registerFromJson(new ResourceLocation("a:x"), "[1, 2]");
        ParticleResourceLoader.registerFromJson(new ResourceLocation("a:y"), "{\"lifetime\": \"long\"}");
        assertEquals(0, ParticleRegistry.size());
        // The same bad lifetime passed as a parsed object throws NumberFormatException out of
        // registerFromJson.
        assertThrows(NumberFormatException.class, () -> ParticleResourceLoader.registerFromJson(
                new ResourceLocation("a:z"), JsonParser.parseString("{\"lifetime\": \"long\"}").getAsJsonObject()));
    }

    @Test
    void loadParticlesSkipsNonObjectsAndBadValuesAndDropsFolders(@TempDir Path pack) {
        // fire/ember is in a subfolder, yet it is looked up below as breathweapon:ember, so the
        // folder part is dropped from the id.
        TestGame.definition(pack, "fire/ember", "{\"type\": \"geo\", \"scale\": 3}");
        TestGame.definition(pack, "list", "[1]");
        TestGame.definition(pack, "bad", "{\"texture\": \"Bad Name\"}");

        ParticleResourceLoader.loadParticles(new MultiPackResourceManager(List.of(pack)));

        // Only ember loads: the array file is not an object and "Bad Name" is not a valid texture
        // id, and neither stops the loading.
        assertEquals(1, ParticleRegistry.size());
        assertEquals(3f, ParticleRegistry.get("breathweapon:ember").getScale());
    }

    @Test
    void definitionDefaultsTypesAndSections() {
        // An empty object yields every default: sprite type, no texture or model, lifetime 200,
        // drag 1, empty animation name and no looping.
        ParticleDefinition plain = new ParticleDefinition(new ResourceLocation("a:p"), new com.google.gson.JsonObject());
        assertEquals("sprite", plain.getType());
        assertTrue(plain.isSprite());
        assertNull(plain.getTextureLocation());
        assertNull(plain.getModelLocation());
        assertEquals(200, plain.getLifetime());
        assertEquals(1f, plain.getDrag());
        assertEquals("", plain.getAnimationName());
        assertFalse(plain.isAnimationLooping());

        ParticleDefinition beam = new ParticleDefinition(new ResourceLocation("a:b"), JsonParser.parseString("""
                {"type": "BEAM", "texture": "t.png", "animation": {"name": "spin"},
                 "light": {"color": {"r": 1}, "mode": "glow"}}""").getAsJsonObject());
        // "BEAM" in capitals still counts as a beam, so the type is matched without regard to
        // case.
        assertTrue(beam.isBeam());
        assertFalse(beam.isGeoModel());
        // A texture without a namespace gets the minecraft namespace.
        assertEquals(new ResourceLocation("minecraft:t.png"), beam.getTextureLocation());
        assertEquals("spin", beam.getAnimationName());
        // An animation block naming only the animation loops, unlike the default of no looping
        // when there is no animation.
        assertTrue(beam.isAnimationLooping());
        // getSection follows a dotted path: a missing key at either step gives null, while a
        // non-object value such as "glow" throws ClassCastException.
        assertEquals(1, beam.getSection("light.color").get("r").getAsInt());
        assertNull(beam.getSection("light.size"));
        assertNull(beam.getSection("sound.color"));
        assertThrows(ClassCastException.class, () -> beam.getSection("light.mode"));
        assertTrue(beam.has("light"));
    }
}
