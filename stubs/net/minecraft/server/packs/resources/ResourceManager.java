package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ResourceManager (see README): lists the data files of the loaded packs. */
public interface ResourceManager {

    /** Every file under data/ns/folder whose location passes the filter, keyed "ns:folder/.../file". */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);
}
