package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for Minecraft's SimplePreparableReloadListener (see README): prepare, then apply. */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {

    /**
     * Prepares and applies at once on this thread; Minecraft prepares off-thread.
     */
    @Override
    public void reload(ResourceManager manager) {
        ProfilerFiller profiler = new ProfilerFiller() {};
        m_5787_(m_5944_(manager, profiler), manager, profiler);
    }

    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
