/*
 * Choreographer frame callback that, on each frame it is posted for, casts target to
 * WallpaperSensorManager and calls commitTransactions. The kind field is stored but doFrame never
 * reads it.
 */
package spring;

import android.view.Choreographer;

import app.anim2.WallpaperSensorManager;

/**
 * Frame callback of a transform batch: on the next vsync the batch commits what its targets
 * collected during the frame. kind 1 is the batch of the liquid spring helpers.
 */
public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameCallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((WallpaperSensorManager) this.target).commitTransactions();
    }
}
