package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's ServerPlayer (see README): a player on the server. */
public class ServerPlayer extends Entity {

    public ServerPlayer(ServerLevel level) {
        super(level);
    }
}
