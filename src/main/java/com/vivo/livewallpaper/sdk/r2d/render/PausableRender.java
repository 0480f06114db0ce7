/*
 * Renderer that keeps an active flag and defers pausing by two seconds, either through a Handler
 * message with code 1000 or through the task held in delayedTask. Resuming cancels the pending
 * pause. handler and delayedTask must be non-null before these methods run.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.os.Handler;

import app.callback.CallbackHolder;
import app.quabetro.BaseQuabeTro;
import app.keyguard.ScreenSizeProvider;
import app.task.DispatchRunnable;

public abstract class PausableRender extends GLImageRenderer {

    public boolean active;
    public CallbackHolder delayedTask;
    public Handler handler;

    public PausableRender(RenderConfig config, ScreenSizeProvider screenSizeProvider) {
        super(config, screenSizeProvider);
    }

    // the pause message is always sent after a fixed 2 s delay
    public void onPauseDelayed(long delayMillis) {
        this.active = false;
        // Dropping any queued message first keeps a single pending pause, so repeated calls
        // restart the wait.
        if (this.handler.hasMessages(1000)) {
            this.handler.removeMessages(1000);
        }
        this.handler.sendEmptyMessageDelayed(1000, 2000L);
    }

    public void onPause() {
    }

    public void onResume() {
        this.active = true;
        // A resume inside the two-second window cancels the queued pause message.
        if (this.handler.hasMessages(1000)) {
            this.handler.removeMessages(1000);
        }
        com.torviria.core.utils.f_2.frameBoost(true, this.mWallpaperState.isPreview);
    }

    // the delayed task is always posted after a fixed 2 s delay
    public final void pauseDelayed(long delayMillis) {
        CallbackHolder callbackHolder = this.delayedTask;
        // The enabled flag is changed under the holder's own lock. The task is then posted on its
        // owner's handler.
        synchronized (callbackHolder) {
            callbackHolder.enabled = false;
        }
        ((BaseQuabeTro) callbackHolder.owner).handler.postDelayed((DispatchRunnable) callbackHolder.task, 2000L);
    }

    public final void resumeNow() {
        CallbackHolder callbackHolder = this.delayedTask;
        synchronized (callbackHolder) {
            callbackHolder.enabled = true;
        }
        ((BaseQuabeTro) callbackHolder.owner).handler.removeCallbacks((DispatchRunnable) callbackHolder.task);
        resume();
    }
}
