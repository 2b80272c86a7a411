package net.minecraft.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.resources.ResourceLocation;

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

    /** Reads a client asset (assets/ns/path on the class path) as JSON; a missing one fails. */
    public static JsonObject readAsset(ResourceLocation location) {
        // Not a Minecraft method: the game reads assets through its resource manager and resource
        // packs, not the class path.
        String file = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing resource " + location);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read resource " + location, e);
        }
    }
}
