/*
 * Declares the particle-spawning calls, each keyed by a particle id: single particles from a
 * position and velocity (one overload adds a string), bursts of a count around a point, streams of
 * a count between two points, beams of one width or of a start and end width, and three calls that
 * take current beam points, a new point and a search radius.
 */
package com.syravel.breathweapon.api.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public interface IParticleSpawner
{

    void spawn(ResourceLocation particleId, double x, double y, double z, double vx, double vy, double vz);

    void spawn(ResourceLocation particleId, double x, double y, double z, double vx, double vy, double vz, String extraData);

    void spawnBurst(ResourceLocation particleId, Vec3 position, int count, double speed);

    void spawnStream(ResourceLocation particleId, Vec3 from, Vec3 to, int count, double speed);

    void spawnBeam(ResourceLocation particleId, Vec3 start, Vec3 end, float width);

    void spawnBeam(ResourceLocation particleId, Vec3 start, Vec3 end, float startWidth, float endWidth);

    void moveBeamStartPoint(Vec3 currentStart, Vec3 newStartPoint, double searchRadius);

    void moveBeamEndPoint(Vec3 currentStart, Vec3 newEndPoint, double searchRadius);

    void moveBeamPoints(Vec3 currentStart, Vec3 currentEnd, Vec3 newEndPoint, double searchRadius);
}
