/*
 * Relays screen broadcasts to a video renderer, with mode choosing one of two handlers. Both log
 * every action, and on SCREEN_ON they call onScreenOn and mark the renderer visible. Mode 0
 * additionally logs USER_PRESENT when neither unlock flag is set, and advances the renderer's
 * randomIndex on each screen-on.
 */
package wallpaper.render;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.e_2;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final int mode;
    public final WavesBaseVideoRender renderer;

    public ScreenStateReceiver(WavesBaseVideoRender wavesBaseVideoRender, int mode) {
        this.mode = mode;
        this.renderer = wavesBaseVideoRender;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                String action = intent.getAction();
                e_2.logInfo("WavesBaseVideoRender", "onReceive action: " + action);
                if ("android.intent.action.USER_PRESENT".equals(action)) {
                    WavesBaseVideoRender wavesBaseVideoRender = this.renderer;
                    // USER_PRESENT only logs, and only when both isFaceUnlock and isUnlock are
                    // false; it changes no state.
                    if (!wavesBaseVideoRender.isFaceUnlock && !wavesBaseVideoRender.isUnlock) {
                        e_2.logDebug("WavesBaseVideoRender", "mBroadcastReceiver ACTION_USER_PRESENT");
                    }
                }
                if ("android.intent.action.SCREEN_ON".equals(action)) {
                    e_2.logDebug("WavesBaseVideoRender", "BroadcastReceiver get screen on");
                    // onScreenOn runs before isVisible is set to true.
                    this.renderer.onScreenOn();
                    WavesBaseVideoRender screenOnRenderer = this.renderer;
                    // randomIndex cycles through 0 to 255: 255 steps to 256, which resets to 0.
                    int nextIndex = screenOnRenderer.randomIndex + 1;
                    screenOnRenderer.randomIndex = nextIndex;
                    if (nextIndex >= 256) {
                        screenOnRenderer.randomIndex = 0;
                    }
                    screenOnRenderer.isVisible = true;
                    return;
                }
                return;
            default:
                String otherAction = intent.getAction();
                e_2.logInfo("WavesBaseVideoRender", "onReceive action: " + otherAction);
                if ("android.intent.action.SCREEN_ON".equals(otherAction)) {
                    e_2.logDebug("WavesBaseVideoRender", "BroadcastReceiver get screen on");
                    this.renderer.onScreenOn();
                    this.renderer.isVisible = true;
                    return;
                }
                return;
        }
    }
}
