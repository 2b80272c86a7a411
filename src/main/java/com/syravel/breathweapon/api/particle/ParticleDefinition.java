/*
 * Reads a particle's settings from a JSON object once, at construction, into final fields with a
 * default for each missing key, and keeps the raw object for later lookups. Getters return the
 * parsed values, while has and getSection query the raw JSON directly, so later edits to that
 * object show up there but never in the parsed fields. The type string decides which of isBeam,
 * isGeoModel and isSprite is true, compared case-insensitively.
 */
package com.syravel.breathweapon.api.particle;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class ParticleDefinition {

    private final ResourceLocation id;
    private final String type;
    private final JsonObject rawData;
    private final ResourceLocation textureLocation;
    private final ResourceLocation modelLocation;
    private final int lifetime;
    private final float scale;
    private final float gravity;
    private final float drag;
    private final String animationName;
    private final boolean animationLoop;

    public ParticleDefinition(ResourceLocation id, JsonObject data) {
        this.id = id;
        this.rawData = data;

        // A missing type defaults to sprite, so isSprite is true for a definition with no type
        // key.
        this.type = data.has("type") ? data.get("type").getAsString() : "sprite";

        // texture and model stay null when absent, so callers of getTextureLocation and
        // getModelLocation must handle null.
        if (data.has("texture")) {
            String texPath = data.get("texture").getAsString();

            this.textureLocation = new ResourceLocation(texPath);
        } else {
            this.textureLocation = null;
        }

        if (data.has("model")) {
            String modelPath = data.get("model").getAsString();

            this.modelLocation = new ResourceLocation(modelPath);
        } else {
            this.modelLocation = null;
        }

        // Defaults are lifetime 200, scale 1.0, gravity 0.0 and drag 1.0; a present key holding
        // the wrong kind of JSON value makes Gson throw out of the constructor.
        this.lifetime = data.has("lifetime") ? data.get("lifetime").getAsInt() : 200;

        this.scale = data.has("scale") ? data.get("scale").getAsFloat() : 1.0f;

        this.gravity = data.has("gravity") ? data.get("gravity").getAsFloat() : 0.0f;

        this.drag = data.has("drag") ? data.get("drag").getAsFloat() : 1.0f;

        // The loop defaults differ: with no animation section it is false, but an animation
        // section that lacks loop makes it true.
        if (data.has("animation")) {
            JsonObject anim = data.getAsJsonObject("animation");
            this.animationName = anim.has("name") ? anim.get("name").getAsString() : "";
            this.animationLoop = anim.has("loop") ? anim.get("loop").getAsBoolean() : true;
        } else {
            this.animationName = "";
            this.animationLoop = false;
        }
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ResourceLocation getTextureLocation() {
        return textureLocation;
    }

    public ResourceLocation getModelLocation() {
        return modelLocation;
    }

    public int getLifetime() {
        return lifetime;
    }

    public float getScale() {
        return scale;
    }

    public float getGravity() {
        return gravity;
    }

    public float getDrag() {
        return drag;
    }

    public String getAnimationName() {
        return animationName;
    }

    public boolean isAnimationLooping() {
        return animationLoop;
    }

    public JsonObject getRawData() {
        return rawData;
    }

    public boolean has(String property) {
        return rawData.has(property);
    }

    /**
     * Walks a dotted path through nested objects, e.g. "render.light" steps into render and
     * returns its light object; any missing segment returns null, while a segment that is not an
     * object makes getAsJsonObject throw.
     */
    public JsonObject getSection(String path) {
        String[] parts = path.split("\\.");
        JsonObject current = rawData;

        for (int i = 0; i < parts.length - 1; i++) {
            if (!current.has(parts[i])) {
                return null;
            }
            current = current.getAsJsonObject(parts[i]);
        }

        if (current.has(parts[parts.length - 1])) {
            return current.getAsJsonObject(parts[parts.length - 1]);
        }
        return null;
    }

    public boolean isBeam() {
        return "beam".equalsIgnoreCase(type);
    }

    public boolean isGeoModel() {
        return "geo".equalsIgnoreCase(type);
    }

    public boolean isSprite() {
        return "sprite".equalsIgnoreCase(type);
    }

    @Override
    public String toString() {
        return "ParticleDefinition{" + "id=" + id + ", type='" + type + '\'' + ", lifetime=" + lifetime + '}';
    }
}
