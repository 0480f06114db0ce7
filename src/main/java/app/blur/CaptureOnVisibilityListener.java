/*
 * Reacts to window visibility changes of the helper's view. Becoming visible arms the deferred
 * capture. Every change re-reads the realtime_blur_state setting and, when it differs from
 * RealtimeBlurHelper's stored value, saves it and tells each registered MaterialStateCallback.
 */
package app.blur;

import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;

import app.render2.RealtimeBlurHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CaptureOnVisibilityListener implements ViewTreeObserver.OnWindowVisibilityChangeListener {
    public final ScreenCaptureHelper owner;

    public CaptureOnVisibilityListener(ScreenCaptureHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        ScreenCaptureHelper helper = owner;
        // This arms the one-shot delayed capture for the next pre-draw.
        if (visibility == View.VISIBLE) {
            helper.pendingCapture = true;
        }
        View view = helper.view;
        if (view != null) {
            RealtimeBlurHelper blurHelper = RealtimeBlurHelper.getInstance(view);
            View blurView = blurHelper.view;
            if (blurView != null) {
                // The setting defaults to 1 when absent, which the callbacks treat as enabled.
                int state = Settings.System.getInt(
                        blurView.getContext().getContentResolver(),
                        "realtime_blur_state",
                        1
                );
                // Listeners are notified only on a change. stateVersion is static, so a change
                // already picked up through another helper is not reported twice.
                if (state != RealtimeBlurHelper.stateVersion) {
                    RealtimeBlurHelper.stateVersion = state;

                    for (MaterialStateCallback listener : (CopyOnWriteArrayList<MaterialStateCallback>) blurHelper.listeners) {
                        listener.onMaterialStateChanged(state);
                    }

                }
            }
        }
    }
}
