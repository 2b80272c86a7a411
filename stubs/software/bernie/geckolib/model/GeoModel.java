package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Stand-in for GeckoLib's GeoModel (see README): names a model, texture and animation file, bakes
 * the cubes of a .geo.json from the client assets and loads animation files, each once.
 */
public abstract class GeoModel<T extends GeoAnimatable> {

    private final Map<ResourceLocation, BakedGeoModel> bakedModels = new HashMap<>();
    private final Map<ResourceLocation, JsonObject> animations = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return bakedModels.computeIfAbsent(location, this::bake);
    }

    public JsonObject getAnimations(ResourceLocation location) {
        return animations.computeIfAbsent(location, Minecraft::readAsset);
    }

    private BakedGeoModel bake(ResourceLocation location) {
        List<float[]> cubes = new ArrayList<>();
        // Only the first geometry and each cube's origin and size are read; GeckoLib's baking also
        // keeps pivots, rotations, UVs and bone nesting.
        JsonObject geometry = Minecraft.readAsset(location).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        for (JsonElement bone : geometry.getAsJsonArray("bones")) {
            if (!bone.getAsJsonObject().has("cubes")) continue;
            for (JsonElement cube : bone.getAsJsonObject().getAsJsonArray("cubes")) {
                float[] c = new float[6];
                for (int i = 0; i < 3; i++) {
                    c[i] = cube.getAsJsonObject().getAsJsonArray("origin").get(i).getAsFloat();
                    c[i + 3] = cube.getAsJsonObject().getAsJsonArray("size").get(i).getAsFloat();
                }
                cubes.add(c);
            }
        }
        return new BakedGeoModel(cubes);
    }
}
