/*
 * Screen-state runnable that brings the wallpaper back to its resting end state. It reads the
 * render from the listener's onActivityResumed field and assumes that field holds a
 * LightShadowRender. With the screen on, both modes resume, seek the animator to its end without a
 * callback, and clear isUnlock.
 */
package lightshadow3;

import log.LogFormatter;
import oneshot.render.ActivityObserverListener;

public final class ScreenStateTask implements Runnable {
    public final int mode;
    public final ActivityObserverListener listener;

    public ScreenStateTask(ActivityObserverListener activityObserverListener, int mode) {
        this.mode = mode;
        this.listener = activityObserverListener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 checks only the screen state, so it also runs while unlocked, and then
                // clears isUnlock.
                if (((LightShadowRender) this.listener.onActivityResumed).isScreenOn) {
                    ((LightShadowRender) this.listener.onActivityResumed).resume();
                    ((LightShadowRender) this.listener.onActivityResumed).animator.seekToEnd(null);
                    ((LightShadowRender) this.listener.onActivityResumed).isUnlock = false;
                    return;
                }
                return;
            default:
                // Logs both flags before the check.
                LogFormatter.logWithFlag(new StringBuilder().append("mIsScreenOn = ").append(((LightShadowRender) this.listener.onActivityResumed).isScreenOn).append(", mIsUnlock = "), ((LightShadowRender) this.listener.onActivityResumed).isUnlock, LightShadowRender.TAG);
                // Other modes also require isUnlock to be false. The later assignment keeps it
                // false.
                if (((LightShadowRender) this.listener.onActivityResumed).isScreenOn && !((LightShadowRender) this.listener.onActivityResumed).isUnlock) {
                    ((LightShadowRender) this.listener.onActivityResumed).resume();
                    ((LightShadowRender) this.listener.onActivityResumed).animator.seekToEnd(null);
                    ((LightShadowRender) this.listener.onActivityResumed).isUnlock = false;
                    return;
                }
                return;
        }
    }
}
