/*
 * Keeps a single broadcast alarm armed for the hour returned by
 * FoldWallpaperUtils.getNextHourLevel, and re-arms it when that hour changes. onStop needs context
 * to be set first. It fetches AlarmManager, builds the broadcast intent, registers a
 * MultiActionReceiver for that same action once, then schedules. scheduleAlarm cancels any earlier
 * alarm, picks the trigger time and records the hour in nextHour. onError compares nextHour with a
 * fresh getNextHourLevel and reschedules only on a change. onRelease cancels the alarm,
 * unregisters the receiver and zeroes nextHour, so onError does nothing until onStop schedules
 * again.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bumptech.glide.e_2;

import app.reflect.FoldWallpaperUtils;
import app.receiver.MultiActionReceiver;
import asyncmanager.BaseManager;
import log.LogFormatter;

import java.util.Calendar;

public final class AlarmTimeManager extends BaseManager {

    /**
     * Set in onStop together with intent; scheduleAlarm dereferences both, so it must not run
     * before onStop.
     */
    public AlarmManager alarmManager;
    public Intent intent;
    public PendingIntent pendingIntent;
    /**
     * Request code for the next PendingIntent. scheduleAlarm uses it and then increments it, and
     * cancelAlarm resets it to 0, so after the first alarm each reschedule reuses code 0.
     */
    public int requestCode = 0;
    /**
     * Hour of the last armed alarm. onRelease sets it to 0, and onError treats 0 as nothing to
     * update.
     */
    public int nextHour;
    public Context context;
    /**
     * Non-null while registered. The null check in onStop keeps repeated starts from registering
     * twice, and onRelease clears it after unregistering.
     */
    public MultiActionReceiver weatherReceiver;

    @Override
    public final int getMessageWhat() {
        return 2;
    }

    @Override
    public final void onStart() {
        e_2.logDebug("AlarmTimeManager", "[onHandleAsyncTask]");
    }

    @Override
    public final void onStop() {
        e_2.logDebug("AlarmTimeManager", "[start]");
        final Context context = this.context;
        // Fetched anew on every start; context must be non-null here.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent("com.vivo.livewallpaper.box.alarm.time.change");
        // 监听天气变化
        if (weatherReceiver == null) {
            e_2.logDebug("AlarmTimeManager", "[registerWeatherReceiver]");
            weatherReceiver = new MultiActionReceiver(
                    1,
                    this
            );
            // The filter holds only the alarm's own action, so this receiver is what gets the
            // broadcast that scheduleAlarm arms.
            final IntentFilter weatherListening = new IntentFilter();
            weatherListening.addAction("com.vivo.livewallpaper.box.alarm.time.change");
            FoldWallpaperUtils.registerReceiverCompat(context, weatherReceiver, weatherListening);
        }

        // 安排时间维度下一次刷新
        scheduleAlarm(context, "start", FoldWallpaperUtils.getNextHourLevel());
    }

    @Override
    public final void onRelease() {
        e_2.logInfo("AlarmTimeManager", "[stop]");
        // The alarm is cancelled even when context is null; only the unregister step needs the
        // context.
        cancelAlarm();
        Context context = this.context;
        if (context != null) {
            // If unregistering throws, the error is logged and weatherReceiver stays non-null, so
            // the next onStop registers no new receiver.
            try {
                // 取消监听天气变化
                if (weatherReceiver != null) {
                    e_2.logDebug("AlarmTimeManager", "[unregisterWeatherReceiver]");
                    MultiActionReceiver receiver = this.weatherReceiver;
                    context.unregisterReceiver(receiver);
                    this.weatherReceiver = null;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("AlarmTimeManager", "[unregisterWeatherReceiver] ERROR:", e);
            }
        }
        // Zeroing nextHour turns onError into a no-op until scheduleAlarm runs again.
        nextHour = 0;
    }

    @Override
    public final void onError() {
        int hour = FoldWallpaperUtils.getNextHourLevel();
        e_2.logDebug("AlarmTimeManager", "[update] nextHour:" + nextHour + ", hour:" + hour);
        int nextHour = this.nextHour;
        // Reschedules only when nextHour is non-zero and the hour level has moved. For example,
        // nextHour 19 with hour 23 reschedules to 23, while 19 and 19 does nothing.
        if (nextHour != 0 && nextHour != hour) {
            Context context = this.context;
            if (context != null) {
                scheduleAlarm(context, "update", hour);
            }
        }
    }

    public final void cancelAlarm() {
        e_2.logInfo("AlarmTimeManager", "[cancelAlarmTime]");
        // Before the first scheduleAlarm, pendingIntent is null and this call does nothing.
        if (alarmManager != null && pendingIntent != null) {
            e_2.logInfo("AlarmTimeManager", "[cancelAlarmTime] cancel");
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
            requestCode = 0;
        }
    }

    public final void scheduleAlarm(Context context, String from, int hour) {
        // Cancelling first keeps only one alarm armed; it also resets requestCode.
        cancelAlarm();
        int mConfigTimeLevel = FoldWallpaperUtils.getCurrentTimeLevel();
        boolean isFinalIntervalByDay;
        {
            boolean finalInterval = false;
            Calendar now = Calendar.getInstance();
            int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            int second = now.get(Calendar.SECOND);
            // the last interval of the day runs from 19:00 to 23:59
            if (hourOfDay >= 19 && hourOfDay <= 23) {
                finalInterval = true;
            }
            isFinalIntervalByDay = finalInterval;
            e_2.logDebug("AlarmTimeUtils", androidx.exifinterface.media.a_2.buildWithIntPair(hourOfDay, minute, "[isFinalIntervalByDay] hour:", ", minute:", ",second:").toString() + second + ", isFinalInterval:" + finalInterval);
        }
        intent.putExtra("hour", hour);
        long triggerAtMillis;
        Calendar target = Calendar.getInstance();
        // Rolls to tomorrow only when the time level is 3 and the clock reads 19:00 to 23:59;
        // otherwise the target day is today. For example, at 21:30 with level 3 and hour 6 the
        // alarm is 06:00 tomorrow; with another level it is 06:00 today.
        if (mConfigTimeLevel == 3 && isFinalIntervalByDay) {
            target.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Only hour, minute and second are set; the milliseconds of the current time remain in the
        // trigger value.
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, 0);
        target.set(Calendar.SECOND, 0);
        triggerAtMillis = target.getTimeInMillis();
        e_2.logInfo("AlarmTimeManager", "[setAlarmTime] tragetHour =" + hour + ", tragetTimestamp:" + triggerAtMillis + ", from:" + from);
        int code = this.requestCode;
        this.requestCode = code + 1;
        // FLAG_UPDATE_CURRENT writes the new hour extra into a matching existing PendingIntent. A
        // mutability flag such as FLAG_IMMUTABLE must be given from Android 12 on.
        this.pendingIntent = PendingIntent.getBroadcast(context, code, this.intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = this.alarmManager;
        boolean canScheduleExactAlarms;
        {
            canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            LogFormatter.logBoolean("[setAlarmTime] canScheduleExactAlarms =", "AlarmTimeManager", canScheduleExactAlarms);
        }
        if (canScheduleExactAlarms) {
            // RTC_WAKEUP uses wall-clock time and wakes the device. Without
            // exact-alarm permission the inexact call is used and may fire late.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, this.pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, this.pendingIntent);
        }
        // Recorded after the alarm is set, so onError compares against the hour actually armed.
        this.nextHour = hour;
    }
}
