/*
 * Holds the last alarm time, night mode or wind speed value and forwards new values to a handler
 * as messages. Each send method puts the value and an "isinit" flag in a Bundle and posts it under
 * its own message code: 1022 for wind speed, 1030 for night mode, 1023 for alarm time. It then
 * stores the value in lastValue. BehaviorChangeListener and DisplayStateListener call these send
 * methods and compare against lastValue and lastScreenState, so both fields are shared with them.
 * The two-argument constructor sets up the night-mode case by reading the current screen state and
 * sending the starting night mode.
 */
package sensor.compat;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import asyncmanager.Defaults;
import app.channel.EventChannel;
import app.debug.MessageDispatchHandler;
import app.log.WallpaperUtils;
import app.wallpaper.BehaviorManager;

public final class BehaviorValueNode extends EventChannel {
    /**
     * One field serves whichever value type this node carries. It changes only after a message has
     * been posted, so a send skipped for a null handler leaves it as it was.
     */
    public int lastValue;
    /**
     * A Display state, such as 1 for off or 2 for on; the listeners forward a value only while
     * this is 1.
     */
    public int lastScreenState;
    public DisplayManager displayManager;
    public DisplayManager.DisplayListener displayListener;
    /**
     * Comes from the four-argument constructor; the two-argument constructor always sets 1.
     */
    public final int type ;

    public BehaviorValueNode(Context context, Handler handler, int slot, int type) {
        super(slot, context, handler);
        this.type = type;
    }

    // Per-type init hooks; all of them are no-ops.
    private void initAlarmTime(int slot, Context context, Handler handler) {
    }

    private void initNightMode(int slot, Context context, Handler handler) {
    }

    private void initWindSpeed(int slot, Context context, Handler handler) {
    }

    @Override
    public final void init(int slot1, Context context2, Handler interactionHandler) {
    }

    public void sendWindSpeedValue(int windSpeedValue, String tag) {
        WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[sendWindSpeedValue]  windSpeedValue:" + windSpeedValue + ",tag:" + tag);
        if (handler == null) {
            WallpaperUtils.logVLogError("ITWindSpeedBehaviorChange", "[sendWindSpeedValue]  mInteractionHandler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("windSpeed", windSpeedValue);
        // "isinit" is true only for the exact tag "init"; tags such as "screen_off" or
        // "onBehaviorChange" give false.
        if ("init".equals(tag)) {
            bundle.putBoolean("isinit", true);
        } else {
            bundle.putBoolean("isinit", false);
        }
        Message msg = handler.obtainMessage(1022);
        msg.setData(bundle);
        handler.sendMessage(msg);
        lastValue = windSpeedValue;
    }

    public void updateWindSpeed(int windSpeedValue, String tag) {
        sendWindSpeedValue(windSpeedValue, tag);
    }

    public BehaviorValueNode(Context context, MessageDispatchHandler interactionHandler) {

        super(0, context, interactionHandler);
        type = 1;
        lastValue = 0;
        this.context = context;
        slot = 0;
        handler = interactionHandler;
        // "display" is the same name as Context.DISPLAY_SERVICE. The listener uses type 2, the
        // night-mode branch of DisplayStateListener.
        displayManager = (DisplayManager) context.getSystemService("display");
        displayListener = new DisplayStateListener(this, 2);
        // Reads the state of display 0, since slot was set to 0 above.
        lastScreenState = displayManager.getDisplay(slot).getState();
        BehaviorManager defaultConfig = Defaults.defaultConfig;
        // The shared default BehaviorManager is initialised with 3 and started before the night
        // mode is read.
        defaultConfig.init(this.context, 3);
        defaultConfig.start();
        int nightMode = defaultConfig.getNightModeValue();
        // lastValue was just set to 0, so a starting night mode of 0 sends nothing, and any other
        // value is sent with "isinit" true.
        if (lastValue != nightMode) {
            sendNightModeValue(nightMode, "init");
        }
    }

    public void sendNightModeValue(int nightModeValue, String tag) {
        WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange", "[sendNightModeValue] nightModeValue: " + nightModeValue + ",tag: " + tag);
        if (handler == null) {
            WallpaperUtils.logVLogWarn("ITNightModeBehaviorChange", "[sendNightModeValue] mInteractionHandler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("nightMode", nightModeValue);
        if ("init".equals(tag)) {
            bundle.putBoolean("isinit", true);
        } else {
            bundle.putBoolean("isinit", false);
        }
        Message msg = handler.obtainMessage(1030);
        msg.setData(bundle);
        handler.sendMessage(msg);
        lastValue = nightModeValue;
    }

    public void updateAlarmTime(int alarmTimeValue, String tag) {
        sendAlarmTimeValue(alarmTimeValue, tag);
    }

    public void sendAlarmTimeValue(int alarmTimeValue, String tag) {
        WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[sendAlarmTimeValue]  alarmTimeValue:" + alarmTimeValue + ",tag:" + tag);
        if (handler == null) {
            WallpaperUtils.logVLogError("ITAlarmTimeBehaviorChange", "[sendAlarmTimeValue]  mInteractionHandler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("alarmTime", alarmTimeValue);
        if ("init".equals(tag)) {
            bundle.putBoolean("isinit", true);
        } else {
            bundle.putBoolean("isinit", false);
        }
        Message msg = handler.obtainMessage(1023);
        msg.setData(bundle);
        handler.sendMessage(msg);
        lastValue = alarmTimeValue;
    }
}
