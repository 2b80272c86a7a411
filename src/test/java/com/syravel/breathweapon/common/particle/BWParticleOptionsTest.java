/*
 * Tests BWParticleOptions in three forms. The first is the command text written by m_5942_ and
 * read back by DESERIALIZER.m_5739_. The second is the network bytes written by m_7711_ and read
 * by DESERIALIZER.m_6507_. The third is CODEC over JSON. The bytes and the codec are expected to
 * keep every field, while the command text keeps only the definition id.
 */
package com.syravel.breathweapon.common.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;
import com.syravel.breathweapon.TestGame;
import com.syravel.breathweapon.registry.BWParticleTypes;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Job 10: the options as command text, as bytes and through the codec. */
class BWParticleOptionsTest {

    /**
     * Every field is set, including a negative velocity component and beam extra data, so a round
     * trip that drops or alters any field fails the equality check.
     */
    private final BWParticleOptions options =
            new BWParticleOptions(new ResourceLocation("breathweapon:spark"), 0.5, -1, 2, "beam:1.0,2.0,3.0,0.5,0.5");

    @Test
    void commandTextCarriesOnlyTheDefinitionId() throws CommandSyntaxException {
        new TestGame();
        assertEquals("breathweapon:gecko_particle breathweapon:spark", options.m_5942_());

        // As /particle reads it: the reader stands just past the type id.
        StringReader reader = new StringReader(options.m_5942_());
        reader.setCursor("breathweapon:gecko_particle".length());
        BWParticleOptions read = BWParticleOptions.DESERIALIZER.m_5739_(BWParticleTypes.GECKO_PARTICLE.get(), reader);
        // The read must use up the rest of the text, and the options it returns have zero velocity
        // and empty extra data.
        assertFalse(reader.canRead());
        assertEquals(new BWParticleOptions(new ResourceLocation("breathweapon:spark"), 0, 0, 0, ""), read);
        // Text holding only the id, with no separator before it as in the earlier read, is
        // expected to be rejected.
        assertThrows(CommandSyntaxException.class, () -> BWParticleOptions.DESERIALIZER.m_5739_(
                BWParticleTypes.GECKO_PARTICLE.get(), new StringReader("breathweapon:spark")));
    }

    @Test
    void bytesCarryEveryField() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        options.m_7711_(buf);
        assertEquals(options, BWParticleOptions.DESERIALIZER.m_6507_(null, buf));
        // Nothing left unread shows that the reader takes exactly the bytes the writer put down.
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void codecDefaultsVelocityAndExtraButNeedsTheDefinition() {
        // Only definition and vy are given, so vx and vz are expected to default to 0 and extra
        // data to the empty string.
        assertEquals(new BWParticleOptions(new ResourceLocation("breathweapon:spark"), 0, 1.5, 0, ""),
                BWParticleOptions.CODEC.parse(JsonOps.INSTANCE,
                        JsonParser.parseString("{\"definition\": \"breathweapon:spark\", \"vy\": 1.5}")).result().get());
        // Without a definition the parse fails, even though a velocity is present.
        assertTrue(BWParticleOptions.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"vx\": 1}")).error().isPresent());
        // Encoding the full options and decoding the result must give back an equal value.
        assertEquals(options, BWParticleOptions.CODEC.parse(JsonOps.INSTANCE,
                BWParticleOptions.CODEC.encodeStart(JsonOps.INSTANCE, options).result().get()).result().get());
    }
}
