package com.syravel.breathweapon;

import com.syravel.breathweapon.client.particle.GeckoModelParticle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/** Starts the game stand-in with the mod, as README's start command does, and feeds it lines. */
public class TestGame {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public final Main game;

    public TestGame(Path... datapacks) {
        // Beams of an earlier test's world are still listed (they are never ticked again).
        GeckoModelParticle.ACTIVE_BEAMS.clear();
        game = new Main(new PrintStream(out, true), List.of(datapacks));
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        out.reset();
        game.run(line);
        return out.toString();
    }

    public List<GeckoModelParticle> particles() {
        return game.minecraft.f_91061_.getParticles().stream().map(p -> (GeckoModelParticle) p).toList();
    }

    /** Writes data/breathweapon/particles/name.json into a data pack folder. */
    public static Path definition(Path pack, String name, String json) {
        try {
            Path file = pack.resolve("data/breathweapon/particles/" + name + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
            return pack;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
