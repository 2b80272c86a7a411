/*
 * Creates the mod's single network channel and registers the spawn-particle and beam-update
 * packets on it, each with its encode, decode and handle methods.
 */
package com.syravel.breathweapon.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central registry for all mod packets.
 *
 * Register every packet once in {@link #register()}.
 */
public class PacketHandler {

    /**
     * Client and server accept each other only when the peer's version string equals this one
     * exactly.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("breathweapon", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Discriminator counter shared by both registrations; register must run once, since the call
     * order fixes the ids both sides must agree on.
     */
    private static int id = 0;

    public static void register() {
        // Starting from 0, this packet takes id 0 and the beam update takes 1.
        CHANNEL.registerMessage(id++,
                SpawnGeckoParticlePacket.class,
                SpawnGeckoParticlePacket::encode,
                SpawnGeckoParticlePacket::decode,
                SpawnGeckoParticlePacket::handle
        );
        
        CHANNEL.registerMessage(id++,
                UpdateBeamEndpointPacket.class,
                UpdateBeamEndpointPacket::encode,
                UpdateBeamEndpointPacket::decode,
                UpdateBeamEndpointPacket::handle
        );
    }
}
