package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Vec3Argument (see README): three coordinates "x y z", each absolute or
 * "~" / "~N", relative to the command source's position.
 */
public class Vec3Argument implements ArgumentType<Coordinates> {

    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).m_6955_(context.getSource());
    }

    /**
     * Unlike Minecraft, this stub parses no "^" local coordinates and does not add 0.5 to
     * whole-number x and z.
     */
    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) reader.expect(' ');
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (!relative[i] || reader.canRead() && reader.peek() != ' ') values[i] = reader.readDouble();
        }
        return source -> {
            Vec3 origin = source.m_81371_();
            return new Vec3(values[0] + (relative[0] ? origin.f_82479_ : 0),
                    values[1] + (relative[1] ? origin.f_82480_ : 0),
                    values[2] + (relative[2] ? origin.f_82481_ : 0));
        };
    }
}
