package com.syravel.breathweapon.network;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.common.particle.BWParticleOptions;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent server→client to spawn one Gecko particle at a position with a velocity and extra data.
 */
public class SpawnGeckoParticlePacket {

    private final ResourceLocation definitionId;
    private final double x, y, z;
    private final double vx, vy, vz;
    private final String extraData;

    public SpawnGeckoParticlePacket(ResourceLocation definitionId,
                                    double x, double y, double z,
                                    double vx, double vy, double vz,
                                    String extraData) {
        this.definitionId = definitionId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.extraData = extraData;
    }

    /**
     * The wire layout is the id, six doubles (position, then velocity) and the extra string.
     * decode must read them back in exactly this order.
     */
    public static void encode(SpawnGeckoParticlePacket pkt, FriendlyByteBuf buf) {
        buf.m_130085_(pkt.definitionId);
        buf.writeDouble(pkt.x);
        buf.writeDouble(pkt.y);
        buf.writeDouble(pkt.z);
        buf.writeDouble(pkt.vx);
        buf.writeDouble(pkt.vy);
        buf.writeDouble(pkt.vz);
        buf.m_130070_(pkt.extraData);
    }

    public static SpawnGeckoParticlePacket decode(FriendlyByteBuf buf) {
        return new SpawnGeckoParticlePacket(
                buf.m_130281_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.m_130277_());
    }

    /**
     * Creates the particle through the client's particle engine on the main thread. A dedicated
     * server never runs the client part.
     */
    public static void handle(SpawnGeckoParticlePacket pkt,
                              Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> {
                    Minecraft mc = Minecraft.m_91087_();
                    if (mc.f_91073_ == null) {
                        BreathWeaponMod.LOGGER.debug("[SpawnGeckoParticlePacket] Client not ready");
                        return;
                    }
                    mc.f_91061_.m_107370_(
                            new BWParticleOptions(pkt.definitionId, pkt.vx, pkt.vy, pkt.vz, pkt.extraData),
                            pkt.x, pkt.y, pkt.z, pkt.vx, pkt.vy, pkt.vz);
                }
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
