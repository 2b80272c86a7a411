package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

/** Stand-in for Minecraft's client (see README): the loaded level, the player and the engines. */
public class Minecraft {

    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final ParticleEngine f_91061_;
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public Minecraft() {
        instance = this;
        this.f_91061_ = new ParticleEngine(null);
    }

    public static Minecraft m_91087_() { return instance; }

    public RenderBuffers m_91269_() { return renderBuffers; }
}
