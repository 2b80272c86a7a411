/*
 * Tracks one light source per model particle on the client and answers how bright a block position
 * is from them. Particles are added by register, moved by updatePosition and removed by
 * unregister; at the end of each client tick onClientTick drops entries whose particle returns
 * false from m_107276_ and advances every remaining light's brightness. getLightAt reads those
 * brightness values, so a light contributes nothing until its first tick.
 */
package com.syravel.breathweapon.client.lighting;

import com.syravel.breathweapon.client.particle.GeckoModelParticle;
import com.syravel.breathweapon.common.data.ParticleDefinition;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class DynamicLightManager
{

    public static final DynamicLightManager INSTANCE = new DynamicLightManager();

    /**
     * Keyed by object identity, so each particle instance maps to its own light regardless of
     * equals.
     */
    private static final Map<GeckoModelParticle, LightSource> activeLights = new IdentityHashMap<>();

    private DynamicLightManager()
    {}

    public int getLightAt(BlockPos pos)
    {
        int max = 0;
        for(LightSource light : activeLights.values())
        {
            // NONE and any other mode are skipped; within the radius the contribution falls
            // linearly with distance, e.g. brightness 1.0, radius 8 and distance 4 give (int)(15 *
            // 0.5) = 7, and the strongest light wins rather than being summed.
            if(light.config.mode == ParticleDefinition.LightConfig.Mode.POINT || light.config.mode == ParticleDefinition.LightConfig.Mode.GLOW || light.config.mode == ParticleDefinition.LightConfig.Mode.PULSE || light.config.mode == ParticleDefinition.LightConfig.Mode.FLASH)
            {
                double dx = pos.m_123341_() - light.blockPos.m_123341_();
                double dy = pos.m_123342_() - light.blockPos.m_123342_();
                double dz = pos.m_123343_() - light.blockPos.m_123343_();
                double distSq = dx * dx + dy * dy + dz * dz;
                double radius = light.config.radius;
                if(distSq < radius * radius)
                {
                    int contribution = (int) (light.currentBrightness * 15.0f * (1.0 - Math.sqrt(distSq) / radius));
                    max = Math.max(max, contribution);
                }
            }
        }
        return max;
    }

    public void register(GeckoModelParticle particle, ParticleDefinition def)
    {
        // Registering the same particle again replaces its light and resets its age.
        activeLights.put(particle, new LightSource(particle, def));
    }

    public void unregister(GeckoModelParticle particle)
    {
        activeLights.remove(particle);
    }

    public void updatePosition(GeckoModelParticle particle)
    {
        LightSource source = activeLights.get(particle);
        if(source != null) source.updatePosition(particle);
    }

    /**
     * Runs only when INSTANCE is registered on the event bus as an instance subscriber.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        if(event.phase != TickEvent.Phase.END) return;
        if(Minecraft.m_91087_().f_91073_ == null) return;

        // Pruning comes first, so lights whose particle fails m_107276_ are never ticked or
        // queried again.
        activeLights.entrySet().removeIf(entry -> !entry.getKey().m_107276_());

        for(LightSource light : activeLights.values())
            light.tick();
    }

    public Collection<LightSource> getActiveLights()
    {
        return Collections.unmodifiableCollection(activeLights.values());
    }

    public static class LightSource
    {
        public final ParticleDefinition.LightConfig config;
        public BlockPos blockPos;
        public float currentBrightness;
        private float age;

        public LightSource(GeckoModelParticle particle, ParticleDefinition def)
        {
            // The config is the definition's own object, held by reference; brightness stays 0
            // until the first tick.
            config = def.light;
            updatePosition(particle);
        }

        public void updatePosition(GeckoModelParticle particle)
        {
            Vec3 pos = particle.getParticlePosition();
            blockPos = BlockPos.m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        public void tick()
        {
            // age starts at 0, so the first tick uses age 1.
            age++;
            float brightness;
            switch(config.mode)
            {
                case FLASH -> {
                    // On for the first half of each period, e.g. a period of 10 gives intensity
                    // for ages 0-4 mod 10 and 0 for 5-9.
                    boolean high = ((int) age % config.flashPeriod) < (config.flashPeriod / 2);
                    brightness = high ? config.intensity : 0f;
                }
                case GLOW -> brightness = config.intensity;
                case PULSE -> {
                    // Maps the sine from [-1, 1] onto [pulseMin, pulseMax], e.g. sine 0 with min
                    // 0.2 and max 1.0 gives 0.6.
                    float t = (float) Math.sin(age * config.pulseSpeed);
                    brightness = config.pulseMin + (config.pulseMax - config.pulseMin) * (t * 0.5f + 0.5f);
                }
                case NONE -> brightness = 0f;
                case POINT -> brightness = config.intensity;
                default -> brightness = 0f;
            }
            currentBrightness = brightness;
        }

        public int getLuminance()
        {
            // Rounds to a 0-15 scale for brightness within 0-1, e.g. 0.6 gives 9, whereas
            // getLightAt truncates.
            return Math.round(currentBrightness * 15.0f);
        }

        public float getR()
        {
            return config.r;
        }

        public float getG()
        {
            return config.g;
        }

        public float getB()
        {
            return config.b;
        }
    }
}
