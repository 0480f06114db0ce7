/*
 * Receives display change callbacks for an owning EventChannel and reacts only to state changes of
 * the owner's own display. type picks the owner and the action: 0 is alarm time and any other type
 * besides 1 and 2 is wind speed, both on a BehaviorValueNode; 1 is screen on/off on a
 * DisplayScreenOnOffNode; 2 is night mode on a BehaviorValueNode. Each branch acts only while the
 * owner is listening and the changed display id equals the owner's slot. It compares the new state
 * with the owner's lastScreenState and then stores the new state there. Added and removed displays
 * are ignored.
 */
package sensor.compat;

import android.hardware.display.DisplayManager;
import android.os.Message;
import android.view.Display;

import asyncmanager.Defaults;
import app.channel.EventChannel;
import app.log.WallpaperUtils;

public final class DisplayStateListener implements DisplayManager.DisplayListener {

    /**
     * Must match the owner's class: type 1 casts the owner to DisplayScreenOnOffNode and every
     * other value to BehaviorValueNode, so a mismatch throws ClassCastException.
     */
    public final int type;
    public final EventChannel owner;

    public DisplayStateListener(EventChannel owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    // Per-type display add/remove callbacks; all of them are no-ops.
    private void alarmTimeDisplayAdded(int x) {
    }

    private void alarmTimeDisplayRemoved(int x) {
    }

    private void screenDisplayAdded(int x) {
    }

    private void screenDisplayRemoved(int x) {
    }

    private void nightModeDisplayAdded(int x) {
    }

    private void nightModeDisplayRemoved(int x) {
    }

    private void windSpeedDisplayAdded(int x) {
    }

    private void windSpeedDisplayRemoved(int x) {
    }

    @Override
    public final void onDisplayAdded(int id) {
    }

    @Override
    public final void onDisplayChanged(int id) {
        // Used only by the screen on/off branch; the other branches post through the owner's send
        // methods, which build their own messages.
        Message msg;

        switch (type) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("[onDisplayChanged] mIsListener=");
                sb.append(((BehaviorValueNode) owner).listening);
                sb.append(", displayId=");
                sb.append(id);
                WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", sb.toString());
                if (((BehaviorValueNode) owner).listening) {
                    // The Display is looked up before the slot check, but only the state of the
                    // owner's slot display is used; events for other displays are logged and
                    // otherwise ignored.
                    android.view.Display display = ((BehaviorValueNode) owner).displayManager.getDisplay(id);
                    if (((BehaviorValueNode) owner).slot == id) {
                        int status = display.getState();
                        androidx.exifinterface.media.a_2.appendIntAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(status,
                                "[onDisplayChanged] status=", ", mLastScreenMode="),
                                ((BehaviorValueNode) owner).lastScreenState, "ITAlarmTimeBehaviorChange");
                        // A state equal to lastScreenState, such as a repeated off event, sends
                        // nothing. Whether or not it changed, the new state is stored in
                        // lastScreenState after this block, so doze states update it without
                        // sending anything.
                        if (status !=((BehaviorValueNode) owner).lastScreenState) {
                            // In Display.STATE_OFF, the value is re-read and sent
                            // with tag "screen_off" if it changed. Display.STATE_ON
                            // calls onLock. Other states only update lastScreenState.
                            if (status == Display.STATE_OFF) {
                                // Example: the state goes from 2 to 1, getBehaviorValue returns 5
                                // and lastValue is 3, so 5 is sent with tag "screen_off",
                                // lastValue becomes 5 and lastScreenState becomes 1.
                                int alarmTimeValue = Defaults.defaultConfig.getBehaviorValue();
                                WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange",
                                                            "[onDisplayChanged] "
                                                                    + " mLastAlarmTimeValue:" + ((BehaviorValueNode) owner).lastValue
                                                                    + ", alarmTimeValue:" + alarmTimeValue);
                                // Comparing with lastValue keeps a value that
                                // BehaviorChangeListener or an earlier screen-off already
                                // delivered from being sent again.
                                if (((BehaviorValueNode) owner).lastValue != alarmTimeValue) {
                                    ((BehaviorValueNode) owner).sendAlarmTimeValue(alarmTimeValue, "screen_off");
                                }
                            } else if (status == Display.STATE_ON) {
                                // Turning on restarts the shared default BehaviorManager instead
                                // of sending a value.
                                Defaults.defaultConfig.start();
                            }
                        }
                        ((BehaviorValueNode) owner).lastScreenState = status;
                    }
                }
                return;
            case 1:
                StringBuilder sb3 = new StringBuilder();
                sb3.append("[onDisplayChanged] mIsListener=");
                sb3.append(((DisplayScreenOnOffNode) owner).listening);
                sb3.append(", displayId=");
                sb3.append(id);
                WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", sb3.toString());
                if (((DisplayScreenOnOffNode) owner).listening) {
                    android.view.Display disp = ((DisplayScreenOnOffNode) owner).displayManager.getDisplay(id);
                    if (((DisplayScreenOnOffNode) owner).slot == id) {
                        int status2 = disp.getState();
                        androidx.exifinterface.media.a_2.appendIntAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(status2,
                                "[onDisplayChanged] status=", ", mLastScreenMode="),
                                ((DisplayScreenOnOffNode) owner).lastScreenState, "ITDisplayScreenOnOff");
                        // Example: with lastScreenState 2, the display turns off (1), so message
                        // 1002 with arg1 set to the display id is posted and lastScreenState
                        // becomes 1; a later doze state 3 posts nothing but is still stored.
                        if (status2 != ((DisplayScreenOnOffNode) owner).lastScreenState) {
                            // Screen off sends message 1002 and screen on sends 1001, both
                            // with the display id as arg1. Doze states send nothing.
                            if (status2 == Display.STATE_OFF) {
                                // The owner's handler must be non-null here;
                                // DisplayScreenOnOffNode.init is where it is assigned.
                                msg = ((DisplayScreenOnOffNode) owner).handler
                                        .obtainMessage(1002, id, 0);
                                ((DisplayScreenOnOffNode) owner).handler.sendMessage(msg);
                            } else if (status2 == Display.STATE_ON) {
                                msg = ((DisplayScreenOnOffNode) owner).handler
                                        .obtainMessage(1001, id, 0);
                                ((DisplayScreenOnOffNode) owner).handler.sendMessage(msg);
                            }
                        }
                        ((DisplayScreenOnOffNode) owner).lastScreenState = status2;
                    }
                }
                return;
            case 2:
                StringBuilder sb5 = new StringBuilder();
                sb5.append("[onDisplayChanged] mIsListener = ");
                sb5.append(((BehaviorValueNode) owner).listening);
                sb5.append(", displayId = ");
                sb5.append(id);
                WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange", sb5.toString());
                if (((BehaviorValueNode) owner).listening) {
                    android.view.Display display2 = ((BehaviorValueNode) owner).displayManager.getDisplay(id);
                    if (((BehaviorValueNode) owner).slot == id) {
                        int status3 = display2.getState();
                        androidx.exifinterface.media.a_2.appendIntAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(status3,
                                "[onDisplayChanged] status = ", ", mLastScreenMode = "),
                                ((BehaviorValueNode) owner).lastScreenState, "ITNightModeBehaviorChange");
                        if (status3 != ((BehaviorValueNode) owner).lastScreenState) {
                            // Night mode also treats Display.STATE_DOZE_SUSPEND like screen off.
                            if (status3 == Display.STATE_OFF || status3 == Display.STATE_DOZE_SUSPEND) {
                                // Example: lastValue 2 and the display goes from 2 to 4. A reading
                                // of 2 sends nothing, while a reading of 1 sends 1 with tag
                                // "screen_off" and lastValue becomes 1.
                                int nightModeValue = Defaults.defaultConfig.getNightModeValue();
                                // A zero reading is replaced by com.bumptech.glide.d_2.getCurrentNightMode before
                                // being compared with lastValue.
                                if (nightModeValue == 0) {
                                    nightModeValue = com.bumptech.glide.d_2.getCurrentNightMode(((BehaviorValueNode) owner).context);
                                }
                                WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange",
                                                            "[onDisplayChanged]  mLastNightMode = " + ((BehaviorValueNode) owner).lastValue
                                                                    + ", nightModeValue = " + nightModeValue);
                                if (((BehaviorValueNode) owner).lastValue != nightModeValue) {
                                    ((BehaviorValueNode) owner).sendNightModeValue(nightModeValue, "screen_off");
                                }
                            } else if (status3 == Display.STATE_ON) {
                                // As in the alarm-time branch, turning on restarts the shared
                                // default BehaviorManager rather than sending.
                                Defaults.defaultConfig.start();
                            }
                        }
                        ((BehaviorValueNode) owner).lastScreenState = status3;
                    }
                }
                return;
            default:
                StringBuilder sb7 = new StringBuilder();
                sb7.append("[onDisplayChanged] mIsListener=");
                sb7.append(((BehaviorValueNode) owner).listening);
                sb7.append(", displayId=");
                sb7.append(id);
                WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", sb7.toString());
                if (((BehaviorValueNode) owner).listening) {
                    android.view.Display display3 = ((BehaviorValueNode) owner).displayManager.getDisplay(id);
                    if (((BehaviorValueNode) owner).slot == id) {
                        int status4 = display3.getState();
                        androidx.exifinterface.media.a_2.appendIntAndLogInfo(androidx.exifinterface.media.a_2.buildWithInt(status4,
                                "[onDisplayChanged] status=", ", mLastScreenMode="),
                                ((BehaviorValueNode) owner).lastScreenState, "ITWindSpeedBehaviorChange");
                        if (status4 != ((BehaviorValueNode) owner).lastScreenState) {
                            if (status4 == Display.STATE_OFF) {
                                // Wind speed reads the same getBehaviorValue as alarm time; only
                                // the send method, its message code and its log tag differ.
                                int windSpeedValue = Defaults.defaultConfig.getBehaviorValue();
                                WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange",
                                                            "[onDisplayChanged]  mLastWindSpeedValue:"
                                                                    + ((BehaviorValueNode) owner).lastValue + ", WindSpeedValue:"
                                                                    + windSpeedValue);
                                if (((BehaviorValueNode) owner).lastValue != windSpeedValue) {
                                    ((BehaviorValueNode) owner).sendWindSpeedValue(windSpeedValue, "screen_off");
                                }
                            } else if (status4 == Display.STATE_ON) {
                                // Turning on restarts the shared default BehaviorManager; states
                                // other than off and on only update lastScreenState.
                                Defaults.defaultConfig.start();
                            }
                        }
                        ((BehaviorValueNode) owner).lastScreenState = status4;
                    }
                }
        }
    }

    @Override
    public final void onDisplayRemoved(int id) {
    }

}
