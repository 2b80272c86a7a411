package com.syravel.breathweapon.util;

/**
 * Utility class for encoding/decoding beam data in particle extraData strings.
 * Format: "beam:endX,endY,endZ,startWidth,endWidth"
 */
public class BeamUtils {
    
    private static final String PREFIX = "beam:";
    
    /**
     * Build beam data string from endpoint coordinates and widths.
     * @return string in format "beam:endX,endY,endZ,startWidth,endWidth"
     */
    public static String buildBeamData(double endX, double endY, double endZ, 
                                       float startWidth, float endWidth) {
        // Numbers use Java's default toString, which never emits commas, so splitting on "," is
        // unambiguous. Example: (1.5, 64, -3, 0.5f, 2f) gives "beam:1.5,64.0,-3.0,0.5,2.0".
        return PREFIX + endX + "," + endY + "," + endZ + "," + startWidth + "," + endWidth;
    }
    
    /**
     * Check if a string starts with the beam data prefix.
     */
    public static boolean isBeam(String extraData) {
        return extraData != null && extraData.startsWith(PREFIX);
    }
    
    /**
     * Parse beam data from extraData string.
     * @return double array of [endX, endY, endZ, startWidth, endWidth] or null if invalid
     */
    public static double[] parse(String extraData) {
        // Returns null for null or unprefixed input, and also for fewer than five fields or any
        // field that fails to parse. Fields past the fifth are ignored, and the widths come back
        // as doubles.
        if (!isBeam(extraData)) return null;
        
        try {
            String coords = extraData.substring(PREFIX.length());
            String[] parts = coords.split(",");
            if (parts.length < 5) return null;
            
            return new double[] {
                Double.parseDouble(parts[0]),
                Double.parseDouble(parts[1]),
                Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]),
                Double.parseDouble(parts[4])
            };
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
