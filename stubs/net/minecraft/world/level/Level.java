package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Level (see README): a dimension and a game clock, under open sky with
 * no light-emitting blocks.
 */
public abstract class Level {

    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(new ResourceLocation("dimension"), new ResourceLocation("overworld"));

    private final ResourceKey<Level> dimension;
    private long gameTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public void m_7951_(long time) { this.gameTime = time; }

    /** Brightness 0-15 of a light layer at a position. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? 15 : 0;
    }
}
