/*
 * Routes gyroscope and accelerometer listeners either to rows read from a content provider or to
 * the real hardware sensor, and passes other sensor types straight to SensorManager.
 * registerListener looks up the type in the static source table and registers a
 * ContentChangeObserver on the type's base Uri, running on the worker thread. It records
 * per-listener state in maps keyed by ListenerKey. If the type's latest Uri returns a row, only
 * mock data is used and a frequency broadcast is sent; otherwise the real sensor is registered.
 * dispatchMockData turns one cursor row into a SensorEvent posted to a handler, and
 * unregisterListener clears every per-listener entry again.
 */
package sensor2;

import dispatch.SensorEventDispatch;

import app.receiver.MultiActionReceiver;
import app.reflect.FoldWallpaperUtils;

import model.DataSource;
import model.ListenerKey;

import sensor.compat.ContentChangeObserver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SensorMock Compat SDK
 * 适配 RDTHelper 虚拟传感器机制
 *
 * 核心机制：
 *   1. static配置表：陀螺仪(TYPE_GYROSCOPE)→gyroscope URI, 加速度(TYPE_ACCELEROMETER)→accelerometer URI
 *   2. 通过ContentObserver监听数据变更，后台线程接收变更，模拟数据投递到监听器
 *   3. 模拟数据未就绪时注册真实传感器
 */
public final class SensorMockCompat {

    // ==================== 配置表 ====================

    private static final String TAG = "SensorSMCompat_RDT";

    /** sensorType → 数据源（基础Uri + /latest Uri） */
    public static final ConcurrentHashMap<Integer, DataSource> DATA_SOURCE_CONFIGS =
            new ConcurrentHashMap<>();

    static {
        // Each entry pairs a base Uri, which registerListener observes together with its
        // descendants, and a latest Uri, which isProviderAvailable queries for a row.
        DATA_SOURCE_CONFIGS.put(Sensor.TYPE_GYROSCOPE,
                new DataSource(
                        Uri.parse("content://com.example.rdthelper.provider/gyroscope"),
                        Uri.parse("content://com.example.rdthelper.provider/gyroscope/latest")));
        DATA_SOURCE_CONFIGS.put(Sensor.TYPE_ACCELEROMETER,
                new DataSource(
                        Uri.parse("content://com.example.rdthelper.provider/accelerometer"),
                        Uri.parse("content://com.example.rdthelper.provider/accelerometer/latest")));
    }

    public final Context context;
    public final SensorManager sensorManager;

    /** 后台工作线程Handler（ContentObserver回调在此执行） */
    public final Handler workerHandler;

    /** 主线程Handler（未指定Handler时在此投递传感器事件） */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** ListenerKey → ContentObserver */
    public final ConcurrentHashMap<ListenerKey, ContentObserver> observers
            = new ConcurrentHashMap<>();

    /** sensorType → 各传感器模拟可用标志（true=模拟可用，false=使用真实传感器） */
    public final ConcurrentHashMap<Integer, Boolean> mockAvailable
            = new ConcurrentHashMap<>();

    /** ListenerKey → 已注册的传感器实例 */
    public final ConcurrentHashMap<ListenerKey, Sensor> registeredSensors
            = new ConcurrentHashMap<>();

    /** ListenerKey → 转换后的采样周期（us） */
    public final ConcurrentHashMap<ListenerKey, Integer> samplingPeriods
            = new ConcurrentHashMap<>();

    /** sensorType → 帧计数器（用于降低日志频率：前3帧及每100帧打印一次） */
    public final ConcurrentHashMap<Integer, Integer> frameCounts = new ConcurrentHashMap<>();

    /** ListenerKey → 注册时模拟数据是否就绪 */
    public final ConcurrentHashMap<ListenerKey, Boolean> mockActive = new ConcurrentHashMap<>();
    /** ListenerKey → the handler its mock events go to (cleared on register/unregister; none means the main thread) */
    public final ConcurrentHashMap<ListenerKey, Handler> pendingActive = new ConcurrentHashMap<>();

    public SensorMockCompat(Context context) {
        // The instance keeps the application context when getApplicationContext returns one, and
        // falls back to the given context when it returns null.
        this.context = context.getApplicationContext() != null ?
                context.getApplicationContext() : context;
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        // 后台工作线程
        HandlerThread workerThread = new HandlerThread("SensorObserver");
        // The thread has to be started first, because getLooper returns null for a thread that is
        // not alive.
        workerThread.start();
        this.workerHandler = new Handler(workerThread.getLooper());

        // 初始化各传感器模拟可用标志
        for (Map.Entry<Integer, DataSource> entry : DATA_SOURCE_CONFIGS.entrySet()) {
            // Each latest Uri is queried on the calling thread, and a type starts as available
            // only when the provider answers with at least one row.
            mockAvailable.put(entry.getKey(), isProviderAvailable(entry.getValue().latestUri));
        }
        StringBuilder availStatus = new StringBuilder("【SDK】刷新模拟可用性:");
        for (Map.Entry<Integer, Boolean> e : mockAvailable.entrySet()) {
            availStatus.append(" ").append(SensorTypeNames.getSensorTypeName(e.getKey()))
                    .append("=").append(e.getValue());
        }
        Log.i(TAG, availStatus.toString());

        // 注册SENSOR_DATA_CLEARED广播接收器
        IntentFilter clearedFilter = new IntentFilter(
                "com.rdthelper.action.SENSOR_DATA_CLEARED");
        // A failed receiver registration is only logged, so construction still completes without
        // the cleared-data receiver.
        try {
            this.context.registerReceiver(
                    new MultiActionReceiver(6, this),
                    clearedFilter, Context.RECEIVER_EXPORTED);
            Log.i(TAG, "【SDK】已注册SENSOR_DATA_CLEARED广播接收器");
        } catch (Exception e) {
            Log.w(TAG, "【SDK】注册SENSOR_DATA_CLEARED广播接收器失败: " + e.getMessage());
        }
    }

    // ==================== 注册 ====================

    /**
     * 注册传感器事件监听（通过ContentObserver接收父APK模拟数据变更）
     * @param listener 传感器事件监听器
     * @param sensor 真实传感器实例
     * @param samplingPeriodUs 采样周期（微秒）
     * @return 模拟支持的传感器返回true；其余返回真实传感器的注册结果
     */
    public final boolean registerListener(android.hardware.SensorEventListener listener, Sensor sensor,
                                          int samplingPeriodUs) {
        int sensorType = sensor.getType();
        // Types absent from the table skip all mock handling and return the SensorManager result
        // directly.
        if (!DATA_SOURCE_CONFIGS.containsKey(sensorType)) {
            // 非模拟支持的传感器，直接注册真实传感器
            Log.i(TAG, "【SDK】注册真实传感器监听(非mock支持的传感器)");
            return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
        }

        // 将API常量转换为实际周期
        int actualPeriod;
        // The four SensorManager delay constants are the small values 0 to 3, so an explicit
        // period in that range is read as a constant. For example, SENSOR_DELAY_GAME (1) becomes
        // 20000 us, while a period of 5000 passes through unchanged.
        switch (samplingPeriodUs) {
            case SensorManager.SENSOR_DELAY_FASTEST: actualPeriod = 0; break;
            case SensorManager.SENSOR_DELAY_GAME: actualPeriod = 20000; break;
            case SensorManager.SENSOR_DELAY_UI: actualPeriod = 66667; break;
            case SensorManager.SENSOR_DELAY_NORMAL: actualPeriod = 200000; break;
            default: actualPeriod = samplingPeriodUs; break;
        }
        Log.i(TAG, "【SDK】注册" + SensorTypeNames.getSensorTypeName(sensor.getType())
                + "监听(ContentObserver看门狗): 原始周期=" + samplingPeriodUs
                + " us 转换后=" + actualPeriod + " us");

        DataSource config = DATA_SOURCE_CONFIGS.get(sensorType);
        // This branch is reached only if the public table lost this type between containsKey and
        // get.
        if (config == null) {
            Log.w(TAG, "【SDK】registerListenerInternal: 未知传感器类型=" + sensorType + "，回退到真实传感器");
            return sensorManager.registerListener(listener, sensor, actualPeriod);
        }
        Uri uri = config.uri;
        Uri latestUri = config.latestUri;
        ListenerKey key = new ListenerKey(listener, sensorType);

        // 清理旧Observer
        ContentObserver oldObserver = observers.remove(key);
        // Registering the same key again first drops the earlier observer, the real-sensor
        // registration and all stored per-key state, so the new registration starts from nothing.
        if (oldObserver != null) {
            context.getContentResolver().unregisterContentObserver(oldObserver);
            Log.i(TAG, "【SDK】重复注册" + SensorTypeNames.getSensorTypeName(sensorType) + ": 已解除旧ContentObserver");
        }
        // 同时解除真实传感器注册
        sensorManager.unregisterListener(listener, sensor);
        registeredSensors.remove(key);
        samplingPeriods.remove(key);
        mockActive.remove(key);
        pendingActive.remove(key);

        // 注册 ContentObserver
        ContentChangeObserver observer = new ContentChangeObserver(this, workerHandler, key);
        // A SecurityException here means the base Uri cannot be observed. The whole sensor type is
        // then marked unavailable, the real sensor is registered, and true is returned whatever
        // SensorManager reports, with no observer or state stored for the key.
        try {
            context.getContentResolver().registerContentObserver(
                    uri, true, observer);
        } catch (SecurityException e) {
            Log.w(TAG, "【SDK】" + SensorTypeNames.getSensorTypeName(sensorType)
                    + " ContentProvider不可访问(SensorMock APK未安装)，回退到纯真实传感器: " + e.getMessage());
            mockAvailable.put(sensorType, false);
            // An actualPeriod of 0 (from SENSOR_DELAY_FASTEST) fails the greater-than-zero test,
            // so the real sensor is registered with SENSOR_DELAY_UI instead; the same rule applies
            // in the not-ready branch below.
            sensorManager.registerListener(listener, sensor,
                    actualPeriod > 0 ? actualPeriod : SensorManager.SENSOR_DELAY_UI);
            listener.onAccuracyChanged(sensor, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
            return true;
        }
        // State is stored only after the observer registration succeeded, and unregisterListener
        // removes these same entries plus mockActive and pendingActive.
        observers.put(key, observer);
        registeredSensors.put(key, sensor);
        samplingPeriods.put(key, actualPeriod);

        // 检查 mock 数据是否可用
        boolean mockReady = isProviderAvailable(latestUri);
        mockActive.put(key, mockReady);

        // A mock-ready key gets no real-sensor registration, so its events come only through the
        // observer. When mock data is not ready, the real sensor feeds the listener while the
        // observer waits for data.
        if (mockReady) {
            mockAvailable.put(sensorType, true);
            // The converted period is sent, so SENSOR_DELAY_GAME asks the provider side for 50 Hz.
            requestFrequency(sensorType, actualPeriod);
            Log.i(TAG, "【SDK】" + SensorTypeNames.getSensorTypeName(sensorType)
                    + " 初始模式=纯Mock(ContentObserver投递数据，真实传感器不注册)");
        } else {
            // mock 数据未就绪时注册真实传感器，ContentObserver 等待 mock 上线
            sensorManager.registerListener(listener, sensor,
                    actualPeriod > 0 ? actualPeriod : SensorManager.SENSOR_DELAY_UI);
            Log.i(TAG, "【SDK】" + SensorTypeNames.getSensorTypeName(sensorType)
                    + " 初始模式=纯真实传感器(ContentObserver看门狗等待mock上线)");
        }

        // 通知精度
        listener.onAccuracyChanged(sensor, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        Log.i(TAG, "【SDK】" + SensorTypeNames.getSensorTypeName(sensorType)
                + " 回调onAccuracyChanged: 精度=HIGH(3)");
        return true;

    }

    /**
     * 从Cursor解析一帧模拟数据，构造SensorEvent并投递到监听器
     *
     * @param listener 传感器事件监听器
     * @param sensor 传感器实例
     * @param cursor 已定位到数据行的Cursor
     * @param sensorType 传感器类型
     * @param handler 投递用Handler，为null时投递到主线程
     */
    public final void dispatchMockData(SensorEventListener listener, Sensor sensor, Cursor cursor,
                                       int sensorType, Handler handler) {
        try {
            // All five columns x, y, z, timestamp and accuracy are required. A missing column
            // makes getColumnIndexOrThrow throw, and the catch below drops that frame after
            // logging it.
            float x = cursor.getFloat(cursor.getColumnIndexOrThrow("x"));
            float y = cursor.getFloat(cursor.getColumnIndexOrThrow("y"));
            float z = cursor.getFloat(cursor.getColumnIndexOrThrow("z"));
            long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
            int accuracy = cursor.getInt(cursor.getColumnIndexOrThrow("accuracy"));
            float[] values = {x, y, z};
            String sensorName = SensorTypeNames.getSensorTypeName(sensorType);
            int frameCount;
            // The read-increment-write runs under the instance lock so that concurrent calls for
            // one type do not lose counts. Counts are kept per type, and no method here resets
            // them.
            synchronized (this) {
                Integer previous = frameCounts.get(sensorType);
                frameCount = (previous == null ? Integer.valueOf(0) : previous).intValue() + 1;
                frameCounts.put(sensorType, frameCount);
            }
            // With this test, frames 1, 2 and 3 are logged, then 100, 200 and every further
            // multiple of 100.
            if (frameCount <= 3 || frameCount % 100 == 0) {
                Log.i(TAG, String.format("【SDK】%s 收到第%d帧模拟数据(ContentObserver) X=%.3f Y=%.3f Z=%.3f ts=%d",
                        sensorName, Integer.valueOf(frameCount), Float.valueOf(x), Float.valueOf(y),
                        Float.valueOf(z), Long.valueOf(timestamp)));
            }
            // A null event skips the frame and only logs the warning below.
            SensorEvent event = FoldWallpaperUtils.createSensorEvent(sensor, accuracy, timestamp, values);
            if (event != null) {
                SensorEventDispatch dispatch = new SensorEventDispatch(listener, event, 10, false);
                // A null handler sends the dispatch to the main thread through mainHandler.
                if (handler != null) {
                    handler.post(dispatch);
                    return;
                }
                mainHandler.post(dispatch);
                return;
            }
            Log.w(TAG, "【SDK】SensorEvent反射构造失败，跳过本帧数据");
        } catch (Exception e) {
            Log.w(TAG, "【SDK】dispatchMockData解析失败: " + e.getMessage());
        }
    }

    /**
     * 校验指定uri对应的ContentProvider是否可用
     *
     * @param uri 模拟数据源Uri
     * @return true=ContentProvider存在且含数据，false=不可用
     */
    public final boolean isProviderAvailable(Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(uri, null, null, null, null);
            if (c != null) {
                // moveToFirst is true only when the result has at least one row, so an empty
                // provider counts as unavailable. A null cursor or any exception, such as an
                // unknown authority, also yields false.
                boolean hasRow = c.moveToFirst();
                c.close();
                return hasRow;
            }
            return false;
        } catch (Exception e) {
            Log.d(TAG, "【SDK】SensorMock服务不可用(uri=" + uri + "): " + e.getMessage());
            return false;
        }
    }


    /**
     * 发送模拟传感器频率设置广播到父APK
     * @param sensorType 传感器类型
     * @param samplingPeriodUs 采样周期（微秒）
     */
    public final void requestFrequency(int sensorType, int samplingPeriodUs) {
        String sensorName = SensorTypeNames.getSensorTypeName(sensorType);
        // The inner max avoids division by zero, and the outer max keeps at least 1 Hz. For
        // example, 20000 us gives 50 Hz, 0 us gives 1000000 Hz, and 2000000 us gives 0, which is
        // raised to 1 Hz.
        int freqHz = Math.max(1, 1000000 / Math.max(1, samplingPeriodUs));
        Intent freqIntent = new Intent("com.example.rdthelper.action.SET_FREQUENCY");
        // extra 1：传感器类型
        freqIntent.putExtra("sensor_type", sensorType);
        // extra 2：采样周期（微秒）
        freqIntent.putExtra("sampling_period_us", samplingPeriodUs);
        // extra 3：目标频率（Hz），由采样周期反算得到，最小1Hz
        freqIntent.putExtra("frequency_hz", freqHz);
        // setPackage makes the broadcast explicit, so only that package is offered it.
        freqIntent.setPackage("com.example.rdthelper");
        context.sendBroadcast(freqIntent);
        Log.i(TAG, "【SDK】发送" + sensorName + " 频率广播: action=com.example.rdthelper.action.SET_FREQUENCY"
                + " 采样周期=" + samplingPeriodUs + " us 对应频率=" + freqHz + "Hz");
    }



    // ==================== 解除注册 ====================

    public final void unregisterListener(SensorEventListener listener, Sensor sensor) {
        // The key is built from the listener and the sensor type, the same way registerListener
        // builds it.
        ListenerKey key = new ListenerKey(listener, sensor.getType());

        // 移除ContentObserver
        ContentObserver observer = observers.remove(key);
        // When no observer is found, for example after the SecurityException fallback or a
        // repeated unregister, only this step is skipped and the cleanup below still runs.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            Log.i(TAG, "【SDK】注销" + SensorTypeNames.getSensorTypeName(sensor.getType())
                    + ": 已解除ContentObserver看门狗");
        }

        // 清理所有状态
        registeredSensors.remove(key);
        // frameCounts and mockAvailable are left untouched here, because they are kept per sensor
        // type rather than per listener.
        samplingPeriods.remove(key);
        mockActive.remove(key);
        pendingActive.remove(key);

        // 解除真实传感器监听
        sensorManager.unregisterListener(listener, sensor);
        Log.i(TAG, "【SDK】注销" + SensorTypeNames.getSensorTypeName(sensor.getType())
                + ": 已解除真实传感器监听");
    }
}
