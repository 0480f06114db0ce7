/*
 * Android Animatable2 callback that keeps a vector animation running by starting it again from its
 * own end callback.
 */
package app.animation4;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public final class LoopingAnimationCallback extends Animatable2.AnimationCallback {
  // Restarts the drawable so the animation loops.
  @Override
  public final void onAnimationEnd(Drawable drawable) {
    // The drawable must be a platform AnimatedVectorDrawable, as the cast requires; any other type
    // throws ClassCastException.
    super.onAnimationEnd(drawable);
    ((AnimatedVectorDrawable) drawable).start();
  }
}
