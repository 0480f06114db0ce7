/*
 * Receives behavior value maps from an async callback and forwards changed values to the owning
 * BehaviorValueNode. type selects the value: 0 reads alarm time from key 2, 1 reads night mode
 * from key 3, and any other type reads wind speed from key 1. A value is sent only while the
 * owner's last recorded screen state is 1, which is Display.STATE_OFF, and only when it differs
 * from the owner's lastValue. The send method then updates lastValue, so a repeat of the same
 * value is dropped.
 */
package sensor.compat;

import java.util.HashMap;

import asyncmanager.Callback;
import app.channel.EventChannel;
import app.log.WallpaperUtils;

public final class BehaviorChangeListener implements Callback {

    public final int type;
    /**
     * Declared as EventChannel but cast to BehaviorValueNode in every branch, so it must be a
     * BehaviorValueNode or onResult throws ClassCastException.
     */
    public final EventChannel owner;

    public BehaviorChangeListener(EventChannel owner, int type) {

        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onResult(HashMap map) {
        int nightModeValue = 0;
        switch (type) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("[startListener] ,mLastScreenMode:");
                androidx.exifinterface.media.a_2.appendIntAndLogInfo(sb, ((BehaviorValueNode) owner).lastScreenState,
                        "ITAlarmTimeBehaviorChange");
                // A null or empty map is ignored after logging in all three types; only night mode
                // logs a warning for it.
                if (map != null && !map.isEmpty()) {
                    int alarmTimeValue = (int) map.getOrDefault(2, 0);
                    if (((BehaviorValueNode) owner).lastScreenState == 1) {
                        WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange",
                                                    ("[onBehaviorChange]  mLastAlarmTimeValue:"
                                                            + ((BehaviorValueNode) owner).lastValue+ ", alarmTimeValue:"
                                                            + alarmTimeValue));
                        // Example: with owner lastValue 0 and the screen off, the map {2=7} sends
                        // 7 and lastValue becomes 7; a second {2=7} sends nothing.
                        if (((BehaviorValueNode) owner).lastValue != alarmTimeValue) {
                            ((BehaviorValueNode) owner).sendAlarmTimeValue(alarmTimeValue, "onBehaviorChange");
                        }
                    }
                }
                return;
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("[onBehaviorChange] , mLastScreenMode = ");
                androidx.exifinterface.media.a_2.appendIntAndLogInfo(sb2, ((BehaviorValueNode) owner).lastScreenState,
                        "ITNightModeBehaviorChange");
                if (map == null || map.isEmpty()) {
                    WallpaperUtils.logVLogWarn("ITNightModeBehaviorChange", "[onBehaviorChange] map is null");
                    return;
                }

                // nightModeValue is still 0 here, so a map without key 3 reads as night mode 0.
                int behaviorValue = (int) map.getOrDefault(3, nightModeValue);
                if (((BehaviorValueNode) owner).lastScreenState == 1) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("[onBehaviorChange] mLastScreenMode = ");
                    sb3.append(((BehaviorValueNode) owner).lastValue);
                    sb3.append(", nightMode = ");
                    sb3.append(behaviorValue);
                    WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange",
                                                sb3.toString());
                    if (((BehaviorValueNode) owner).lastValue != behaviorValue) {
                        ((BehaviorValueNode) owner).sendNightModeValue(behaviorValue, "onBehaviorChange");
                        return;
                    }
                    return;
                }
                return;
            default:
                StringBuilder sb4 = new StringBuilder();
                sb4.append("[onBehaviorChange] ,mLastScreenMode:");
                androidx.exifinterface.media.a_2.appendIntAndLogInfo(sb4, ((BehaviorValueNode) owner).lastScreenState,
                        "ITWindSpeedBehaviorChange");
                if (map != null && !map.isEmpty()) {
                    int windSpeedValue = (int) map.getOrDefault(1, 0);
                    if (((BehaviorValueNode) owner).lastScreenState == 1) {
                        WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange",
                                                    ("[onBehaviorChange]  mLastWindSpeedValue:"
                                                            + ((BehaviorValueNode) owner).lastValue + ", WindSpeedValue:"
                                                            + windSpeedValue));
                        if (((BehaviorValueNode) owner).lastValue != windSpeedValue) {
                            ((BehaviorValueNode) owner).sendWindSpeedValue(windSpeedValue, "onBehaviorChange");
                        }
                    }
                }
        }
    }
}
