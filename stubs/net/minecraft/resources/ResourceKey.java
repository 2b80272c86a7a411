package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey (see README): a typed id such as a dimension's. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public static <T> ResourceKey<T> m_135785_(ResourceLocation registry, ResourceLocation location) {
        return new ResourceKey<>(registry, location);
    }
}
