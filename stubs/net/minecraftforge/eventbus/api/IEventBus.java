package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's IEventBus (see README). */
public interface IEventBus {

    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Calls every listener whose parameter type the event is an instance of. */
    boolean post(Event event);
}
