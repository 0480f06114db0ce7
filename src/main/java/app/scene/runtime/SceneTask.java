/*
 * Runnable that acts on a FlashCardImageRender taken from its listener. A nonzero mode calls
 * handleScreenUnlock only while the screen is on and the keyguard is not locked. Mode 0 calls
 * startAnimation(6, true) and clears mIsUnlock while the screen is on.
 */
package app.scene.runtime;

import oneshot.render.ActivityObserverListener;

public final class SceneTask implements Runnable {

    public final ActivityObserverListener host;
    public final int mode;

    public SceneTask(ActivityObserverListener owner, int path) {
        mode = path;
        host = owner;
    }

    @Override
    public final void run() {
        FlashCardImageRender owner = (FlashCardImageRender) host.onActivityResumed;
        if (mode != 0) {
            if (!owner.mIsScreenOff && !owner.mIsKeyguardLocked) {
                owner.handleScreenUnlock();
                return;
            }
            return;
        }
        if (!owner.mIsScreenOff) {
            owner.mEffectCtrl.startAnimation(6, true);
            owner.mIsUnlock = false;
        }
    }
}
