package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** Stand-in for GeckoLib's AnimationController (see README): runs its handler to pick an animation. */
public class AnimationController<T extends GeoAnimatable> {

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    /**
     * transitionTickTime is ignored here, while GeckoLib uses it as the ticks spent blending into
     * a new animation.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> setAnimation(RawAnimation animation) {
        currentAnimation = animation;
        return this;
    }

    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    /** Runs the handler once for this frame; STOP clears the animation. */
    public PlayState process(float partialTick) {
        PlayState state = stateHandler.handle(new AnimationState<>(animatable, this, partialTick));
        if (state == PlayState.STOP) currentAnimation = null;
        return state;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
