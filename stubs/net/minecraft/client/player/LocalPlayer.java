package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's LocalPlayer (see README): the player on the client. */
public class LocalPlayer extends Entity {

    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
