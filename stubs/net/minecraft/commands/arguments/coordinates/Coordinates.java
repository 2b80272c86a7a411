package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Coordinates (see README): a parsed position, resolved against a command source. */
public interface Coordinates {

    Vec3 m_6955_(CommandSourceStack source);
}
