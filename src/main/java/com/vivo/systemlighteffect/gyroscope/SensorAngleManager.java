/*
 * Keeps one shared gyroscope pipeline for the process. A single SensorAngleCalculator, started on
 * a background handler thread, feeds attitude samples to every registered AngleCallback.
 * Registering the first callback starts the calculator and arms a 60-second timeout on the
 * main-thread handler. Removing the last callback, clearing all callbacks, or that timeout stops
 * it and releases any ViewRootImpl GPU-frequency suppression. Each sample updates a per-callback
 * SensorData in mDataMap and calls onAngleChanged. A main-thread stable runnable, pushed back on
 * every sample, later reports onAngleStable once the angle settles.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Keep;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description : 陀螺仪角度总管理接口
 */
@Keep
public final class SensorAngleManager {

    private static final String TAG = "SensorAngleManager";

    /** @Description : 配置信息 */
    private final SensorConfig mSensorConfig = new SensorConfig();
    /** @Description : 注册回调列表 */
    private final List<AngleCallback> mCallbackList = new CopyOnWriteArrayList<>();
    /** @Description : 注册回调数据列表 */
    private final Map<AngleCallback, SensorData> mDataMap = new ConcurrentHashMap<>();
    /** @Description : 同步锁 */
    private final Object mLock = new Object();
    /** @Description : UI handler，其中stable检测使用 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** @Description : 后台任务handler */
    private final Handler mThreadHandler;
    /** @Description : 陀螺仪计算类 */
    private SensorAngleCalculator mCalculator;
    /** @Description : 生效状态且为UI刷新 */
    private boolean mUiRefresh = true;
    /** @Description : 静止处理选检测runnable */
    private Runnable mStableRunnable = null;
    /** @Description : 检测陀螺仪timeout的runnable */
    private Runnable mTimeoutRunnable = null;
    /** @Description : 初始化数据 */
    private SensorData mInitData = null;
    /** @Description : 缓存数据 */
    private SensorData mCacheData = null;
    /** @Description : 缓存角度 */
    private float mCacheAngle = 0;
    /** @Description : 持有ViewRootImpl的弱引用列表 */
    private WeakHashMap<Object, Boolean> mViewRootImplRefMap;

    /**
     * @Description : 构造函数
     */
    private SensorAngleManager() {
        // Runs before the handler thread starts, so mSensorConfig already holds defaults when
        // registerCallback first passes it to startCalculator.
        initSensorConfig();
        // The thread name carries hashCode(), the same value logInfo() prints, so thread and log
        // lines can be matched; the second argument is the thread priority.
        HandlerThread handlerThread = new HandlerThread("SensorAngle-" + hashCode(), -4);
        handlerThread.start();
        // All start and stop tasks go through this one background handler, so they run one at a
        // time in the order they were posted.
        mThreadHandler = handlerThread.getThreadHandler();
    }

    /**
     * @Description : 实例对象
     */
    private static volatile SensorAngleManager sInstance;

    /**
     * @Description : 获取单例对象
     *
     * @return 单例对象
     */
    public static SensorAngleManager getInstance() {
        // Double-checked locking: the volatile sInstance makes the second null check inside the
        // class lock see a fully built instance, so only one manager is ever constructed.
        if (sInstance == null) {
            synchronized (SensorAngleManager.class) {
                if (sInstance == null) {
                    sInstance = new SensorAngleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @Description : 初始化默认陀螺仪配置
     */
    private void initSensorConfig() {
        // Every argument is non-negative, so setSensorConfig overwrites each of the seven config
        // fields, maxRotateRate included.
        setSensorConfig(1, 66629, 1, 3, 0, 30, 100);
    }

    //***********************************************
    //******************* 回调处理 ********************
    //***********************************************

    /**
     * @Description : 陀螺仪数据更新回调
     */
    private AttitudeListener createAttitudeListener() {
        // One listener is made per calculator instance in startCalculatorTask; it is discarded
        // when stopCalculatorTask nulls mCalculator.
        return new AttitudeListener() {
            @Override
            @Keep
            public void onAttitudeUpdate(float[] euler, float[] quaternions, long timeStamp, int shakeState) {
                // The euler array is read as index 0 roll, 1 pitch, 2 yaw; onAngleChanged below
                // receives them in the order pitch, roll, yaw.
                float roll = euler[0];
                float pitch = euler[1];
                float yaw = euler[2];

                WallpaperUtils.logDebug(TAG, "onAttitudeUpdate(): shakeState=" + shakeState
                        + ", euler=" + Arrays.toString(euler) + ", quaternion=" + Arrays.toString(quaternions)
                        + ", timestamp=" + timeStamp + ", initData=" + mInitData);
                // mUiRefresh is read from settings on each start; when it is false, samples are
                // only logged and neither stable detection nor any callback runs.
                if (!mUiRefresh) {
                    return;
                }
                // 重置停止检测
                Runnable stableRunnable = mStableRunnable;
                if (stableRunnable != null) {
                    mHandler.removeCallbacks(stableRunnable);
                } else {
                    stableRunnable = createStableRunnable();
                    mStableRunnable = stableRunnable;
                }
                // 剧烈晃动，直接触发稳定检测
                if (shakeState == 3) {
                    mHandler.post(stableRunnable);
                    WallpaperUtils.logInfo(TAG, "onAttitudeUpdate(): return by violent shake");
                    return;
                }
                mHandler.postDelayed(stableRunnable, 2000);

                com.bumptech.glide.c_2.traceBegin("SensorAngleUpdate");
                // mCallbackList is copy-on-write, so registering or unregistering while this loop
                // runs does not disturb the iteration.
                for (AngleCallback callback : mCallbackList) {
                    try {
                        // A callback's first sample seeds its SensorData with the same values, so
                        // updateSensorData yields zero deltas. For example, a first roll of 10
                        // gives deltaRoll 0; a next roll of 12 gives deltaRoll 2.
                        SensorData data = mDataMap.computeIfAbsent(callback,
                                value -> new SensorData(roll, pitch, yaw, quaternions, timeStamp));
                        updateSensorData(data, roll, pitch, yaw, quaternions, timeStamp);
                        callback.onAngleChanged(data, pitch, roll, yaw, quaternions, timeStamp);
                    } catch (Exception e) {
                        WallpaperUtils.logError(TAG, "onAttitudeUpdate(): ", e);
                    }
                }
                com.bumptech.glide.c_2.traceEnd();
            }
        };
    }

    /**
     * @return 角度稳定Runnable
     * @Description : 创建角度稳定Runnable
     */
    private Runnable createStableRunnable() {
        // The lambda is stored in mStableRunnable and reused, because Handler.removeCallbacks
        // matches by identity; a fresh lambda each time would leave earlier posts pending.
        return () -> onStableAngle();
    }

    /**
     * @Description : 角度稳定
     */
    private void onStableAngle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("StableRunnable onAngleStable, ");
        stringBuilder.append(logInfo());
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        // The baseline is read before mInitData and mCacheData are cleared, so the comparison
        // below still uses it, while the next getRotateAngleCache call starts from an empty cache.
        SensorData initData = mInitData;
        mInitData = null;
        mCacheData = null;

        com.bumptech.glide.c_2.traceBegin("SensorAngleStable");
        for (AngleCallback callback : mCallbackList) {
            try {
                // A callback that registered but has received no sample yet has no entry here;
                // isChangedAngle then returns false and onAngleStable is skipped for it.
                SensorData data = mDataMap.get(callback);
                String logTag = "StableRunnable";
                if (isChangedAngle(data, initData, logTag)) {
                    callback.onAngleStable(data);
                }
            } catch (Exception e) {
                WallpaperUtils.logError(TAG, "StableRunnable onAngleStable(): ", e);
            }
        }
        com.bumptech.glide.c_2.traceEnd();
    }

    /**
     * @param data      陀螺仪数据数据
     * @param lastData  上一次的数据
     * @param logPrefix 日志前缀
     * @return true，陀螺仪数据发生变化；false，陀螺仪数据未变化
     * @Description : 判断角度是否发生变化
     */
    private boolean isChangedAngle(SensorData data, SensorData lastData, String logPrefix) {
        boolean changedAngle;
        // No data means there is nothing to compare, so the result is false.
        if (data == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(logPrefix);
            stringBuilder.append(" isChangedAngle: data is null, ");
            stringBuilder.append(logInfo());
            WallpaperUtils.logInfo(TAG, stringBuilder.toString());
            return false;
        }
        // Without a baseline, the decision falls to the SensorData's own isChangedAngle.
        if (lastData == null) {
            changedAngle = data.isChangedAngle();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(logPrefix);
            stringBuilder.append(" isChangedAngle=");
            stringBuilder.append(changedAngle);
            stringBuilder.append(", ");
            stringBuilder.append(logInfo());
            WallpaperUtils.logInfo(TAG, stringBuilder.toString());
            return changedAngle;
        }
        // The timestamp difference is divided by 1,000,000 and cast to int; the result is used
        // only in the log line.
        int escapedMs = (int) ((data.getTimestamp() - lastData.getTimestamp()) / 1000000);
        float deltaRoll = Math.abs(data.getRoll() - lastData.getRoll());
        float deltaPitch = Math.abs(data.getPitch() - lastData.getPitch());
        float deltaYaw = Math.abs(data.getYaw() - lastData.getYaw());
        // A change counts only if at least one axis differs by strictly more than 3.0. For
        // example, a roll difference of exactly 3.0 with small pitch and yaw gives false, and 3.5
        // gives true.
        changedAngle = deltaRoll > 3.0F || deltaPitch > 3.0F
                || deltaYaw > 3.0F;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(logPrefix);
        stringBuilder.append(" isChangedAngle=");
        stringBuilder.append(changedAngle);
        stringBuilder.append(", escapedMs=");
        stringBuilder.append(escapedMs);
        stringBuilder.append(", changeRoll=");
        stringBuilder.append(deltaRoll);
        stringBuilder.append(", changePitch=");
        stringBuilder.append(deltaPitch);
        stringBuilder.append(", changeYaw=");
        stringBuilder.append(deltaYaw);
        stringBuilder.append(", ");
        stringBuilder.append(logInfo());
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        return changedAngle;
    }

    /**
     * @Description : 启动陀螺仪计算
     *
     * @param context 上下文
     */
    private void startCalculator(Context context, SensorConfig config, String from) {
        // When the sensor is disabled, this returns before mUiRefresh is read, before the timeout
        // is armed and before any start task is posted; registerCallback still adds the callback.
        if (SensorAngleUtils.isSensorDisable(context)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("startCalculator(): from ");
            stringBuilder.append(from);
            stringBuilder.append(", return by sensor disabled!");
            WallpaperUtils.logInfo(TAG, stringBuilder.toString());
            return;
        }
        mUiRefresh = SensorAngleUtils.getSensorUiRefresh(context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("startCalculator(): mUiRefresh=");
        stringBuilder.append(mUiRefresh);
        stringBuilder.append(", mCalculator=");
        stringBuilder.append(mCalculator);
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        // The baseline and the rotate-angle cache are dropped so the new session does not compare
        // against stale data.
        mInitData = null;
        mCacheData = null;
        // The calculator is started on the background thread; startCalculator itself returns
        // without waiting for it.
        mThreadHandler.post(() -> startCalculatorTask(context, config));
        // The lock on this guards mTimeoutRunnable, which stopCalculator also reads. The runnable
        // is made once; later starts remove the pending copy before reposting, so only one 60 *
        // 1000 = 60000 ms timeout is outstanding.
        synchronized (this) {
            Runnable timeoutRunnable = mTimeoutRunnable;
            if (timeoutRunnable != null) {
                mHandler.removeCallbacks(timeoutRunnable);
            } else {
                mTimeoutRunnable = () -> onCalculatorTimeout();
            }
            mHandler.postDelayed(mTimeoutRunnable, 60 * 1000);
        }
    }

    /**
     * Runs startCalculatorTask on the caller's thread. It skips the background handler, the
     * sensor-disabled check, the mUiRefresh read and the timeout that startCalculator applies.
     */
    public static void runStartCalculator(SensorAngleManager manager, Context context, SensorConfig config) {
        manager.startCalculatorTask(context, config);
    }

    /**
     * @Description : 实际执行陀螺仪计算启动的方法
     */
    private void startCalculatorTask(Context context, SensorConfig config) {
        // mLock makes this task and stopCalculatorTask mutually exclusive, so mCalculator is never
        // created and nulled at the same time.
        synchronized (mLock) {
            // The calculator and its listener are created only when none exists; a repeated start
            // without a stop calls start again on the same instance.
            if (mCalculator == null) {
                mCalculator = new SensorAngleCalculator();
                mCalculator.setListener(createAttitudeListener());
            }
            try {
                mCalculator.start(context, config);
            } catch (Throwable e) {
                WallpaperUtils.logError(TAG, "startCalculator(): ", e);
            }
        }
    }

    /**
     * @Description : 超时后清除所有回调并停止陀螺仪计算
     */
    private void clearAllCallbackTask() {
        // The null context matters only for the log line in clearAllCallback.
        clearAllCallback(null);
    }

    /**
     * @Description : 停止陀螺仪计算
     */
    private void stopCalculator(String from) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("stopCalculator(): from ");
        stringBuilder.append(from);
        stringBuilder.append(", mCalculator=");
        stringBuilder.append(mCalculator);
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        mInitData = null;
        mCacheData = null;
        // The stop task runs on the same background handler as start tasks, so it runs after any
        // start that was posted earlier.
        mThreadHandler.post(() -> stopCalculatorTask());
        // Only the pending timeout is cancelled; the runnable itself is kept so the next start can
        // reuse it.
        synchronized (this) {
            Runnable timeoutRunnable = mTimeoutRunnable;
            if (timeoutRunnable != null) {
                mHandler.removeCallbacks(timeoutRunnable);
            }
        }
    }

    /**
     * @Description : 实际执行陀螺仪计算停止的方法
     */
    private void stopCalculatorTask() {
        synchronized (mLock) {
            if (mCalculator != null) {
                try {
                    mCalculator.stop();
                } catch (Throwable e) {
                    WallpaperUtils.logError(TAG, "stopCalculator(): ", e);
                } finally {
                    // The field is nulled in finally, even when stop throws, so the next start
                    // builds a fresh calculator and listener.
                    mCalculator = null;
                }
            }
        }
    }

    /**
     * @Description : 实际执行陀螺仪计算超时的方法
     */
    private void onCalculatorTimeout() {
        // Both resetStableAngle and the clear task post to the main handler in this order, so
        // stable callbacks are delivered before clearAllCallback empties the list and the map.
        WallpaperUtils.logInfo(TAG, "startCalculator(): timeout");
        resetStableAngle();
        mHandler.post(() -> clearAllCallbackTask());
    }

    /**
     * @Description : 解除页面持有陀螺仪disableGpuFrequency/disableTouchBoost设置
     */
    private void resetViewRootImplSuppressedGpuFreq() {
        // Locked on this because setMaterialSuppressedGpuFreq changes the same map under the same
        // lock.
        synchronized (this) {
            if (mViewRootImplRefMap != null) {
                WallpaperUtils.logDebug(TAG, "resetViewRootImplSuppressedGpuFreq(): " + mViewRootImplRefMap.size());
                Set<Object> viewRootImplSet = mViewRootImplRefMap.keySet();
                for (Object viewRootImpl : viewRootImplSet) {
                    // Every tracked ViewRootImpl gets (false, 0), whatever its cached state.
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, false, 0);
                }
                mViewRootImplRefMap.clear();
                // The map is nulled, not just emptied; the next suppression creates a new one.
                mViewRootImplRefMap = null;
            } else {
                WallpaperUtils.logDebug(TAG, "resetViewRootImplSuppressedGpuFreq(): null");
            }
        }
    }

    /**
     * @Description : 调试模式下从设置中读取陀螺仪配置
     *
     * @param context 上下文
     */
    private void updateDebugSensorConfig(Context context) {
        try {
            // All six settings are read before setSensorConfig runs, so an exception from any
            // getter leaves the config unchanged; maxRotateRate is always 100 here.
            setSensorConfig(SensorAngleUtils.getSensorDelay(context), SensorAngleUtils.getSensorType(context),
                    SensorAngleUtils.getSensorMode(context), SensorAngleUtils.getSensorAngle(context),
                    SensorAngleUtils.getSensorAxis(context), SensorAngleUtils.getSensorUiFps(context), 100);
        } catch (Exception e) {
            WallpaperUtils.logError(TAG, "updateDebugSensorConfig(): ", e);
        }
    }

    /**
     * @Description : 日志公共信息
     *
     * @return 回调数量及hashCode信息
     */
    private String logInfo() {
        // hashCode() ties these log lines to the background thread name set in the constructor.
        return "callbackList.size=" + mCallbackList.size() + ", hashCode=" + hashCode();
    }

    //***********************************************
    //***************** 对外供调用方法 ******************
    //***********************************************

    /**
     * @Description : 更新陀螺仪数据及变化量
     *
     * @param data        陀螺仪数据
     * @param roll        roll角度
     * @param pitch       pitch角度
     * @param yaw         yaw角度
     * @param quaternions 四元数
     * @param timeStamp   时间戳
     */
    private void updateSensorData(SensorData data, float roll, float pitch, float yaw, float[] quaternions,
                                  long timeStamp) {
        // Each delta is computed before the stored angle is overwritten. For example, stored pitch
        // 5 and new pitch 8 give deltaPitch 3, and pitch becomes 8.
        data.setDeltaRoll(roll - data.getRoll());
        data.setDeltaPitch(pitch - data.getPitch());
        data.setDeltaYaw(yaw - data.getYaw());
        data.setRoll(roll);
        data.setPitch(pitch);
        data.setYaw(yaw);
        data.setTimestamp(timeStamp);
        data.setQuaternion(quaternions);
    }

    /**
     * @Description : 注册角度回调，首个回调注册时启动陀螺仪计算
     *
     * @param context 上下文
     */
    public void registerCallback(Context context, AngleCallback callback) {
        // If either the application context or the callback is null, the call is logged as an
        // error and ignored.
        Context appContext = SensorAngleUtils.getAppLicationContext(context);
        if (appContext == null || callback == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("registerCallback(): invalid data, context=");
            stringBuilder.append(context);
            stringBuilder.append(", appContext=");
            stringBuilder.append(appContext);
            stringBuilder.append(", callback=");
            stringBuilder.append(callback);
            stringBuilder.append(", ");
            stringBuilder.append(logInfo());
            WallpaperUtils.logError(TAG, stringBuilder.toString());
            return;
        }
        // The emptiness check comes before the add, so only the registration that finds the list
        // empty starts the calculator.
        boolean startSensor = mCallbackList.isEmpty();
        if (startSensor) {
            // Debug settings are read only at this first registration; later registrations keep
            // the config as it is.
            boolean debugSensor = SensorAngleUtils.debugSensor(appContext);
            if (debugSensor) {
                updateDebugSensorConfig(appContext);
            }
            startCalculator(appContext, mSensorConfig, "registerCallback");
        }
        // A callback already in the list is not added twice, so repeated registration delivers
        // each sample to it only once.
        if (!mCallbackList.contains(callback)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("registerCallback(): context=");
            stringBuilder.append(context);
            stringBuilder.append(", appContext=");
            stringBuilder.append(appContext);
            stringBuilder.append(", callback=");
            stringBuilder.append(callback);
            stringBuilder.append(", ");
            stringBuilder.append(logInfo());
            WallpaperUtils.logInfo(TAG, stringBuilder.toString());
            mCallbackList.add(callback);
        }
    }

    /**
     * @Description : 解除角度回调，最后一个回调解除时停止陀螺仪计算
     *
     * @param context 上下文
     */
    public void unregisterCallback(Context context, AngleCallback callback) {
        // A null callback is silently ignored.
        if (callback == null) {
            return;
        }
        boolean remove = mCallbackList.remove(callback);
        // The map entry is removed even when the callback was not registered, so stale data cannot
        // remain.
        SensorData data = mDataMap.remove(callback);
        if (!remove) {
            if (SensorAngleUtils.logDebug) {
                WallpaperUtils.logDebug(TAG, "unregisterCallback(): result false");
            }
            return;
        }
        String logTag = "unregisterCallback";
        // The removed callback gets onAngleReset with its last data if the angle changed against
        // mInitData, or by the data's own flag when there is no baseline.
        if (isChangedAngle(data, mInitData, logTag)) {
            com.bumptech.glide.c_2.traceBegin("SensorAngleReset-unregister");
            callback.onAngleReset(data);
            com.bumptech.glide.c_2.traceEnd();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("unregisterCallback(): context=");
        stringBuilder.append(context);
        stringBuilder.append(", callback=");
        stringBuilder.append(callback);
        stringBuilder.append(", ");
        stringBuilder.append(logInfo());
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        // Teardown happens only when this removal empties the list.
        if (!mCallbackList.isEmpty()) {
            return;
        }
        resetViewRootImplSuppressedGpuFreq();
        stopCalculator("unregisterCallback");
        // The stable runnable is cancelled and dropped, so no onStableAngle fires after the last
        // callback leaves; the next sample creates a new one.
        Runnable runnable = mStableRunnable;
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            mStableRunnable = null;
        }
    }

    /**
     * @return 缓存的角度数据
     * @Description : 多个回调时获取共享的缓存旋转角度
     *
     * @param data 陀螺仪数据
     */
    public float getRotateAngleCache(SensorData data) {
        // Null data yields an angle of 0.
        if (data == null) {
            if (SensorAngleUtils.logDebug) {
                WallpaperUtils.logDebug(TAG, "getCacheAngleData(): data is null");
            }
            return 0;
        }
        // With zero or one callback there is nothing to share, so the data's own rotate angle is
        // returned.
        if (mCallbackList.size() <= 1) {
            return data.getRotateAngle();
        }
        SensorData cacheData = mCacheData;
        // If this data equals the cached SensorData (by SensorData.equals), the stored angle is
        // returned without being recomputed.
        if (data.equals(cacheData)) {
            if (SensorAngleUtils.logDebug) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("getCacheAngleData(): ");
                stringBuilder.append(mCacheAngle);
                WallpaperUtils.logDebug(TAG, stringBuilder.toString());
            }
            return mCacheAngle;
        }
        // Starting a cache needs the mInitData baseline; without it the data's own angle is
        // returned and mCacheData stays null.
        if (cacheData == null) {
            mCacheAngle = 0;
            SensorData initData = mInitData;
            if (initData == null) {
                return data.getRotateAngle();
            }
            // A copy is built so that the updates below change the cache, not mInitData.
            cacheData = new SensorData(initData.getRoll(), initData.getPitch(), initData.getYaw(),
                    initData.getQuaternion(), initData.getTimestamp());
        }
        // The cache takes this data's angles, and its deltas are measured from the previous cached
        // values, or from the baseline on first use.
        updateSensorData(cacheData, data.getRoll(), data.getPitch(), data.getYaw(), data.getQuaternion(),
                data.getTimestamp());
        float rotateAngle = cacheData.getRotateAngle();
        mCacheAngle = rotateAngle;
        mCacheData = cacheData;
        return rotateAngle;
    }

    /**
     * @Description : 清除所有回调并停止陀螺仪计算
     *
     * @param context 上下文
     */
    public void clearAllCallback(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("clearAllCallback(): context=");
        stringBuilder.append(context);
        stringBuilder.append(", ");
        stringBuilder.append(logInfo());
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        // The list and map are cleared before teardown, so unlike unregisterCallback no callback
        // receives onAngleReset here.
        mCallbackList.clear();
        mDataMap.clear();
        resetViewRootImplSuppressedGpuFreq();
        stopCalculator("clearAllCallback");
        Runnable runnable = mStableRunnable;
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            mStableRunnable = null;
        }
    }

    /**
     * @Description : 在后台线程执行任务
     *
     * @param runnable 线程
     */
    public void postBgThread(Runnable runnable) {
        // Tasks posted here share the thread with the start and stop tasks, so they run in order
        // with them; a null runnable is ignored.
        if (runnable != null) {
            mThreadHandler.post(runnable);
        }
    }

    /**
     * @Description : 重置角度稳定检测
     */
    public void resetStableAngle() {
        // Forces an early stability check: the pending delayed copy is removed and the runnable is
        // posted to run as soon as the main thread reaches it.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("resetStableAngle(): ");
        stringBuilder.append(logInfo());
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
        Runnable stableRunnable = mStableRunnable;
        if (stableRunnable != null) {
            mHandler.removeCallbacks(stableRunnable);
        } else {
            stableRunnable = createStableRunnable();
            mStableRunnable = stableRunnable;
        }
        mHandler.post(stableRunnable);
    }

    /**
     * @Description : 降低指定View的ViewRootImpl材质的GPU频率
     *
     * @param view       指定View
     * @param suppressed 是否降低GPU频率
     */
    public void setMaterialSuppressedGpuFreq(final View view, final boolean suppressed) {
        // checkCallback is false, so a release goes through even while callbacks are registered.
        setMaterialSuppressedGpuFreq(view, suppressed, false);
    }

    /**
     * @Description : 降低指定View的ViewRootImpl材质的GPU频率
     *
     * @param view          指定View
     * @param suppressed    是否降低GPU频率
     * @param checkCallback 为true时，仅在无回调时才允许解除
     */
    public void setMaterialSuppressedGpuFreq(View view, boolean suppressed, boolean checkCallback) {
        if (view == null) {
            WallpaperUtils.logInfo(TAG, "setMaterialSuppressedGpuFreq(): view is null");
            return;
        }
        synchronized (this) {
            // This proceeds when checking is off, when suppressing, or when no callbacks remain;
            // only a release with checkCallback true while callbacks exist is refused.
            if (!checkCallback || suppressed || mCallbackList.isEmpty()) {
                Object viewRootImpl;
                try {
                    // If the direct call throws, the method is invoked by name through
                    // FoldWallpaperUtils.invokeMethod instead.
                    viewRootImpl = view.getViewRootImpl();
                } catch (Throwable e) {
                    viewRootImpl = FoldWallpaperUtils.invokeMethod(view, "getViewRootImpl", null, null);
                }
                if (viewRootImpl == null) {
                    WallpaperUtils.logInfo(TAG, "setMaterialSuppressedGpuFreq(): viewRootImpl is null");
                    return;
                }
                if (mViewRootImplRefMap == null) {
                    mViewRootImplRefMap = new WeakHashMap<>();
                }
                // Suppression is sent with a 60000 ms timeout and release with 0.
                final int timeoutMs = suppressed ? 60000 : 0;
                if (mViewRootImplRefMap.containsKey(viewRootImpl)) {
                    // Values are always stored as non-null booleans, so this unboxing does not
                    // fail.
                    boolean suppressedCache = mViewRootImplRefMap.get(viewRootImpl);
                    if (SensorAngleUtils.logDebug) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("setMaterialSuppressedGpuFreq(): cache suppressed=");
                        stringBuilder.append(suppressedCache);
                        stringBuilder.append(", suppress=");
                        stringBuilder.append(suppressed);
                        WallpaperUtils.logDebug(TAG, stringBuilder.toString());
                    }
                    // Only a change of state is forwarded; repeating the cached state does
                    // nothing.
                    if (suppressedCache != suppressed) {
                        SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, timeoutMs);
                        mViewRootImplRefMap.put(viewRootImpl, suppressed);
                    }
                } else {
                    if (SensorAngleUtils.logDebug) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("setMaterialSuppressedGpuFreq(): suppress=");
                        stringBuilder.append(suppressed);
                        WallpaperUtils.logDebug(TAG, stringBuilder.toString());
                    }
                    // A first request is applied and recorded; the weak keys let a ViewRootImpl be
                    // garbage-collected without an explicit reset.
                    SensorAngleUtils.setMaterialSuppressedGpuFreq(viewRootImpl, suppressed, timeoutMs);
                    mViewRootImplRefMap.put(viewRootImpl, suppressed);
                }
            } else if (SensorAngleUtils.logDebug) {
                WallpaperUtils.logDebug(TAG, "setMaterialSuppressedGpuFreq(): checkCallback return");
            }
        }
    }

    //***********************************************
    //******************* 陀螺仪信息 ********************
    //***********************************************

    /**
     * @param delay     采样频率
     * @param type      传感器类型
     * @param mode      计算模式
     * @param halfRange 角度范围
     * @param axisOrder 轴方向
     * @param daleyMs   UI刷新帧率
     * @Description : 设置陀螺仪配置
     */
    public void setSensorConfig(int delay, int type, int mode, int halfRange, int axisOrder, int daleyMs) {
        // Passes maxRotateRate 0, which counts as a value, so this overload always sets the max
        // rotate rate to 0.
        setSensorConfig(delay, type, mode, halfRange, axisOrder, daleyMs, 0);
    }

    /**
     * @param delay         采样频率
     * @param type          传感器类型
     * @param mode          计算模式
     * @param halfRange     角度范围
     * @param axisOrder     轴方向
     * @param daleyMs       UI刷新帧率
     * @param maxRotateRate 最大旋转速率
     * @Description : 设置陀螺仪配置，负值表示不修改该项
     */
    public void setSensorConfig(int delay, int type, int mode, int halfRange, int axisOrder, int daleyMs,
                                int maxRotateRate) {
        // Only negative values keep the current setting; 0 is applied. For example, (-1, -1, -1,
        // 5, -1, -1, -1) changes only the angle, to 5.
        if (delay >= 0) {
            mSensorConfig.setSensorDelay(delay);
        }
        if (type >= 0) {
            mSensorConfig.setSensorType(type);
        }
        if (mode >= 0) {
            mSensorConfig.setSensorMode(mode);
        }
        if (halfRange >= 0) {
            mSensorConfig.setSensorAngle(halfRange);
        }
        if (axisOrder >= 0) {
            mSensorConfig.setSensorAxis(axisOrder);
        }
        if (daleyMs >= 0) {
            mSensorConfig.setSensorUiFps(daleyMs);
        }
        if (maxRotateRate >= 0) {
            mSensorConfig.setMaxRotateRate(maxRotateRate);
        }
        // The log shows the requested values, including negatives that were skipped.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("setSensorConfig(): delay=");
        stringBuilder.append(delay);
        stringBuilder.append(", type=");
        stringBuilder.append(type);
        stringBuilder.append(", mode=");
        stringBuilder.append(mode);
        stringBuilder.append(", angle=");
        stringBuilder.append(halfRange);
        stringBuilder.append(", axis=");
        stringBuilder.append(axisOrder);
        stringBuilder.append(", fps=");
        stringBuilder.append(daleyMs);
        stringBuilder.append(", maxRotateRate=");
        stringBuilder.append(maxRotateRate);
        WallpaperUtils.logInfo(TAG, stringBuilder.toString());
    }

}
