package app.config3;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class SharedConfig {
    /**
     * One shared fast-out-slow-in interpolator, built once at class load.
     */
    public static final FastOutSlowInInterpolator DEFAULT = new FastOutSlowInInterpolator();

}
