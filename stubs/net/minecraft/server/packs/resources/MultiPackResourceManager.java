package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's MultiPackResourceManager (see README): packs are folders that hold
 * data/ns/...; a later pack's file replaces an earlier pack's file at the same location.
 */
public class MultiPackResourceManager implements ResourceManager {

    private final List<Path> packs;

    public MultiPackResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path root = ns.resolve(folder);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = folder + "/" + root.relativize(file).toString().replace('\\', '/');
                            // A file or namespace folder name with a character outside the allowed
                            // set makes this throw; Minecraft skips such a path with a warning.
                            ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), path);
                            if (filter.test(id)) found.put(id, new Resource(() -> Files.newInputStream(file)));
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot list pack " + pack, e);
            }
        }
        return found;
    }
}
