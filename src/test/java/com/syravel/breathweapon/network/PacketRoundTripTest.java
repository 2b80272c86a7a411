/*
 * Checks that SpawnGeckoParticlePacket and UpdateBeamEndpointPacket survive the wire. Each test
 * encodes a packet once, decodes it from that buffer, encodes the decoded packet into a second
 * buffer and compares the two byte arrays. Comparing bytes rather than packet objects lets the
 * check work whether or not the packets define equals.
 */
package com.syravel.breathweapon.network;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.buffer.ByteBuf;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The two packets read back exactly the bytes they write. */
class PacketRoundTripTest {

    @Test
    void spawnPacketRoundTrip() {
        SpawnGeckoParticlePacket pkt = new SpawnGeckoParticlePacket(new ResourceLocation("breathweapon:spark"),
                1.5, 64, -3, 0.1, 0.2, -0.3, "beam:1.0,2.0,3.0,0.5,2.0");
        ByteBuf first = Unpooled.buffer();
        SpawnGeckoParticlePacket.encode(pkt, new FriendlyByteBuf(first));
        // getBytes copies the readable bytes without moving the reader index, so first can still
        // be decoded afterwards.
        byte[] bytes = ByteBufUtil.getBytes(first);
        ByteBuf second = Unpooled.buffer();
        SpawnGeckoParticlePacket.encode(SpawnGeckoParticlePacket.decode(new FriendlyByteBuf(first)), new FriendlyByteBuf(second));
        assertArrayEquals(bytes, ByteBufUtil.getBytes(second));
        // An empty first buffer shows that decode consumed every byte encode wrote.
        assertEquals(0, first.readableBytes());
    }

    @Test
    void beamUpdatePacketRoundTripIsFiftyEightBytes() {
        UpdateBeamEndpointPacket pkt = new UpdateBeamEndpointPacket(1, 2, 3, 4, 5, 6, 7, true, false);
        ByteBuf first = Unpooled.buffer();
        UpdateBeamEndpointPacket.encode(pkt, new FriendlyByteBuf(first));
        // The size is pinned at 58 bytes, so a change to the wire layout fails here even if it
        // still round-trips.
        assertEquals(58, first.readableBytes());
        byte[] bytes = ByteBufUtil.getBytes(first);
        ByteBuf second = Unpooled.buffer();
        UpdateBeamEndpointPacket.encode(UpdateBeamEndpointPacket.decode(new FriendlyByteBuf(first)), new FriendlyByteBuf(second));
        assertArrayEquals(bytes, ByteBufUtil.getBytes(second));
    }
}
