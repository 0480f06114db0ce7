/*
 * Runnable that picks a frame for the renderer kept in the listener's onActivityResumed field,
 * which it casts to OneShotKFrameRender.
 */
package oneshot.render;

/**
 * 帧检查任务 - 用于生命周期回调的延迟处理
 */
public final class FrameCheckTask implements Runnable {

    public final ActivityObserverListener listener;
    public final int mode;

    public FrameCheckTask(ActivityObserverListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Mode 0 shows the lock frame and clears mUnLock when mScreenOnOff is set; any other mode
        // shows the end frame only while mScreenOnOff is set and mUnLock is still false.
        switch (mode) {
            case 0:
                OneShotKFrameRender render = (OneShotKFrameRender) listener.onActivityResumed;
                if (render.mScreenOnOff) {
                    render.showLockFrame();
                    render.mUnLock = false;
                }
                break;
            default:
                OneShotKFrameRender render2 = (OneShotKFrameRender) listener.onActivityResumed;
                if (render2.mScreenOnOff && !render2.mUnLock) {
                    render2.showEndFrame();
                }
                break;
        }
    }
}
