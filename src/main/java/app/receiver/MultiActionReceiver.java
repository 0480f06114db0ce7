/*
 * A single BroadcastReceiver class serves several owners. receiverKind, fixed at construction,
 * picks the branch and decides how target is cast. The branches pass locale changes, hourly
 * alarms, weather updates, user unlocks and wallpaper changes to their owner, mostly by logging
 * the action and then either posting a handler message or calling the owner directly. The fallback
 * branch switches mocked sensors back to real ones. The owner must match its kind, because each
 * branch casts target without checking and a mismatch throws ClassCastException.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.Log;

import app.alarm.AlarmTimeManager;
import app.galmelix.KeyguardSlideEngine;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import model.ListenerKey;
import app.wallpaper.DeviceUtils;
import weather.WeatherManager;

import com.bumptech.glide.e_2;

import sensor.compat.HostStateController;
import sensor2.SensorMockCompat;
import sensor2.SensorTypeNames;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiActionReceiver extends BroadcastReceiver {
    /**
     * Branch selector: 0 locale, 1 alarm, 2 weather, 3 user present for HostStateController, 4
     * wallpaper changed, 5 keyguard unlock, and any other value the sensor mock reset.
     */
    public final int receiverKind;
    /**
     * Owner object; the type it must have depends on receiverKind.
     */
    public final Object target;

    public MultiActionReceiver(int i, Object obj) {
        this.receiverKind = i;
        this.target = obj;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action;
        boolean booleanExtra;
        boolean booleanExtra2;
        int i = this.receiverKind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // getAction is wrapped so that a failure is logged and treated like a missing
                // action, which ends handling.
                try {
                    action = intent.getAction();
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("ITOneShotAodLanguage", "onReceive()  action Exception: ", e);
                    action = null;
                }
                if (action == null) {
                    e_2.logError("ITOneShotAodLanguage", "onReceive()  action is null:");
                    return;
                }
                e_2.logInfo("ITOneShotAodLanguage", "onReceive() action: ".concat(action));
                // A locale change posts message 11001 to the listener's handler; any other action
                // is only logged.
                if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                    ((OneShotAodLanguageListener) obj).handler.sendEmptyMessage(11001);
                    return;
                }
                return;
            case 1:
                AlarmTimeManager alarmTimeManager = (AlarmTimeManager) obj;
                HashMap hashMap = alarmTimeManager.cache;
                // Intent and context are checked separately because the branch needs both; if
                // either is null, the branch logs and returns.
                if (intent == null) {
                    e_2.logError("AlarmTimeManager", "[AlarmReceiver] intent is null");
                } else if (context == null) {
                    e_2.logError("AlarmTimeManager", "[AlarmReceiver] context is null");
                } else {
                    // hour is read only for the log line; a missing extra is logged as 0.
                    int intExtra = intent.getIntExtra("hour", 0);
                    e_2.logDebug("AlarmTimeManager", "[AlarmReceiver] action:" + intent.getAction() + ", lastHour:" + intExtra);
                    if ("com.vivo.livewallpaper.box.alarm.time.change".equals(intent.getAction())) {
                        // The next alarm is scheduled first, so the chain of alarms continues even
                        // when no listener is set.
                        alarmTimeManager.scheduleAlarm(context, "broadcast", FoldWallpaperUtils.getNextHourLevel());
                        int currentTimeLevel = FoldWallpaperUtils.getCurrentTimeLevel();
                        if (alarmTimeManager.listener != null) {
                            // The manager's single cache map is cleared and refilled on each call,
                            // so the listener always receives the same instance, holding only key
                            // 2 mapped to the current time level.
                            hashMap.clear();
                            hashMap.put(2, Integer.valueOf(currentTimeLevel));
                            e_2.logDebug("AlarmTimeManager", "[AlarmReceiver] timeLevel:" + currentTimeLevel);
                            alarmTimeManager.listener.onResult(hashMap);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                String action2 = intent.getAction();
                e_2.logInfo("WeatherManager", "[UpdateWeatherReceiver] action: " + action2);
                // Only the weather data change action triggers refreshWeather.
                if ("com.vivo.weather.data.change".equals(action2)) {
                    ((WeatherManager) obj).refreshWeather();
                    return;
                }
                return;
            case 3:
                // Same guarded read of the action as kind 0.
                try {
                    action = intent.getAction();
                } catch (Exception e2) {
                    WallpaperUtils.logErrorWithException(e2, "ITUserPresent", "onReceive()  action Exception: ");
                    action = null;
                }
                if (action == null) {
                    WallpaperUtils.logVLogError("ITUserPresent", "onReceive()  action is null:");
                    return;
                }
                WallpaperUtils.logLvSdkInfo("ITUserPresent", "onReceive() action: ".concat(action));
                // User present posts message 1021 to the controller's handler.
                if ("android.intent.action.USER_PRESENT".equals(action)) {
                    ((HostStateController) obj).handler.sendEmptyMessage(1021);
                    return;
                }
                return;
            case 4:
                HostStateController hostStateController = (HostStateController) obj;
                try {
                    action = intent.getAction();
                } catch (Exception e3) {
                    WallpaperUtils.logErrorWithException(e3, "IWallpaperChanged", "onReceive()  action Exception: ");
                    action = null;
                }
                if (action == null) {
                    WallpaperUtils.logVLogError("IWallpaperChanged", "onReceive()  action is null:");
                    return;
                }
                WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "onReceive() action: ".concat(action));
                if ("android.intent.action.WALLPAPER_CHANGED".equals(action)) {
                    WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "系统壁纸已更改！");
                    // On fold devices, both isLock and isHostDisplay must be true; otherwise the
                    // change is ignored.
                    if (DeviceUtils.isFoldDevice()) {
                        booleanExtra = intent.getBooleanExtra("isLock", false);
                        booleanExtra2 = intent.getBooleanExtra("isHostDisplay", false);
                        WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "onReceive() isLock:" + booleanExtra + " isHostDisplay:" + booleanExtra2);
                        if (!booleanExtra || !booleanExtra2) {
                            return;
                        }
                    } else {
                        // Other devices need extras, and only a WHICH_WALLPAPER_CHANGED value of 2
                        // passes; a missing key reads as -1 and is ignored. FROM_FOREGROUND_APP is
                        // only logged.
                        BaseBundle extras = intent.getExtras();
                        if (intent.getExtras() != null) {
                            booleanExtra = extras.getBoolean("android.service.wallpaper.extra.FROM_FOREGROUND_APP", false);
                            int whichWallpaper = extras.getInt("android.service.wallpaper.extra.WHICH_WALLPAPER_CHANGED", -1);
                            WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "fromForegroundApp=" + booleanExtra + ", whichWallpaperChanged=" + whichWallpaper);
                            if (whichWallpaper != 2) {
                                return;
                            }
                        } else {
                            WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "没有附带任何 extras 数据");
                            return;
                        }
                    }
                    // Both accepted paths report a host change with true.
                    HostStateController.notifyHostChanged(hostStateController, true);
                    return;
                }
                // The fold-specific action is the mirror case: isLock true with isHostDisplay
                // false reports a change with false. For example, isLock true with isHostDisplay
                // true returns early.
                if ("vivo.intent.action.WALLPAPER_CHANGED_FOLD".equals(intent.getAction())) {
                    boolean booleanExtra3 = intent.getBooleanExtra("isLock", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("isHostDisplay", false);
                    WallpaperUtils.logLvSdkInfo("IWallpaperChanged", "ACTION_WALLPAPER_CHANGED_FOLD isLock=" + booleanExtra3 + ", isHostDisplay=" + booleanExtra4);
                    if (!booleanExtra3 || booleanExtra4) {
                        return;
                    }
                    HostStateController.notifyHostChanged(hostStateController, false);
                    return;
                }
                return;
            case 5:
                String action3 = intent.getAction();
                KeyguardSlideEngine keyguardSlideEngine = (KeyguardSlideEngine) obj;
                e_2.logInfo(keyguardSlideEngine.tag, "[onReceiver] action: " + action3 + ", mIsUnlock: " + keyguardSlideEngine.unlockRequested);
                if ("android.intent.action.USER_PRESENT".equals(action3)) {
                    // If unlockRequested is already true, this unlock was already handled and the
                    // repeat is dropped. Otherwise every pending callback and message on the main
                    // handler is removed before 1004 is sent, so nothing queued earlier runs after
                    // it.
                    boolean unlocked = keyguardSlideEngine.unlockRequested;
                    Handler handler = keyguardSlideEngine.mainHandler;
                    if (unlocked) {
                        e_2.logInfo(keyguardSlideEngine.tag, "[unlock] repeat unlock return");
                        return;
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(1004);
                        return;
                    }
                }
                return;
            default:
                // Any kind not listed above lands here. A missing sensor_type reads as -1 and does
                // nothing.
                int intExtra2 = intent.getIntExtra("sensor_type", -1);
                if (intExtra2 != -1) {
                    SensorMockCompat sensorMockCompat = (SensorMockCompat) obj;
                    ConcurrentHashMap concurrentHashMap = sensorMockCompat.mockActive;
                    String sensorTypeName = SensorTypeNames.getSensorTypeName(intExtra2);
                    // Listener keys matching the sensor type are first gathered from observers
                    // into a list, then handled one by one.
                    ArrayList arrayList = new ArrayList();
                    Iterator it = ((AbstractMap) sensorMockCompat.observers).keySet().iterator();
                    while (it.hasNext()) {
                        ListenerKey listenerKey = (ListenerKey) it.next();
                        if (listenerKey.sensorType == intExtra2) {
                            arrayList.add(listenerKey);
                        }
                    }
                    int size = arrayList.size();
                    for (int i3 = 0; i3 < size; i3++) {
                        ListenerKey listenerKey2 = (ListenerKey) arrayList.get(i3);
                        Boolean bool = (Boolean) concurrentHashMap.get(listenerKey2);
                        // Only keys whose mock is active and that have a registered Sensor switch
                        // over. A key without a Sensor is skipped and keeps its mock flag true.
                        if (bool != null && bool.booleanValue()) {
                            Sensor sensor = sensorMockCompat.registeredSensors.get(listenerKey2);
                            if (sensor == null) {
                                continue;
                            }
                            Integer num = sensorMockCompat.samplingPeriods.get(listenerKey2);
                            SensorEventListener sensorEventListener = listenerKey2.listener;
                            // Flags are cleared before the real listener is registered: this key's
                            // mockActive and the sensor type's mockAvailable both become false.
                            concurrentHashMap.put(listenerKey2, Boolean.FALSE);
                            sensorMockCompat.mockAvailable.put(intExtra2, Boolean.FALSE);
                            // The sampling period falls back to 2 when none is stored or the
                            // stored one is not positive; e.g. a stored 20000 is used as is, while
                            // 0 becomes 2.
                            int intValue = (num == null || num.intValue() <= 0) ? 2 : num.intValue();
                            sensorMockCompat.sensorManager.registerListener(sensorEventListener, sensor, intValue);
                            Log.i("SensorSMCompat_RDT", "\u3010SDK\u3011" + sensorTypeName + " \u6570\u636e\u6e90\u5207\u6362(\u5feb\u901f\u901a\u9053): \u7eafMock\u2192\u7eaf\u771f\u5b9e\uff0c\u5df2\u6ce8\u518c\u771f\u5b9e\u4f20\u611f\u5668");
                        }
                    }
                }
                return;
        }
    }
}
