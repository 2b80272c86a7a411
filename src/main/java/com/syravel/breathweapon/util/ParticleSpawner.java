package com.syravel.breathweapon.util;

import com.syravel.breathweapon.api.particle.IParticleSpawner;
import com.syravel.breathweapon.network.PacketHandler;
import com.syravel.breathweapon.network.SpawnGeckoParticlePacket;
import com.syravel.breathweapon.network.UpdateBeamEndpointPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side helper for spawning Gecko particles on all nearby clients
 * (within 128 blocks of the spawn position).
 */
public class ParticleSpawner implements IParticleSpawner {

    /**
     * The level is read only through m_46472_, when building packet targets.
     */
    private final ServerLevel level;

    /**
     * The constructor is private, so create() is the only way to get an instance, and it returns
     * the IParticleSpawner type.
     */
    private ParticleSpawner(ServerLevel level) {
        this.level = level;
    }

    /**
     * Creates a particle spawner for the given server level.
     * @param level the server level to spawn particles in
     * @return a new particle spawner instance
     */
    public static IParticleSpawner create(ServerLevel level) {
        return new ParticleSpawner(level);
    }

    /**
     * Spawn a single particle at a position with velocity.
     * @param definitionId the particle type identifier
     * @param x spawn x coordinate
     * @param y spawn y coordinate
     * @param z spawn z coordinate
     * @param vx velocity x
     * @param vy velocity y
     * @param vz velocity z
     */
    @Override
    public void spawn(ResourceLocation definitionId,
                      double x, double y, double z,
                      double vx, double vy, double vz) {
        spawn(definitionId, x, y, z, vx, vy, vz, "");
    }

    /**
     * Spawn a single particle at a position with velocity and extra data.
     * @param definitionId the particle type identifier
     * @param x spawn x coordinate
     * @param y spawn y coordinate
     * @param z spawn z coordinate
     * @param vx velocity x
     * @param vy velocity y
     * @param vz velocity z
     * @param extraData additional data like beam coordinates
     */
    @Override
    public void spawn(ResourceLocation definitionId,
                      double x, double y, double z,
                      double vx, double vy, double vz,
                      String extraData) {
        // Each call sends one packet to players within 128 blocks of (x, y, z) in this dimension.
        // Players further away never get the particle, and the server spawns nothing itself.
        PacketHandler.CHANNEL.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                x, y, z, 128, level.m_46472_())),
                new SpawnGeckoParticlePacket(definitionId,
                        x, y, z, vx, vy, vz, extraData)
        );
    }

    /**
     * Spawn a burst of particles in all directions from a center point.
     * @param definitionId the particle type identifier
     * @param center the center position for the burst
     * @param count number of particles to spawn
     * @param speed velocity magnitude
     */
    @Override
    public void spawnBurst(ResourceLocation definitionId,
                           Vec3 center, int count, double speed) {
        // Bursts started through the interface carry no extra data.
        burst(level, definitionId, center, count, speed, "");
    }

    /**
     * Spawn a stream of particles in a direction.
     * @param definitionId the particle type identifier
     * @param from the starting position
     * @param to the ending position (for direction calculation)
     * @param count number of particles to spawn
     * @param speed velocity magnitude
     */
    @Override
    public void spawnStream(ResourceLocation definitionId,
                            Vec3 from, Vec3 to, int count, double speed) {
        // The direction is normalised, so the distance between from and to has no effect on speed.
        Vec3 direction = to.m_82546_(from).m_82541_();
        for (int i = 0; i < count; i++) {
            // Slight variation to make the stream look more natural
            double offsetX = (Math.random() - 0.5) * 0.5;
            double offsetY = (Math.random() - 0.5) * 0.5;
            double offsetZ = (Math.random() - 0.5) * 0.5;
            
            // Offsets are added to the unit direction before scaling, so both speed and angle
            // vary. Example: direction (1,0,0) with speed 2 gives vx from 1.5 to 2.5, and vy and
            // vz from -0.5 to 0.5. Every particle starts at from, and each one is a separate
            // packet.
            spawn(definitionId, 
                    from.f_82479_, from.f_82480_, from.f_82481_,
                    (direction.f_82479_ + offsetX) * speed,
                    (direction.f_82480_ + offsetY) * speed,
                    (direction.f_82481_ + offsetZ) * speed);
        }
    }

    /**
     * Spawn a beam particle between two points.
     * The particle will be rendered as a continuous beam.
     * @param definitionId the particle type identifier
     * @param from the starting position
     * @param to the ending position
     * @param width the beam width in blocks
     */
    @Override
    public void spawnBeam(ResourceLocation definitionId,
                          Vec3 from, Vec3 to, float width) {
        // Passing the same width to both ends gives a beam of constant width.
        spawnBeam(definitionId, from, to, width, width);
    }

    /**
     * Spawn a beam particle between two points with independent start/end widths.
     * @param definitionId the particle type identifier
     * @param from the starting position
     * @param to the ending position
     * @param startWidth the width at the starting position in blocks
     * @param endWidth the width at the target position in blocks
     */
    @Override
    public void spawnBeam(ResourceLocation definitionId,
                          Vec3 from, Vec3 to, float startWidth, float endWidth) {
        // Embed beam data in extraData string: "beam:endX,endY,endZ,startWidth,endWidth"
        String beamData = BeamUtils.buildBeamData(to.f_82479_, to.f_82480_, to.f_82481_, startWidth, endWidth);
        // The beam is a single particle at from with zero velocity. Its end point and widths
        // travel only inside the extra data string. Receivers are chosen by distance to from,
        // never to the end point.
        spawn(definitionId,
                from.f_82479_, from.f_82480_, from.f_82481_,
                0, 0, 0,
                beamData);
    }

    // ── Static methods taking the level explicitly ────────────────────────────

    /**
     * Spawn a single particle at a position with velocity.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param x spawn x coordinate
     * @param y spawn y coordinate
     * @param z spawn z coordinate
     * @param vx velocity x
     * @param vy velocity y
     * @param vz velocity z
     */
    public static void spawn(ServerLevel level,
                             ResourceLocation definitionId,
                             double x, double y, double z,
                             double vx, double vy, double vz) {
        // These static forms mirror the instance methods, for callers that hold a level but no
        // spawner.
        spawn(level, definitionId, x, y, z, vx, vy, vz, "");
    }

    /**
     * Spawn a single particle at a position with velocity and extra data.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param x spawn x coordinate
     * @param y spawn y coordinate
     * @param z spawn z coordinate
     * @param vx velocity x
     * @param vy velocity y
     * @param vz velocity z
     * @param extraData additional data like beam coordinates
     */
    public static void spawn(ServerLevel level,
                             ResourceLocation definitionId,
                             double x, double y, double z,
                             double vx, double vy, double vz,
                             String extraData) {
        // Targeting matches the instance spawn: one packet to players within 128 blocks of the
        // spawn point.
        PacketHandler.CHANNEL.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                x, y, z, 128, level.m_46472_())),
                new SpawnGeckoParticlePacket(definitionId,
                        x, y, z, vx, vy, vz, extraData)
        );
    }

    /**
     * Spawn a burst of particles in all directions from a center point.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param center the center position for the burst
     * @param count number of particles to spawn
     * @param speed velocity magnitude
     */
    public static void burst(ServerLevel level,
                             ResourceLocation definitionId,
                             Vec3 center,
                             int count,
                             double speed) {
        burst(level, definitionId, center, count, speed, "");
    }

    /**
     * Spawn a burst of particles in all directions from a center point with extra data.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param center the center position for the burst
     * @param count number of particles to spawn
     * @param speed velocity magnitude
     * @param extraData additional data like beam coordinates
     */
    public static void burst(ServerLevel level,
                             ResourceLocation definitionId,
                             Vec3 center,
                             int count,
                             double speed,
                             String extraData) {
        // theta sweeps a full circle around the vertical axis, and phi runs from straight up at 0
        // to straight down at π. Every velocity has magnitude exactly speed. Example: phi = π/2
        // and theta = 0 give (speed, 0, 0), while phi = 0 gives (0, speed, 0). A count of zero or
        // less sends nothing.
        for (int i = 0; i < count; i++) {
            double theta = Math.random() * Math.PI * 2;
            double phi   = Math.random() * Math.PI;
            double vx = Math.sin(phi) * Math.cos(theta) * speed;
            double vy = Math.cos(phi) * speed;
            double vz = Math.sin(phi) * Math.sin(theta) * speed;

            spawn(level, definitionId,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    vx, vy, vz, extraData);
        }
    }

    /**
     * Spawn a stream of particles in a direction.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param entity the entity spawning the stream
     * @param count number of particles to spawn
     * @param speed velocity magnitude
     * @param spread spread amount for natural appearance
     */
    public static void stream(ServerLevel level,
                              ResourceLocation definitionId,
                              Entity entity,
                              int count,
                              double speed,
                              double spread) {
        // These values are read once before the loop. Every particle in one call therefore starts
        // from the same point, even if the entity moves.
        Vec3 look  = entity.m_20154_();
        double ex  = entity.m_20185_();
        double ey  = entity.m_20188_();
        double ez  = entity.m_20189_();

        for (int i = 0; i < count; i++) {
            // Each offset lies in [-spread/2, spread/2), added to look before scaling. A spread of
            // 0 sends every particle with the same velocity, look times speed.
            double offsetX = (Math.random() - 0.5) * spread;
            double offsetY = (Math.random() - 0.5) * spread;
            double offsetZ = (Math.random() - 0.5) * spread;

            spawn(level, definitionId,
                    ex, ey, ez,
                    (look.f_82479_ + offsetX) * speed,
                    (look.f_82480_ + offsetY) * speed,
                    (look.f_82481_ + offsetZ) * speed);
        }
    }

    /**
     * Spawn a beam particle between two points.
     * The particle will be rendered as a continuous beam.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param from the starting position
     * @param to the ending position
     * @param width the beam width in blocks
     */
    public static void spawnBeam(ServerLevel level,
                                 ResourceLocation definitionId,
                                 Vec3 from,
                                 Vec3 to,
                                 float width) {
        // Passing the same width to both ends gives a beam of constant width.
        spawnBeam(level, definitionId, from, to, width, width);
    }

    /**
     * Spawn a beam particle between two points with independent start/end widths.
     * @param level the server level
     * @param definitionId the particle type identifier
     * @param from the starting position
     * @param to the ending position
     * @param startWidth the width at the starting position in blocks
     * @param endWidth the width at the target position in blocks
     */
    public static void spawnBeam(ServerLevel level,
                                 ResourceLocation definitionId,
                                 Vec3 from,
                                 Vec3 to,
                                 float startWidth,
                                 float endWidth) {
        // Embed beam data in extraData string: "beam:endX,endY,endZ,startWidth,endWidth"
        String beamData = BeamUtils.buildBeamData(to.f_82479_, to.f_82480_, to.f_82481_, startWidth, endWidth);
        // This is one zero-velocity particle at from; the end point and widths are sent only in
        // the extra data string.
        spawn(level, definitionId,
                from.f_82479_, from.f_82480_, from.f_82481_,
                0, 0, 0,
                beamData);
    }
    
    // ── Beam Coordinate Update Methods ─────────────────────────────────────

    /**
     * Update only the startpoint of beams originating near a position.
     * @param beamStartPos the current starting position of the beams
     * @param newStartPos the new starting position
     * @param searchRadius radius to search for beams to update
     */
    @Override
    public void moveBeamStartPoint(Vec3 beamStartPos, Vec3 newStartPos, double searchRadius) {
        // The instance update methods delegate to the static ones, passing this spawner's level.
        moveBeamStartPoint(level, beamStartPos, newStartPos, searchRadius);
    }

    /**
     * Update only the endpoint of beams originating near a position.
     * @param beamStartPos the starting position of the beams
     * @param newEndPos the new ending position
     * @param searchRadius radius to search for beams to update
     */
    @Override
    public void moveBeamEndPoint(Vec3 beamStartPos, Vec3 newEndPos, double searchRadius) {
        moveBeamEndPoint(level, beamStartPos, newEndPos, searchRadius);
    }

    /**
     * Update both startpoint and endpoint of beams simultaneously.
     * @param beamStartPos the current starting position
     * @param newStartPos the new starting position (not sent; beams keep beamStartPos as their start)
     * @param newEndPos the new ending position
     * @param searchRadius radius to search for beams to update
     */
    @Override
    public void moveBeamPoints(Vec3 beamStartPos, Vec3 newStartPos, Vec3 newEndPos, double searchRadius) {
        moveBeamPoints(level, beamStartPos, newStartPos, newEndPos, searchRadius);
    }

    /**
     * Update only the startpoint of beams originating near a position.
     * @param level the server level
     * @param beamStartPos the current starting position of the beams
     * @param newStartPos the new starting position
     * @param searchRadius radius to search for beams to update
     */
    public static void moveBeamStartPoint(ServerLevel level, Vec3 beamStartPos,
                                          Vec3 newStartPos, double searchRadius) {
        // The new start travels in the packet's end-coordinate fields, with only the start flag
        // set, and the client handler reads it from there. Beams are matched by distance to
        // beamStartPos, and only players within 128 blocks of that point receive the update.
        PacketHandler.CHANNEL.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                                128, level.m_46472_())),
                new UpdateBeamEndpointPacket(
                        beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                        newStartPos.f_82479_, newStartPos.f_82480_, newStartPos.f_82481_,
                        searchRadius, false, true)
        );
    }

    /**
     * Update only the endpoint of beams originating near a position.
     * @param level the server level
     * @param beamStartPos the starting position of the beams
     * @param newEndPos the new ending position
     * @param searchRadius radius to search for beams to update
     */
    public static void moveBeamEndPoint(ServerLevel level, Vec3 beamStartPos,
                                        Vec3 newEndPos, double searchRadius) {
        // Only the end flag is set, so matching beams keep their start and take newEndPos as their
        // end.
        PacketHandler.CHANNEL.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                                128, level.m_46472_())),
                new UpdateBeamEndpointPacket(
                        beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                        newEndPos.f_82479_, newEndPos.f_82480_, newEndPos.f_82481_,
                        searchRadius, true, false)
        );
    }

    /**
     * Update both startpoint and endpoint of beams simultaneously.
     * @param level the server level
     * @param beamStartPos the current starting position
     * @param newStartPos the new starting position (not sent; beams keep beamStartPos as their start)
     * @param newEndPos the new ending position
     * @param searchRadius radius to search for beams to update
     */
    public static void moveBeamPoints(ServerLevel level, Vec3 beamStartPos,
                                      Vec3 newStartPos, Vec3 newEndPos, double searchRadius) {
        // With both flags set, the client moves each matching beam's start to beamStartPos and its
        // end to newEndPos.
        PacketHandler.CHANNEL.send(
                PacketDistributor.NEAR.with(() ->
                        new PacketDistributor.TargetPoint(
                                beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                                128, level.m_46472_())),
                new UpdateBeamEndpointPacket(
                        beamStartPos.f_82479_, beamStartPos.f_82480_, beamStartPos.f_82481_,
                        newEndPos.f_82479_, newEndPos.f_82480_, newEndPos.f_82481_,
                        searchRadius, true, true)
        );
    }
}
