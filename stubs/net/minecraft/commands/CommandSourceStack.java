package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's CommandSourceStack (see README): who runs a command, where, and with what rights. */
public class CommandSourceStack {

    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerLevel m_81372_() { return level; }

    public Entity m_81373_() { return entity; }

    public Vec3 m_81371_() { return position; }

    /**
     * informAdmins is ignored here; in Minecraft, true also sends the message to operators, and
     * the supplier is only called when the source wants success messages.
     */
    public void m_288197_(Supplier<Component> message, boolean informAdmins) { source.m_213846_(message.get()); }

    public void m_81352_(Component message) { source.m_213846_(message); }
}
