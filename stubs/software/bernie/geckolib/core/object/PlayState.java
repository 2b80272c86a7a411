package software.bernie.geckolib.core.object;

/** Stand-in for GeckoLib's PlayState (see README). */
public enum PlayState { CONTINUE, STOP }
