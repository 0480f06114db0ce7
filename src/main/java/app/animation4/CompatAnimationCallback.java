package app.animation4;

import com.torviria.widget.drawable.animated.Animatable2Compat;

/**
 * This overrides nothing, so it responds to callbacks only as the base class does.
 */
public final class CompatAnimationCallback extends Animatable2Compat.AnimationCallback {}
