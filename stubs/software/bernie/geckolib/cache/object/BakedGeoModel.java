package software.bernie.geckolib.cache.object;

import java.util.List;

/** Stand-in for GeckoLib's BakedGeoModel (see README): the model's cubes as origin and size, in pixels. */
public record BakedGeoModel(List<float[]> cubes) {
}
