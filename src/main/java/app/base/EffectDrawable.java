/*
 * Forwards drawing and bounds to a LightEffectDrawable that may appear later, and runs view tasks
 * either at once or posted to the view, in both cases only while the weakly held view is still
 * alive.
 */
package app.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Background drawable of a view with a system light effect. The effect itself draws through
 * effectDrawable, which is created once the effect exists; tasks that need the view get it
 * through viewRef, which holds the view weakly.
 */
public abstract class EffectDrawable extends Drawable {
    public WeakReference viewRef;
    public LightEffectDrawable effectDrawable;

    private View view() {
        // Null when no reference was set or the view has been collected; callers then drop their
        // task silently.
        return this.viewRef != null ? (View) this.viewRef.get() : null;
    }

    /** Runs the task on the view now; used to create the effect before it is configured. */
    public final void attachResources(Consumer task) {
        View view = view();
        if (view != null) {
            task.accept(view);
        }
    }

    /** Runs the task on the view after the current frame's work, in the order queued. */
    public final void enqueue(Consumer task) {
        View view = view();
        if (view != null) {
            // The lambda holds the view strongly until it runs, so the view cannot be collected
            // while a task is queued.
            view.post(() -> task.accept(view));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        LightEffectDrawable drawable = this.effectDrawable;
        if (drawable != null) {
            // The effect may have been created after this drawable got its bounds.
            if (!drawable.getBounds().equals(getBounds())) {
                // Bounds are copied only when they differ, so a frame with unchanged bounds causes
                // no bounds change in the effect.
                drawable.setBounds(getBounds());
            }
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        LightEffectDrawable drawable = this.effectDrawable;
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    /**
     * Alpha and colour filter are not applied to the effect.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so content behind the view is still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
