package net.minecraft.util.profiling;

/** Stand-in for Minecraft's ProfilerFiller (see README): the profiler, which records nothing here. */
public interface ProfilerFiller {
}
