package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Stand-in for GeckoLib's AnimationState (see README): what a controller's handler sees. */
public class AnimationState<T extends GeoAnimatable> {

    private final T animatable;
    private final AnimationController<T> controller;
    private final float partialTick;

    /**
     * GeckoLib's constructor takes limb swing and movement instead; its controller is set later.
     */
    public AnimationState(T animatable, AnimationController<T> controller, float partialTick) {
        this.animatable = animatable;
        this.controller = controller;
        this.partialTick = partialTick;
    }

    public T getAnimatable() { return animatable; }

    public AnimationController<T> getController() { return controller; }

    public float getPartialTick() { return partialTick; }
}
