package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Stand-in for GeckoLib's GeoModel (see README): names a model, texture and animation file, and
 * bakes the cubes of a .geo.json from the client assets (assets/ns/path on the class path).
 */
public abstract class GeoModel<T extends GeoAnimatable> {

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        List<float[]> cubes = new ArrayList<>();
        JsonObject geometry = readAsset(location).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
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

    /** Reads a client asset as JSON; a missing one fails, as the game's resource loading does. */
    public static JsonObject readAsset(ResourceLocation location) {
        String file = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing resource " + location);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read resource " + location, e);
        }
    }
}
