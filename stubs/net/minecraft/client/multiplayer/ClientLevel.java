package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel (see README): the client side of a world. */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }
}
