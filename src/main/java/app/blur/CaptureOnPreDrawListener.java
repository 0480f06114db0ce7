/*
 * Drives captures from the view's pre-draw pass: the first draw after the helper's pendingCapture
 * flag is armed schedules a capture 60 ms later, and every other draw requests one at once.
 */
package app.blur;

import android.view.ViewTreeObserver;

public final class CaptureOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScreenCaptureHelper owner;

    public CaptureOnPreDrawListener(ScreenCaptureHelper owner) {
        this.owner = owner;
    }

    /**
     * Returning true lets the draw proceed.
     */
    @Override
    public final boolean onPreDraw() {
        ScreenCaptureHelper helper = owner;
        if (helper.pendingCapture) {
            helper.mainHandler.postDelayed(new CaptureTask(helper, 0), 60);
            helper.pendingCapture = false;
        } else {
            helper.requestCapture();
        }
        return true;
    }
}
