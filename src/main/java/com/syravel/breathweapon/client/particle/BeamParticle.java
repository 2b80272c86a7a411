/*
 * Deprecated beam particle that reads its end point and widths from a colon-separated string in
 * the options' extra data and hands them to the SimpleBeamParticle constructor. Each parse helper
 * reparses the whole string, and when parsing yields null it falls back to the origin as end point
 * and 0.2 for both widths.
 */
package com.syravel.breathweapon.client.particle;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.common.particle.BWParticleOptions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

@Deprecated
public class BeamParticle extends SimpleBeamParticle {

    private static double parseEndX(String extraData) {
        var config = BeamConfig.parse(extraData);
        return config != null ? config.endX : 0;
    }

    private static double parseEndY(String extraData) {
        var config = BeamConfig.parse(extraData);
        return config != null ? config.endY : 0;
    }

    private static double parseEndZ(String extraData) {
        var config = BeamConfig.parse(extraData);
        return config != null ? config.endZ : 0;
    }

    private static float parseStartWidth(String extraData) {
        var config = BeamConfig.parse(extraData);
        return config != null ? config.startWidth : 0.2f;
    }

    private static float parseEndWidth(String extraData) {
        var config = BeamConfig.parse(extraData);
        return config != null ? config.endWidth : 0.2f;
    }

    /**
     * Every construction logs a warning with the start position and the parsed end point.
     */
    public BeamParticle(ClientLevel level, BWParticleOptions options, double x, double y, double z) {
        // Call parent constructor with parsed parameters from extraData
        super(level, x, y, z,
              parseEndX(options.extraData()), parseEndY(options.extraData()), parseEndZ(options.extraData()),
              parseStartWidth(options.extraData()), parseEndWidth(options.extraData()));

        // Log deprecation warning
        BreathWeaponMod.LOGGER.warn("BeamParticle is deprecated, use SimpleBeamParticle instead. " +
            "Creating beam from ({},{},{}) to ({},{},{})", x, y, z,
            parseEndX(options.extraData()), parseEndY(options.extraData()), parseEndZ(options.extraData()));
    }
    
    /**
     * Configuration holder for beam endpoint properties
     */
    public static class BeamConfig {
        /**
         * All fields are final and set only by the constructor; parse fills textureLocation with a
         * default when the string carries no texture.
         */
        public final double endX, endY, endZ;
        public final float startWidth, endWidth;
        public final ResourceLocation textureLocation;
        
        public BeamConfig(double endX, double endY, double endZ, float startWidth, float endWidth,
                         ResourceLocation texture) {
            this.endX = endX;
            this.endY = endY;
            this.endZ = endZ;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
            this.textureLocation = texture;
        }
        
        /**
         * Parses beam configuration from string
         * Format: "beam:endX:endY:endZ:[startWidth]:[endWidth]:[namespace]:[path]"
         */
        public static BeamConfig parse(String extraData) {
            // Null, empty, a first part other than beam (in any letter case) or fewer than four
            // parts all give null without logging; only a malformed number or texture id reaches
            // the logged catch.
            if (extraData == null || extraData.isEmpty()) {
                return null;
            }
            // String.split drops trailing empty parts, so "beam:1:2:3::" has four parts and keeps
            // the default widths, while an empty part in the middle fails number parsing and lands
            // in the catch.
            String[] parts = extraData.split(":");
            if (parts.length >= 4 && parts[0].equalsIgnoreCase("beam")) {
                try {
                    double endX = Double.parseDouble(parts[1]);
                    double endY = Double.parseDouble(parts[2]);
                    double endZ = Double.parseDouble(parts[3]);
                    float startWidth = 0.2f;
                    float endWidth = 0.2f;
                    // Example: "beam:1.5:64:-3:0.4" gives end (1.5, 64, -3), start width 0.4 and
                    // end width 0.2.
                    if (parts.length > 4) {
                        startWidth = Float.parseFloat(parts[4]);
                    }
                    if (parts.length > 5) {
                        endWidth = Float.parseFloat(parts[5]);
                    }
                    var textureLocation = new ResourceLocation(
                        "breathweapon", "particle/beam");
                    // The texture is replaced only when both namespace and path are present; a
                    // namespace alone (seven parts) keeps the default.
                    if (parts.length > 7) {
                        textureLocation = new ResourceLocation(
                            parts[6], parts[7]);
                    }
                    return new BeamConfig(endX, endY, endZ, startWidth, endWidth, textureLocation);
                } catch (RuntimeException e) {
                    // Also catches a texture id with characters not allowed in resource names.
                    BreathWeaponMod.LOGGER.warn("[BeamParticle] Failed to parse beam data: {}", extraData, e);
                    return null;
                }
            }
            return null;
        }
    }
}
