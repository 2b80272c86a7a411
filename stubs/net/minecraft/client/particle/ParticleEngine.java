package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's ParticleEngine (see README): providers by particle type, the live
 * particles, their tick and their draw.
 */
public class ParticleEngine {

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Tesselator tesselator = new Tesselator();
    private ClientLevel level;

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    /**
     * Registers a provider built from the sprite set that assets/ns/particles/name.json describes;
     * a type without that file has no texture list and fails, as in the game.
     */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        try {
            List<ResourceLocation> textures = new ArrayList<>();
            Minecraft.readAsset(new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"))
                    .getAsJsonArray("textures").forEach(e -> textures.add(new ResourceLocation(e.getAsString())));
            SpriteSet sprites = new SpriteSet() {
                @Override public String toString() { return textures.toString(); }
            };
            providers.put(type, registration.m_107419_(sprites));
        } catch (Exception e) {
            throw new IllegalStateException("Missing texture list for particle " + id, e);
        }
    }

    /** Creates a particle through the provider registered for the options' type and adds it. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z,
                                                           double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** Ticks every particle and drops the ones that are no longer alive. */
    public void m_107388_() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(p -> !p.m_107276_());
    }

    /** Draws every particle whose render type is not NO_RENDER. */
    public void m_107336_(PoseStack poseStack, MultiBufferSource.BufferSource buffers, Camera camera, float partialTick) {
        for (Particle particle : particles) {
            ParticleRenderType type = particle.m_7556_();
            if (type == ParticleRenderType.f_107434_) continue;
            type.m_6505_(tesselator.m_85915_(), null);
            particle.m_5744_(tesselator.m_85915_(), camera, partialTick);
            type.m_6294_(tesselator);
        }
    }

    /** Switches to a new level, dropping the particles of the old one. */
    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public List<Particle> getParticles() { return particles; }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
