/*
 * Runnable that reacts to an activity resume by reading the PririTraRender held in the listener's
 * onActivityResumed field and choosing a step by action code. Action 0 logs the live keyguard
 * query and the screen-off flag. Then, only while the screen is on, it clears mIsUnlock and sends
 * render message 1002. Every other action code logs the cached mIsKeyguardLocked flag and calls
 * screenUnlock only when the screen is on and that flag is false.
 */
package app.render4;

import com.bumptech.glide.LogUtils;
import app.log.WallpaperUtils;
import oneshot.render.ActivityObserverListener;

/**
 * Handles an activity resume. holder.onActivityResumed must be a PririTraRender, or the cast
 * throws.
 */
public final class ActivityResumedRunnable implements Runnable {
    /**
     * Only 0 is tested; any other value, negative included, runs the default branch.
     */
    public final int action;
    public final ActivityObserverListener holder;

    public ActivityResumedRunnable(ActivityObserverListener activityObserverListener, int action) {
        this.action = action;
        this.holder = activityObserverListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0: {
                PririTraRender render = (PririTraRender) this.holder.onActivityResumed;
                String tag = render.TAG;
                // The keyguard query feeds only this log line; the decision below rests on
                // mIsScreenOff alone.
                LogUtils.appendBooleanAndLog(new StringBuilder("mIActivityObserverListener  onActivityResumed isKeyguardLocked:")
                        .append(WallpaperUtils.isKeyguardLocked()).append(",mIsScreenOff="), render.mIsScreenOff, tag);
                if (!render.mIsScreenOff) {
                    render.mIsUnlock = false;
                    render.sendRenderMsg(1002);
                    return;
                }
                return;
            }
            default: {
                PririTraRender render = (PririTraRender) this.holder.onActivityResumed;
                String tag = render.TAG;
                LogUtils.appendBooleanAndLog(new StringBuilder("mIActivityObserverListener  onActivityResumed isKeyguardLocked:"),
                        render.mIsKeyguardLocked, tag);
                // Both flags are read as the render holds them, not queried again, so the cached
                // lock flag decides whether screenUnlock runs.
                if (!render.mIsScreenOff && !render.mIsKeyguardLocked) {
                    render.screenUnlock();
                    return;
                }
                return;
            }
        }
    }
}
