package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CommandSource (see README): who sees a command's messages. */
@FunctionalInterface
public interface CommandSource {

    void m_213846_(Component message);
}
