/*
 * Wraps one AnimatedImageDrawable so the Glide loader can cache it. get hands out the same
 * drawable every time, getSize feeds the loader's memory accounting, and recycle runs when the
 * loader discards the resource.
 */
package app.anim.util;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded animated image as a loader resource. kind says what made it (2 an animated webp). Its
 * size is the frame size at four bytes a pixel, times two for the frame being drawn and the next;
 * recycling stops the animation and drops its callbacks.
 */
public final class AnimatedDrawableHolder implements Resource<Drawable> {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableHolder(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return Drawable.class;
    }

    @Override
    public Drawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        // For example, a 100 by 50 drawable gives 100 * 50 * 4 * 2 = 40000 bytes.
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        // Stops playback first so no further frames run, then drops every registered animation
        // callback.
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
