/*
 * Cleans up a VButton when its window goes away. On detach it unregisters the button's
 * windowAttachListener and empties the state's message handler, so pending messages such as the
 * delayed focus message 2 do not run; attach does nothing.
 */
package app.statebutton;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.button.VButton;

public final class VButtonWindowListener implements ViewTreeObserver.OnWindowAttachListener {
    public final VButton button;

    public VButtonWindowListener(VButton button) {
        this.button = button;
    }

    @Override
    public final void onWindowAttached() {
    }

    @Override
    public final void onWindowDetached() {
        if (LogUtils2.debugEnabled) {
            LogUtils2.logDebug("vbutton_7.0.0.11_VButton", "onWindowDetached");
        }
        button.getViewTreeObserver().removeOnWindowAttachListener(button.windowAttachListener);
        VButtonStateHelper buttonStateHelper = button.state;
        // The state and its handler may each be absent, so both are checked before clearing.
        if (buttonStateHelper != null) {
            Handler handler = buttonStateHelper.messageHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
