/*
 * Keeps a wind-speed grade from 1 to 3 for the wallpaper, read from a weather service stored in
 * WeatherHolder.sharedState. onStop starts a worker HandlerThread and then either enters a
 * settings-driven test mode or, through init, binds the weather service, registers a broadcast
 * receiver and starts the base class's async task. onStart reads the grade and posts a
 * DispatchRunnable to the main handler, while onError and refreshWeather restart that task no more
 * than once per minute. onRelease undoes the startup, and the isDebug flag chooses which teardown
 * path runs.
 */
package weather;

import app.accessibility.CallbackAdapter;

import model.WeatherInfo;

import app.dialog.WeatherDataSource;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.e_2;

import app.cursor.TypedContentObserver;
import app.receiver.MultiActionReceiver;
import asyncmanager.BaseManager;
import app.task.DispatchRunnable;
import app.reflect.FoldWallpaperUtils;
import app.media.CodecInfoHolder;
import log.LogFormatter;
import options.QueryOptions;

import java.util.HashMap;

public final class WeatherManager extends BaseManager {
    /**
     * Returned from getMessageWhat as this manager's message code.
     */
    private static final int MSG_UPDATE_WIND_SPEED = 1;
    private static final String WEATHER_UPDATE_ACTION = "com.vivo.weather.data.change";
    public Context context = null;
    /**
     * Grade from 1 to 3, starting at 3, the same value readWindSpeed falls back to; it is volatile
     * so a value written in onStart is visible to other threads that read it through
     * getWeatherWindSpeed.
     */
    public volatile int windSpeed = 3;
    /**
     * Elapsed-realtime stamp of the last refresh that onError allowed; 0 means none has run yet.
     */
    public long lastUpdateTime = 0L;
    /**
     * Set from the test switch in initTest and cleared by cancelTest; while it is true,
     * getWeatherWindSpeed reads a settings value and the weather service path is skipped.
     */
    public boolean isDebug = false;
    /**
     * Main-looper handler created lazily in init and cleared in onRelease outside test mode;
     * onStart posts to it only while it is non-null.
     */
    public Handler mainHandler;
    /**
     * Registered only in test mode, on the test wind-speed key, and unregistered in cancelTest.
     */
    public final TypedContentObserver settingsObserver = new TypedContentObserver(this, new Handler(Looper.getMainLooper()), 2);
    /**
     * Non-null only between registerWeatherReceiver and a successful unRegisterWeatherReceiver,
     * which keeps the receiver from being registered twice.
     */
    public MultiActionReceiver weatherReceiver = null;

    public WeatherManager(Context context) {
        this.context = context;
        e_2.logDebug("WeatherManager", "init...");
    }

    @Override
    public final int getMessageWhat() {
        return MSG_UPDATE_WIND_SPEED;
    }

    @Override
    public final void onStart() {
        e_2.logInfo("WeatherManager", "[onAsyncHandleTask] ThreadName:" + Thread.currentThread().getName());
        windSpeed = readWindSpeed();
        Handler handler = this.mainHandler;
        if (handler != null) {
            // Hands the new grade over to the main thread; this step is skipped once onRelease has
            // cleared the handler.
            handler.post(new DispatchRunnable(12, this));
        }
    }

    @Override
    public final void onStop() {
        // Starts a fresh worker HandlerThread whose handler dispatches to taskQueue; onRelease
        // quits the thread and drops both references.
        e_2.logInfo("BaseManager", "[start] ");
        (this.handlerThread = new HandlerThread("box_Wallpaper_behavior")).start();
        this.handler = new Handler(this.handlerThread.getLooper(), this.taskQueue);
        e_2.logInfo("WeatherManager", "[start] ");
        // Runs after the handler setup and decides between test mode and the normal weather init.
        initTest();
    }

    @Override
    public final void onRelease() {
        e_2.logInfo("BaseManager", "[stop] ");
        HandlerThread workThread = this.handlerThread;
        if (workThread != null) {
            // quitSafely lets messages that are already due finish and then stops the looper.
            workThread.quitSafely();
        }
        this.handlerThread = null;
        Handler workHandler = this.handler;
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        LogFormatter.printWithFlag(new StringBuilder("[stop] isDebug:"), this.isDebug, "WeatherManager");
        // Outside test mode, init created the main handler and receiver, so those are torn down
        // here; in test mode only the test settings are cleared.
        if (!this.isDebug) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            this.mainHandler = null;
            if (this.context != null) {
                unRegisterWeatherReceiver();
                return;
            }
            return;
        }
        cancelTest();
    }

    @Override
    public final void onError() {
        LogFormatter.logWithValue(new StringBuilder("[update] , mWindSpeed:"), this.windSpeed, "WeatherManager");
        if (!this.isDebug) {
            // Throttle example: with lastUpdateTime 100000 and now 130000 the gap is 30000 ms,
            // below 60000, so the refresh is skipped; the stamp is updated only when a refresh
            // runs.
            if (SystemClock.elapsedRealtime() - this.lastUpdateTime >= 60000) {
                startAsyncTask();
                this.lastUpdateTime = SystemClock.elapsedRealtime();
                return;
            }
            e_2.logDebug("WeatherManager", "update frequently");
            return;
        }
        e_2.logDebug("WeatherManager", "[update] WindSpeed is debug");
    }

    /**
     * The weather source reported new data: refresh, at most once a minute.
     */
    public final void refreshWeather() {
        onError();
    }

    /**
     * Outside test mode it returns the cached grade without a new query; in test mode it reads the
     * test state setting on every call and defaults to 1 when the setting is unset.
     */
    public final int getWeatherWindSpeed() {
        LogFormatter.printWithFlag(new StringBuilder("[getWeatherWindSpeed]: mWindSpeed:").append(this.windSpeed).append(", isDebug:"), this.isDebug, "WeatherManager");
        if (!this.isDebug) {
            return this.windSpeed;
        }
        int testValue = Settings.Secure.getInt(this.context.getContentResolver(), "test_livewallpaper_wind_speed_state", 1);
        LogFormatter.printValueAfterPrefix(testValue, "[getWeatherWindSpeed]: testValue:", "WeatherManager");
        return testValue;
    }

    /**
     * Returns 3 when the service is missing, its location state is not 1, or the query fails or
     * throws; otherwise it maps the reported wind level to a grade.
     */
    private int readWindSpeed() {
        CallbackAdapter callbackAdapter = WeatherHolder.sharedState;
        WeatherDataSource weatherDataSource = (WeatherDataSource) callbackAdapter.target;
        if (weatherDataSource == null) {
            e_2.logError("WeatherUtils", "[queryWindPowByCityId] mWeatherBase is null");
            return 3;
        }
        boolean lbsStateOn = false;
        // An exception while reading the location state is logged and treated as the state being
        // off.
        try {
            lbsStateOn = weatherDataSource.getLbsState() == 1;
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WeatherUtils", "[isLbStateOn] Exception:", e);
        }
        if (!lbsStateOn) {
            e_2.logError("WeatherUtils", "[queryWindPowByCityId] isLbStateOn is not open");
            return 3;
        }
        try {
            QueryOptions windQuery = new QueryOptions();
            windQuery.flag = 8;
            CodecInfoHolder queryWeatherInfo;
            if (TextUtils.isEmpty(null)) {
                // The location query with flag 1 is sent to loadWeatherInfo together with the wind
                // query with flag 8.
                QueryOptions locationQuery = new QueryOptions();
                locationQuery.flag = 1;
                queryWeatherInfo = ((WeatherDataSource) callbackAdapter.target).loadWeatherInfo(locationQuery, windQuery);
            } else {
                queryWeatherInfo = ((WeatherDataSource) callbackAdapter.target).loadCityInfo(windQuery);
            }
            e_2.logDebug("WeatherUtils", "[queryWindPowByCityId] Code:" + queryWeatherInfo.code);
            int code = queryWeatherInfo.code;
            // Only result codes 0 and 4 are accepted; any other code gives the default 3.
            if (code != 0 && code != 4) {
                e_2.logError("WeatherUtils", "[queryWindPowByCityId] QUERY WEATHER FAIL2");
                return 3;
            }
            // Takes the entry under key 0 of the result map; a missing entry returns 3, and data
            // that is not a map throws into the catch below.
            WeatherInfo weatherInfo = (WeatherInfo) ((HashMap) queryWeatherInfo.data).get(0);
            if (weatherInfo == null) {
                e_2.logError("WeatherUtils", "[queryWindPowByCityId] QUERY WEATHER FAIL1");
                return 3;
            }
            String str = weatherInfo.detail.wind;
            int speed;
            // Wind levels 0 and 1 count as the lowest speed grade
            switch (str) {
                case "0级":
                case "1级":
                    speed = 1;
                    break;
                // For instance, a reading of "2级" yields grade 2, while "5级" falls through to the
                // default.
                case "2级":
                    speed = 2;
                    break;
                // Any other level, including levels above 2, maps to the highest grade. A null
                // wind reading throws here, and the catch below returns 3.
                default:
                    speed = 3;
                    break;
            }
            e_2.logDebug("WeatherUtils", "[queryWindPowByCityId] windPow:" + str + ", windSpeed:" + speed);
            return speed;
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WeatherUtils", "[queryWindPowByCityId] Exception:", e);
        }
        return 3;
    }

    /**
     * Runs only outside test mode; if fetching the weather service throws, the shared target keeps
     * its previous value, and a null target makes readWindSpeed return 3.
     */
    private void init() {
        CallbackAdapter callbackAdapter = WeatherHolder.sharedState;
        try {
            callbackAdapter.target = FoldWallpaperUtils.getWeatherManager(this.context);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("WeatherUtils", "[init] Exception:", e);
        }
        // An existing main handler is kept, so repeated init calls do not replace it.
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        registerWeatherReceiver();
        // Starts a refresh right away without going through onError, so the one-minute throttle is
        // not checked and lastUpdateTime is not set.
        startAsyncTask();
    }

    private void registerWeatherReceiver() {
        MultiActionReceiver weatherReceiver;
        if (this.weatherReceiver == null) {
            e_2.logDebug("WeatherManager", "[registerWeatherReceiver]");
            weatherReceiver = new MultiActionReceiver(2, this);
            this.weatherReceiver = weatherReceiver;
            // The filter admits only WEATHER_UPDATE_ACTION broadcasts.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WEATHER_UPDATE_ACTION);
            FoldWallpaperUtils.registerReceiverCompat(this.context, weatherReceiver, intentFilter);
        }
    }

    /**
     * Failures to unregister are logged; the field is cleared only after a successful unregister,
     * so a failed attempt keeps the reference.
     */
    private void unRegisterWeatherReceiver() {
        if (this.context != null) {
            try {
                if (this.weatherReceiver != null) {
                    e_2.logDebug("WeatherManager", "[unregisterWeatherReceiver]");
                    this.context.unregisterReceiver(this.weatherReceiver);
                    this.weatherReceiver = null;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("WeatherManager", "[unregisterWeatherReceiver] ERROR:", e);
            }
        }
    }

    private void initTest() {
        boolean z = false;
        // Test mode is on only when the secure switch equals 1; a missing key reads as 0.
        if (Settings.Secure.getInt(this.context.getContentResolver(), "test_livewallpaper_wind_speed_switch", 0) == 1) {
            z = true;
        }
        this.isDebug = z;
        LogFormatter.logWithFlag(new StringBuilder("[initTest]: isDebug:"), this.isDebug, "WeatherManager");
        if (this.isDebug) {
            this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("test_livewallpaper_wind_speed_state"), false, this.settingsObserver);
        }
        // Test mode skips init, so no weather service, main handler or receiver is set up.
        if (!this.isDebug) {
            init();
        }
    }

    private void cancelTest() {
        // Re-reads the switch: the observer is removed and both test keys are deleted only if the
        // switch is still 1.
        int i = Settings.Secure.getInt(this.context.getContentResolver(), "test_livewallpaper_wind_speed_switch", 0);
        boolean z = true;
        if (i != 1) {
            z = false;
        }
        LogFormatter.logValueAfterPrefix(i, "[cancelTest] testSwitch:", "WeatherManager");
        if (z) {
            try {
                this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
                this.context.getContentResolver().delete(Settings.Secure.getUriFor("test_livewallpaper_wind_speed_state"), null);
                this.context.getContentResolver().delete(Settings.Secure.getUriFor("test_livewallpaper_wind_speed_switch"), null);
                // Reached only after both deletes succeed; an exception leaves isDebug true.
                this.isDebug = false;
            } catch (Exception e) {
                e_2.logErrorWithThrowable("WeatherManager", "[cancelTest] unregisterContentObserver error:", e);
            }
        }
    }
}
