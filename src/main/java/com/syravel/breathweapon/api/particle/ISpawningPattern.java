/*
 * Declares a pattern that spawns a definition's particles through a spawner from an origin.
 */
package com.syravel.breathweapon.api.particle;

import net.minecraft.world.phys.Vec3;

public interface ISpawningPattern {

    void spawn(IParticleSpawner spawner, Vec3 origin, ParticleDefinition definition, Vec3 targetPos);

    String getPatternType();
}
