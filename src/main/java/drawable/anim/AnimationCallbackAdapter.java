/*
 * Bridges Animatable2 drawable callbacks to a ProgressUpdater. Only the end event produces an
 * update() call; the start event triggers nothing on it.
 */
package drawable.anim;

import app.animation4.ProgressUpdater;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/** Forwards the end of a drawable animation to a {@link ProgressUpdater}. */
public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {
    public final ProgressUpdater callback;

    public AnimationCallbackAdapter(ProgressUpdater callback) {
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        this.callback.getClass();
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.callback.update();
    }
}
