/*
 * Holds one particle's settings as parsed from a JSON data file, and fromJson is the place where
 * that parsing happens. fromJson reads the required model and texture, then the optional scalars,
 * rotation, spin, light and render layer objects. It fills every absent key with a fixed default,
 * so a file with only model and texture is complete. Malformed or missing required values throw
 * out of fromJson rather than being corrected, and the caller decides what to do with the failure.
 * All fields are final and set once in the constructor.
 */
package com.syravel.breathweapon.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/**
 * Raw particle definition loaded from a data file.
 * Converted into the API ParticleDefinition when definitions are reloaded.
 */
public class ParticleDefinition {

    // ── Model / texture ───────────────────────────────────────────────────────
    /** Model resource location */
    public final ResourceLocation  model;
    /** Base texture */
    public final ResourceLocation  texture;
    /** Optional animation file resource location */
    public final ResourceLocation  animationFile;
    /** Which animation to play on the model (optional) */
    public final String            animationName;

    // ── Lifecycle ─────────────────────────────────────────────────────────────
    public final int   lifetime;        // ticks

    // ── Scale ─────────────────────────────────────────────────────────────────
    public final float scaleX;
    /**
     * Each axis falls back to the uniform scale value when its own key is absent.
     */
    public final float scaleY;
    public final float scaleZ;

    // ── Physics ───────────────────────────────────────────────────────────────
    public final float gravity;         // downward acceleration (0 = no gravity)
    public final float drag;            // velocity multiplier per tick (0.98 = slight drag)

    // ── Rotation ──────────────────────────────────────────────────────────────
    public final float yaw;
    /**
     * This is the initial orientation from the optional rotation object, and each angle is 0 when
     * missing.
     */
    public final float pitch;
    public final float roll;

    // ── Spin per tick ─────────────────────────────────────────────────────────
    public final float spinYaw;
    /**
     * These per-tick amounts come from the optional spin object, which uses the same yaw, pitch
     * and roll keys as rotation.
     */
    public final float spinPitch;
    public final float spinRoll;

    // ── Light ─────────────────────────────────────────────────────────────────
    public final LightConfig light;

    // ── Render layer ──────────────────────────────────────────────────────────
    public final RenderLayer renderLayer;

    /**
     * Stores every argument exactly as given, with no checks. animationFile and animationName may
     * be null.
     */
    public ParticleDefinition(
            ResourceLocation model, ResourceLocation texture,
            ResourceLocation animationFile, String animationName,
            int lifetime,
            float scaleX, float scaleY, float scaleZ,
            float gravity, float drag,
            float yaw, float pitch, float roll,
            float spinYaw, float spinPitch, float spinRoll,
            LightConfig light, RenderLayer renderLayer) {
        this.model         = model;
        this.texture       = texture;
        this.animationFile = animationFile;
        this.animationName = animationName;
        this.lifetime      = lifetime;
        this.scaleX        = scaleX;
        this.scaleY        = scaleY;
        this.scaleZ        = scaleZ;
        this.gravity       = gravity;
        this.drag          = drag;
        this.yaw           = yaw;
        this.pitch         = pitch;
        this.roll          = roll;
        this.spinYaw       = spinYaw;
        this.spinPitch     = spinPitch;
        this.spinRoll      = spinRoll;
        this.light         = light;
        this.renderLayer   = renderLayer;
    }

    // ── Enums / config ────────────────────────────────────────────────────────

    public enum RenderLayer { SOLID, TRANSLUCENT, ADDITIVE }

    /**
     * Every mode carries the full set of light fields. fromJson fills any field the file leaves
     * out with a default.
     */
    public static class LightConfig {

        public enum Mode { NONE, GLOW, FLASH, PULSE, POINT }

        public final Mode  mode;
        /**
         * These channels come from the first three entries of the color array and default to 1
         * each.
         */
        public final float r, g, b;
        public final float intensity;
        /** Light radius in blocks */
        public final int   radius;
        /** Flash: period in ticks */
        public final int   flashPeriod;
        /** Pulse: minimum / maximum intensity */
        public final float pulseMin, pulseMax;
        /** Pulse: speed */
        public final float pulseSpeed;

        public LightConfig(Mode mode, float r, float g, float b, float intensity,
                           int radius, int flashPeriod,
                           float pulseMin, float pulseMax, float pulseSpeed) {
            this.mode        = mode;
            this.r           = r;
            this.g           = g;
            this.b           = b;
            this.intensity   = intensity;
            this.radius      = radius;
            this.flashPeriod = flashPeriod;
            this.pulseMin    = pulseMin;
            this.pulseMax    = pulseMax;
            this.pulseSpeed  = pulseSpeed;
        }

        /**
         * Uses the same fallback numbers that fromJson applies to an empty light object. A
         * definition with no light and one with a light object of {} therefore end up with equal
         * field values.
         */
        public static LightConfig none() {
            return new LightConfig(Mode.NONE, 1f, 1f, 1f, 1f, 8, 10, 0.2f, 1f, 0.1f);
        }
    }

    // ── Parser ────────────────────────────────────────────────────────────────

    public static ParticleDefinition fromJson(JsonObject json) {
        // Both keys are required. A missing key makes json.get return null, getAsString then
        // throws, and the whole definition fails.
        ResourceLocation model   = new ResourceLocation(json.get("model").getAsString());
        ResourceLocation texture = new ResourceLocation(json.get("texture").getAsString());

        ResourceLocation animFile    = null;
        String           animName    = null;
        // The animation file and the animation name are independent and optional, and each stays
        // null when absent.
        if (json.has("animation"))  animFile = new ResourceLocation(json.get("animation").getAsString());
        if (json.has("anim_name"))  animName = json.get("anim_name").getAsString();

        int lifetime = getInt(json, "lifetime", 20);

        // For {"scale": 2, "scale_y": 0.5} this gives sx = 2, sy = 0.5 and sz = 2. With no scale
        // keys at all, every axis is 1.
        float uniformScale = getFloat(json, "scale", 1f);
        float sx = getFloat(json, "scale_x", uniformScale);
        float sy = getFloat(json, "scale_y", uniformScale);
        float sz = getFloat(json, "scale_z", uniformScale);

        // Without these keys a particle has no gravity and a drag factor of 0.98.
        float gravity = getFloat(json, "gravity", 0f);
        float drag    = getFloat(json, "drag",    0.98f);

        float yaw = 0, pitch = 0, roll = 0;
        float spinYaw = 0, spinPitch = 0, spinRoll = 0;

        // If a rotation or spin key holds something other than an object, getAsJsonObject throws
        // and the definition fails.
        if (json.has("rotation")) {
            JsonObject r = json.getAsJsonObject("rotation");
            yaw   = getFloat(r, "yaw",   0f);
            pitch = getFloat(r, "pitch", 0f);
            roll  = getFloat(r, "roll",  0f);
        }
        if (json.has("spin")) {
            JsonObject s = json.getAsJsonObject("spin");
            spinYaw   = getFloat(s, "yaw",   0f);
            spinPitch = getFloat(s, "pitch", 0f);
            spinRoll  = getFloat(s, "roll",  0f);
        }

        LightConfig light = LightConfig.none();
        if (json.has("light")) {
            JsonObject l = json.getAsJsonObject("light");
            LightConfig.Mode mode = LightConfig.Mode.NONE;
            // Matching ignores case, so "pulse" becomes PULSE, while an unknown name throws
            // IllegalArgumentException. A light object without mode stays NONE even if it sets a
            // color or intensity.
            if (l.has("mode")) mode = LightConfig.Mode.valueOf(l.get("mode").getAsString().toUpperCase());

            float r = 1f, g = 1f, b = 1f;
            // The color array needs at least three numbers. Any extra entries are ignored, and
            // fewer than three throws.
            if (l.has("color")) {
                JsonArray arr = l.getAsJsonArray("color");
                r = arr.get(0).getAsFloat();
                g = arr.get(1).getAsFloat();
                b = arr.get(2).getAsFloat();
            }
            float intensity  = getFloat(l, "intensity",    1f);
            int   radius     = getInt  (l, "radius",       8);
            int   flashPer   = getInt  (l, "flash_period", 10);
            float pulseMin   = getFloat(l, "pulse_min",    0.2f);
            float pulseMax   = getFloat(l, "pulse_max",    1f);
            float pulseSpeed = getFloat(l, "pulse_speed",  0.1f);

            light = new LightConfig(mode, r, g, b, intensity, radius, flashPer, pulseMin, pulseMax, pulseSpeed);
        }

        // The render layer defaults to TRANSLUCENT and is matched case-insensitively like the
        // light mode, so an unknown name throws.
        RenderLayer renderLayer = RenderLayer.TRANSLUCENT;
        if (json.has("render_layer"))
            renderLayer = RenderLayer.valueOf(json.get("render_layer").getAsString().toUpperCase());

        return new ParticleDefinition(model, texture, animFile, animName,
            lifetime, sx, sy, sz,
            gravity, drag,
            yaw, pitch, roll,
            spinYaw, spinPitch, spinRoll,
            light, renderLayer);
    }

    /**
     * The default applies only when the key is absent. A key that is present but holds a
     * non-numeric value makes Gson throw.
     */
    private static float getFloat(JsonObject obj, String key, float def) {
        return obj.has(key) ? obj.get(key).getAsFloat() : def;
    }

    private static int getInt(JsonObject obj, String key, int def) {
        return obj.has(key) ? obj.get(key).getAsInt() : def;
    }
}
