package net.minecraft.resources;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's ResourceLocation (see README): a checked "namespace:path" id. */
public class ResourceLocation implements Comparable<ResourceLocation> {

    /**
     * An invalid id throws here, whereas Minecraft's codec returns an error result.
     */
    public static final Codec<ResourceLocation> f_135803_ = Codec.STRING.xmap(ResourceLocation::new, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    public ResourceLocation(String location) {
        this(location.indexOf(':') >= 0 ? location.substring(0, location.indexOf(':')) : "minecraft",
             location.substring(location.indexOf(':') + 1));
    }

    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*")) {
            throw new RuntimeException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!path.matches("[a-z0-9/_.-]*")) {
            throw new RuntimeException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
    }

    /** Reads the characters allowed in an id ([a-z0-9_.-:/]) and parses them; an invalid id is a syntax error. */
    public static ResourceLocation m_135818_(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        StringBuilder id = new StringBuilder();
        while (reader.canRead() && "0123456789abcdefghijklmnopqrstuvwxyz_.-:/".indexOf(reader.peek()) >= 0) {
            id.append(reader.peek());
            reader.skip();
        }
        try {
            return new ResourceLocation(id.toString());
        } catch (RuntimeException e) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
    }

    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation rl && rl.namespace.equals(namespace) && rl.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    /**
     * Orders by the whole "namespace:path" text; Minecraft compares the path first and the
     * namespace only on a tie.
     */
    @Override
    public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
