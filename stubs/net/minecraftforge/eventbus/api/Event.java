package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event (see README): the base of everything posted on a bus. */
public class Event {
}
