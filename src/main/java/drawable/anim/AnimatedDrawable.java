/*
 * Abstract animatable drawable that holds listeners and an end listener; STATE_IDLE is the
 * constant 0.
 */
package drawable.anim;

import animation2.AnimatorEndListener;

import android.graphics.drawable.Animatable;

import java.util.ArrayList;

public abstract class AnimatedDrawable extends DrawableBase implements Animatable {

    public ArrayList listeners;
    public AnimatorEndListener transaction;
    public static final int STATE_IDLE;

    static {
        STATE_IDLE = 0;
    }
}
