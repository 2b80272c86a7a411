package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component (see README): chat text. */
public interface Component {

    String getString();

    static Component m_237113_(String text) {
        return () -> text;
    }
}
