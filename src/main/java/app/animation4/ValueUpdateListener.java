/*
 * Copies each frame's animated float into one edge of a SlidingBarDrawable: type 0 writes startX,
 * and any other type writes endX.
 */
package app.animation4;

import android.animation.ValueAnimator;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final int type;
  public final SlidingBarDrawable target;

  public ValueUpdateListener(SlidingBarDrawable slidingBarDrawable, int type) {
    this.type = type;
    this.target = slidingBarDrawable;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    switch (this.type) {
      case 0:
        // The Float cast relies on the animator having been given float values, as initAnimators
        // does with setFloatValues.
        this.target.startX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        break;
      default:
        this.target.endX =  ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
  }
}
