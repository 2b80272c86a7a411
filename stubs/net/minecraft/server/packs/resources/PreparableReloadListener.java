package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's PreparableReloadListener (see README): run on every data load. */
public interface PreparableReloadListener {

    /** Loads from the given resources (the game's asynchronous barrier form, run in place). */
    void reload(ResourceManager manager);
}
