/*
 * Supplies GeckoLib with one animation controller that loops the definition's named animation,
 * timed by the client level's game time. A singleton instance cache holds the animation state for
 * this one animatable.
 */
package com.syravel.breathweapon.client.renderer.model;

import com.syravel.breathweapon.common.data.ParticleDefinition;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Lightweight GeoAnimatable for breath particle models.
 * Loops the definition's animation when one is named.
 */
public class ParticleAnimatable implements GeoAnimatable {

    private final ParticleDefinition    definition;
    private final AnimatableInstanceCache cache =
            new SingletonAnimatableInstanceCache(this);

    public ParticleAnimatable(ParticleDefinition definition) {
        this.definition = definition;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // With no animation name no controller is registered, so the model is drawn without
        // animation.
        if (definition.animationName == null) return;

        // The transition length of 0 switches to the animation without blending.
        registrar.add(new AnimationController<>(this, "particle_controller", 0,
                this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<ParticleAnimatable> state) {
        // The looping animation is set on every evaluation, and the predicate always returns
        // CONTINUE, so playback never stops.
        state.getController().setAnimation(
                RawAnimation.begin().thenLoop(definition.animationName));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Returns 0 when no client level is loaded, which holds the animation at a fixed time.
     */
    @Override
    public double getTick(Object animatable) {
        // Use the client level's game time, or 0 when no level is loaded.
        return Minecraft.m_91087_()
                .f_91073_ != null
                ? Minecraft.m_91087_()
                    .f_91073_.m_46467_()
                : 0;
    }

    public ParticleDefinition getDefinition() { return definition; }
}
