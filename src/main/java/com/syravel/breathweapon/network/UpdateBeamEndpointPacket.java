package com.syravel.breathweapon.network;

import com.syravel.breathweapon.BreathWeaponMod;
import com.syravel.breathweapon.client.particle.GeckoModelParticle;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent server→client to update the start and/or end points of active beams.
 */
public class UpdateBeamEndpointPacket {

    // Original beam start position (to identify which beam group to update)
    private final double startX;
    private final double startY;
    private final double startZ;
    
    // New position(s) for the beam
    private final double newEndX;
    private final double newEndY;
    private final double newEndZ;
    
    // Search radius for finding beams to update
    private final double searchRadius;
    
    // Whether to move the endpoint of matching beams
    private final boolean moveEndpoint;
    
    // Whether to move the startpoint of matching beams
    private final boolean moveStartpoint;

    public UpdateBeamEndpointPacket(double startX, double startY, double startZ,
                                   double newEndX, double newEndY, double newEndZ,
                                   double searchRadius, boolean moveEndpoint,
                                   boolean moveStartpoint) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.newEndX = newEndX;
        this.newEndY = newEndY;
        this.newEndZ = newEndZ;
        this.searchRadius = searchRadius;
        this.moveEndpoint = moveEndpoint;
        this.moveStartpoint = moveStartpoint;
    }

    /**
     * The wire layout is seven doubles followed by two booleans, 58 bytes in all. decode must read
     * them back in exactly this order.
     */
    public static void encode(UpdateBeamEndpointPacket pkt, FriendlyByteBuf buf) {
        buf.writeDouble(pkt.startX);
        buf.writeDouble(pkt.startY);
        buf.writeDouble(pkt.startZ);
        buf.writeDouble(pkt.newEndX);
        buf.writeDouble(pkt.newEndY);
        buf.writeDouble(pkt.newEndZ);
        buf.writeDouble(pkt.searchRadius);
        buf.writeBoolean(pkt.moveEndpoint);
        buf.writeBoolean(pkt.moveStartpoint);
    }

    public static UpdateBeamEndpointPacket decode(FriendlyByteBuf buf) {
        return new UpdateBeamEndpointPacket(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readBoolean(),
                buf.readBoolean());
    }

    /**
     * enqueueWork moves the update onto the main thread, and DistExecutor runs it only on a
     * client. A dedicated server therefore never touches the Minecraft class here.
     */
    public static void handle(UpdateBeamEndpointPacket pkt,
                               Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> {
                    Minecraft mc = Minecraft.m_91087_();
                    // While f_91073_ is null the update is dropped, leaving only a debug log line.
                    if (mc.f_91073_ == null) {
                        BreathWeaponMod.LOGGER.debug("[UpdateBeamPacket] Client not ready");
                        return;
                    }

                    // Find beams near the start position and update them
                    Vec3 searchPos = new Vec3(pkt.startX, pkt.startY, pkt.startZ);

                    // ACTIVE_BEAMS is only walked inside the queued work, so it is read on the
                    // main thread.
                    for (GeckoModelParticle beam : GeckoModelParticle.ACTIVE_BEAMS) {
                        if (!beam.m_107276_()) continue;
                        
                        // Check if this beam's start is within search radius
                        Vec3 beamPos = beam.getBeamStartPosition();
                        double dist = beamPos.m_82554_(searchPos);
                        
                        // The match is inclusive, so a beam exactly searchRadius away is still
                        // updated, and every matching beam gets the same new points. With both
                        // flags set, the start is reset to the search position itself and not to a
                        // separate value. With neither flag set, the beam is left unchanged.
                        if (dist <= pkt.searchRadius) {
                            // Update beam positions
                            if (pkt.moveStartpoint && pkt.moveEndpoint) {
                                // Move both points
                                beam.updateBeamPositions(
                                    pkt.startX, pkt.startY, pkt.startZ,
                                    pkt.newEndX, pkt.newEndY, pkt.newEndZ);
                            } else if (pkt.moveEndpoint) {
                                // Move only the endpoint
                                beam.updateBeamEndPosition(pkt.newEndX, pkt.newEndY, pkt.newEndZ);
                            } else if (pkt.moveStartpoint) {
                                // Move only the startpoint; the new start travels in the newEnd fields
                                beam.updateBeamStartPosition(pkt.newEndX, pkt.newEndY, pkt.newEndZ);
                            }
                        }
                    }
                }
            )
        );
        // The packet is marked handled at once; the queued update runs later.
        ctx.get().setPacketHandled(true);
    }
}
