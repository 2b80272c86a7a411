package com.syravel.breathweapon.common.particle;

import com.syravel.breathweapon.registry.BWParticleTypes;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Options for the Gecko particle.
 *
 * Carries:
 *  - {@code definitionId}  — the particle definition to use
 *  - initial velocity (vx, vy, vz)
 *  - an extra data string
 *
 * Serializes to the particle packet so the client
 * knows which particle to create and how it should start moving.
 */
public record BWParticleOptions(
        ResourceLocation definitionId,
        double velocityX,
        double velocityY,
        double velocityZ,
        String extraData                // For passing additional context like beam endpoints
) implements ParticleOptions {

    /**
     * Only "definition" is required. A missing vx, vy or vz decodes as 0.0, and a missing "extra"
     * decodes as an empty string.
     */
    public static final Codec<BWParticleOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    ResourceLocation.f_135803_.fieldOf("definition").forGetter(BWParticleOptions::definitionId),
                    Codec.DOUBLE.fieldOf("vx").orElse(0.0).forGetter(BWParticleOptions::velocityX),
                    Codec.DOUBLE.fieldOf("vy").orElse(0.0).forGetter(BWParticleOptions::velocityY),
                    Codec.DOUBLE.fieldOf("vz").orElse(0.0).forGetter(BWParticleOptions::velocityZ),
                    Codec.STRING.fieldOf("extra").orElse("").forGetter(BWParticleOptions::extraData)
            ).apply(instance, BWParticleOptions::new)
    );

    /**
     * This handles two inputs: command text and the packet byte buffer. Only the buffer form
     * carries velocity and extra data.
     */
    public static final Deserializer<BWParticleOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public BWParticleOptions m_5739_(ParticleType<BWParticleOptions> type, StringReader reader) throws CommandSyntaxException {
            // Command text must have exactly one space and then the definition id, read as a
            // resource location ("ns:path", unquoted). Because the text gives nothing else,
            // velocity is always zero and extra data is empty.
            reader.expect(' ');
            ResourceLocation defId = ResourceLocation.m_135818_(reader);
            return new BWParticleOptions(
                    defId, 0, 0, 0, "");
        }

        @Override
        public BWParticleOptions m_6507_(ParticleType<BWParticleOptions> type, FriendlyByteBuf buf) {
            // Reads the fields in the order m_7711_ writes them: id, three velocity doubles, then
            // the extra string. If only one side changes, every later field is misread.
            return new BWParticleOptions(
                    buf.m_130281_(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.m_130277_()
            );
        }
    };

    @Override
    public ParticleType<?> m_6012_() {
        // Every options instance reports the single GECKO_PARTICLE type, whatever its
        // definitionId.
        return BWParticleTypes.GECKO_PARTICLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.m_130085_(definitionId);
        buf.writeDouble(velocityX);
        buf.writeDouble(velocityY);
        buf.writeDouble(velocityZ);
        buf.m_130070_(extraData);
    }

    @Override
    public String m_5942_() {
        // Writes the type key, a space and the definition id, which is the layout the command
        // deserializer parses. Velocity and extra data are left out.
        return ForgeRegistries.PARTICLE_TYPES.getKey(BWParticleTypes.GECKO_PARTICLE.get())
                + " " + definitionId;
    }
}
