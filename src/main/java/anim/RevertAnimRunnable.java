/*
 * Carries an int value and a target to run later, with kind choosing the call. Kind 1 calls
 * screenOnToDesk on a OneShotKFrameRender. Kind 3 calls onModeChanged on a WallpaperDisplayHelper.
 * Every other kind reads the delegate of a TypedDelegate and calls onModeChanged on it.
 */
package anim;

import app.delegate.TypedDelegate;
import app.wallpaper.WallpaperDisplayHelper;
import oneshot.render.OneShotKFrameRender;

/**
 * Hands an int to its target on the thread it is posted to; the kind picks the target's class:
 * 1 retries a one-shot renderer's screen-on-to-desk step with the same reason, 3 tells a font
 * callback its request failed with that reason, and 4 does the same for the callback a font
 * request adapter (TypedDelegate) wraps, if it has one.
 */
public final class RevertAnimRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public RevertAnimRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((OneShotKFrameRender) target).screenOnToDesk(value);
                return;
            case 3:
                ((WallpaperDisplayHelper) target).onModeChanged(value);
                return;
            default: {
                // A null delegate makes the task do nothing; a target that is not a TypedDelegate
                // throws ClassCastException.
                WallpaperDisplayHelper callback = (WallpaperDisplayHelper) ((TypedDelegate) target).delegate;
                if (callback != null) {
                    callback.onModeChanged(value);
                }
                return;
            }
        }
    }
}
