package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's IForgeRegistry (see README): entries by id, both ways. */
public interface IForgeRegistry<V> {

    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    static <V> IForgeRegistry<V> create() {
        Map<ResourceLocation, V> byKey = new HashMap<>();
        Map<V, ResourceLocation> keys = new HashMap<>();
        return new IForgeRegistry<>() {
            // Unlike Forge, registering is never refused here, even once frozen.
            @Override public void register(ResourceLocation key, V value) { byKey.put(key, value); keys.put(value, key); }
            @Override public V getValue(ResourceLocation key) { return byKey.get(key); }
            @Override public ResourceLocation getKey(V value) { return keys.get(value); }
        };
    }
}
