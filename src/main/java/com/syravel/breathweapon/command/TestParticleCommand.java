/*
 * Registers the bwtest command tree for trying particle definitions in game, and turns each parsed
 * variant into a call to one of two spawners. Every branch ends in spawnParticle, which bursts a
 * named particle near the caller, or in spawnBeam, which spawns one particle at a start point and
 * carries the end point and widths as string data. Both build a breathweapon-namespaced id from
 * the typed name. Each then reports either success or the caught exception message back to the
 * source, and returns 1 or 0 as the command result.
 */
package com.syravel.breathweapon.command;

import com.syravel.breathweapon.util.BeamUtils;
import com.syravel.breathweapon.util.ParticleSpawner;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * QA commands for the particle system.
 *
 * /bwtest                                                      → test_orb at player position
 * /bwtest <name>                                               → named particle at player position
 * /bwtest <name> <count>                                       → burst of N at player position
 * /bwtest beam <name> <start_pos> <end_pos> [start_w] [end_w]  → beam between two positions
 */
public class TestParticleCommand {

    /**
     * Builds the whole tree in one chain. Optional arguments that are left out are filled in at
     * each executes, so every depth of the syntax is a complete command on its own.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Defaults work as follows: a bare bwtest bursts 8 of test_orb, and a beam with no widths
        // uses 0.2 at both ends. A beam with only a start width copies it to the end, so widths of
        // 0.5 give 0.5->0.5. The parser enforces a count of 1 to 200 and widths of 0.01 to 10, so
        // out-of-range input is rejected before either spawner runs. The beam literal sits beside
        // the name argument, and Brigadier prefers a matching literal, so a particle literally
        // named beam is not reachable through the name branch.
        dispatcher.register(
            Commands.m_82127_("bwtest")
                .requires(src -> src.m_6761_(2))

                // /bwtest  →  test_orb burst at player position
                .executes(ctx -> spawnParticle(ctx.getSource(), "test_orb", 8))

                // /bwtest beam <name> <start_pos> <end_pos> [start_w] [end_w]
                .then(Commands.m_82127_("beam")
                    .then(Commands.m_82129_("name", StringArgumentType.word())
                        .then(Commands.m_82129_("startPos", Vec3Argument.m_120841_())
                            .then(Commands.m_82129_("endPos", Vec3Argument.m_120841_())
                                // /bwtest beam <name> <start_pos> <end_pos>
                                // → default widths 0.2f -> 0.2f
                                .executes(ctx ->
                                    spawnBeam(ctx.getSource(),
                                              StringArgumentType.getString(ctx, "name"),
                                              Vec3Argument.m_120844_(ctx, "startPos"),
                                              Vec3Argument.m_120844_(ctx, "endPos"),
                                              0.2f, 0.2f))
                                .then(Commands.m_82129_("startWidth", FloatArgumentType.floatArg(0.01f, 10f))
                                    .executes(ctx ->
                                        spawnBeam(ctx.getSource(),
                                                  StringArgumentType.getString(ctx, "name"),
                                                  Vec3Argument.m_120844_(ctx, "startPos"),
                                                  Vec3Argument.m_120844_(ctx, "endPos"),
                                                  FloatArgumentType.getFloat(ctx, "startWidth"),
                                                  FloatArgumentType.getFloat(ctx, "startWidth")))  // same as start
                                    .then(Commands.m_82129_("endWidth", FloatArgumentType.floatArg(0.01f, 10f))
                                        // /bwtest beam <name> <start_pos> <end_pos> <start_w> <end_w>
                                        .executes(ctx ->
                                            spawnBeam(ctx.getSource(),
                                                      StringArgumentType.getString(ctx, "name"),
                                                      Vec3Argument.m_120844_(ctx, "startPos"),
                                                      Vec3Argument.m_120844_(ctx, "endPos"),
                                                      FloatArgumentType.getFloat(ctx, "startWidth"),
                                                      FloatArgumentType.getFloat(ctx, "endWidth")))))))))

                // /bwtest <name>
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(ctx ->
                        spawnParticle(ctx.getSource(), StringArgumentType.getString(ctx, "name"), 8))

                    // /bwtest <name> <count>
                    .then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 200))
                        .executes(ctx ->
                            spawnParticle(ctx.getSource(),
                                          StringArgumentType.getString(ctx, "name"),
                                          IntegerArgumentType.getInteger(ctx, "count")))))
        );
    }

    /**
     * Spawns a single particle at the start point and hands the end point and both widths over as
     * a data string. The particle definition behind the id decides what that data does.
     */
    private static int spawnBeam(CommandSourceStack src, String name,
                                  Vec3 start,
                                  Vec3 end,
                                  float startWidth, float endWidth) {
        try {
            ServerLevel level = src.m_81372_();
            // The word argument admits uppercase letters, but a name such as Fire is not a valid
            // id path. This constructor then throws, and the catch below reports the error and
            // returns 0.
            ResourceLocation id = new ResourceLocation("breathweapon", name);

            // Only the end point and the two widths are encoded here. The start point is instead
            // passed to the spawner below as the spawn position.
            String beamData = BeamUtils.buildBeamData(end.f_82479_, end.f_82480_, end.f_82481_, startWidth, endWidth);
            ParticleSpawner.spawn(level, id,
                start.f_82479_, start.f_82480_, start.f_82481_,
                0.0, 0.0, 0.0,
                beamData
            );

            // The text echoes both points to one decimal place and the widths to two. With the
            // defaults it ends in w=0.20->0.20.
            src.m_288197_(() -> Component.m_237113_(
                String.format("[BreathWeapon] Beam '%s' from (%.1f, %.1f, %.1f) to (%.1f, %.1f, %.1f) [w=%.2f->%.2f]",
                    name, start.f_82479_, start.f_82480_, start.f_82481_,
                    end.f_82479_, end.f_82480_, end.f_82481_, startWidth, endWidth)
            ), false);
            return 1;

        } catch (Exception e) {
            // Any exception from building the id, building the data or spawning ends up here. Its
            // message, which may be null and then prints as null, is appended to the error text.
            // Returning 0 tells the dispatcher that the command did not succeed.
            src.m_81352_(Component.m_237113_("[BreathWeapon] Error: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Bursts count copies of the named particle at a point derived from the command source. The
     * shorter command forms always pass 8.
     */
    private static int spawnParticle(CommandSourceStack src, String name, int count) {
        try {
            ServerLevel level = src.m_81372_();
            // When the source entity is a ServerPlayer, the point is the player's vector shifted
            // by (0, 1, 0). Any other source uses a position read from the source itself, with no
            // shift applied.
            Vec3 pos =
                src.m_81373_() instanceof ServerPlayer player
                    ? player.m_20182_().m_82520_(0.0, 1.0, 0.0)
                    : src.m_81371_();

            ResourceLocation id = new ResourceLocation("breathweapon", name);
            ParticleSpawner.burst(level, id, pos, count, 0.15);

            // The message prints the full namespaced id, for example breathweapon:test_orb, along
            // with the position to one decimal place.
            src.m_288197_(() -> Component.m_237113_(
                "[BreathWeapon] Spawned " + count + "x '" + id + "' at "
                    + String.format("%.1f, %.1f, %.1f", pos.f_82479_, pos.f_82480_, pos.f_82481_)
            ), false);
            return 1;

        } catch (Exception e) {
            src.m_81352_(Component.m_237113_("[BreathWeapon] Error: " + e.getMessage()));
            return 0;
        }
    }
}
