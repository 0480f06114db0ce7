/*
 * Mutable holder for the indicator's move effect; it starts as false and null until a caller sets
 * the fields.
 */
package tabindicator;

import android.animation.ValueAnimator;

/**
 * State of a tab layout's indicator move effect: whether its animation is in progress and the
 * animator moving it.
 */
public class MoveEffectState {
    public boolean inAnimation;
    public ValueAnimator moveAnimator;
}
