/*
 * Reacts to content-provider change notifications in one of two roles chosen by the constructor.
 * For a keyguard node, it re-reads the AOD type when the URI matches and posts the old and new
 * values to the node's handler. For a sensor mock compat, it queries the sensor type's configured
 * data-source URI. Whether rows come back decides if one listener is served mock data or
 * registered with the real SensorManager. The mock role reads and updates the compat's shared
 * concurrent maps keyed by ListenerKey, so the key's entries must exist there before a change
 * arrives, or the call does nothing.
 */
package sensor.compat;

import app.log.WallpaperUtils;
import sensor2.SensorMockCompat;
import sensor2.SensorTypeNames;
import model.DataSource;
import model.ListenerKey;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class ContentChangeObserver extends ContentObserver {
	
	// 0: watches the keyguard AOD type setting, 1: switches a sensor listener between mock data and the real sensor
	public final int mode;
	
	/**
	 * Holds a KeyguardAodNode or a SensorMockCompat, and onChange casts it according to mode.
	 */
	public final Object owner;
	/**
	 * Holds the Context used to read the AOD type in mode 0, or the ListenerKey of the tracked
	 * listener in mode 1.
	 */
	public final Object payload;

	public ContentChangeObserver(KeyguardAodNode node, Context context) {	
		// A Handler built without a looper binds to the calling thread's looper, so this
		// constructor must run on a thread that has one.
		super(new Handler());
		this.mode = 0;
		this.owner = node;
		this.payload = context;
	}

	public ContentChangeObserver(SensorMockCompat compat, Handler handler, ListenerKey key) {	
		super(handler);
		this.mode = 1;
		this.owner = compat;
		this.payload = key;	
	}

	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		if(mode == 0) {
			KeyguardAodNode node = (KeyguardAodNode) owner;
			final String lastPathSegment = uri.getLastPathSegment();
			WallpaperUtils.logLvSdkInfo("ITKeyguardAodTypeChanged", "[onChange]:"+ selfChange + ", name = "+lastPathSegment+",mInteractionHandler"+node.handler);
			// Other URIs, or a node without a handler, are ignored and nothing is read.
			if("vivo_keyguard_aod_type".equals(lastPathSegment)&& node.handler != null){
				int oldValue = node.lastAodValue;
				// The node's stored value is replaced before sending, so arg1 carries the new
				// value, arg2 the previous one, and the next change compares against this read.
				int newValue = node.lastAodValue = KeyguardAodNode.readAodType((Context)payload);	
				Message msg = node.handler.obtainMessage(1027, newValue, oldValue,null);
				node.handler.sendMessage(msg);
			}
			return;	
		}
		
	   SensorMockCompat compat = (SensorMockCompat) owner;
       ListenerKey key = (ListenerKey) payload;
       Context context = compat.context;
       ConcurrentHashMap<ListenerKey, Handler> pendingKeys =  compat.pendingActive;
       ConcurrentHashMap<Integer, Boolean> mockAvailable =  compat.mockAvailable;
       SensorManager sensorManager =  compat.sensorManager;
       final ConcurrentHashMap<ListenerKey, Integer> samplingPeriods =  compat.samplingPeriods;
       final ConcurrentHashMap<ListenerKey, Sensor> registeredSensors =  compat.registeredSensors;
       final ConcurrentHashMap<ListenerKey, Boolean> mockActive =  compat.mockActive;

        Boolean wasMockActive = mockActive.get(key);
        // A null here means the key is not tracked, either never registered or already torn down,
        // so the change is dropped.
        if (wasMockActive == null) return;

        Sensor sensor = registeredSensors.get(key);
        if (sensor == null) return;

        Integer period = samplingPeriods.get(key);
        int sensorType = key.sensorType;
        SensorEventListener listener = key.listener;
        String typeName = SensorTypeNames.getSensorTypeName(sensorType);

        DataSource config = SensorMockCompat.DATA_SOURCE_CONFIGS.get(sensorType);
        // Sensor types absent from DATA_SOURCE_CONFIGS are logged and ignored.
        if (config == null) {
            Log.w("SensorSMCompat_RDT", "【SDK】handleContentChange: 未知传感器类型=" + sensorType + ", 忽略");
            return;
        }

        Uri uri2 = config.uri;
        Handler targetHandler = pendingKeys.get(key);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri2, null, null, null, null);

            // A cursor with at least one row means mock data is present, while a null or empty
            // cursor means it is not.
            if (cursor != null && cursor.moveToFirst()) {
                // The real listener is unregistered and the flags set only on the switch from real
                // to mock; when mock is already active, the new rows are just dispatched again.
                if (!wasMockActive) {
                    sensorManager.unregisterListener(listener, sensor);
                    mockActive.put(key, true);
                    mockAvailable.put(sensorType, true);

                    // Forwarding the stored period keeps mock delivery at the rate the listener
                    // asked for, and a null or non-positive period skips this.
                    if (period != null && period > 0) {
                        compat.requestFrequency(sensorType, period);
                    }

                    Log.i("SensorSMCompat_RDT", "【SDK】" + typeName + " 数据源切换: 纯真实→纯Mock，已解除真实传感器");
                }
                compat.dispatchMockData(listener, sensor, cursor, sensorType, targetHandler);

            } else {
                // The listener is already on the real sensor, so there is nothing to switch.
                if (!wasMockActive) {
                    return;
                }
                mockActive.put(key, false);
                mockAvailable.put(sensorType, false);
                
                if (period != null && period > 0) {
                    // Re-registers at the stored sampling period, for example 20000 µs, or at
                    // SENSOR_DELAY_UI when none was stored.
                    sensorManager.registerListener(listener, sensor, period);
                } else {
                    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
                }
                Log.i("SensorSMCompat_RDT", "【SDK】" + typeName + " 数据源切换: 纯Mock→纯真实，已注册真实传感器");
            }

        } catch (SecurityException e) {
            // A SecurityException from the query tears the key down entirely: its observer and all
            // its map entries are removed, and the listener goes back to the real sensor.
            Log.w("SensorSMCompat_RDT", "【SDK】" + typeName + " ContentProvider已消失(SensorMock APK被卸载)，回退到真实传感器: " + e.getMessage());
            ContentObserver observer = compat.observers.remove(key);
            if (observer != null) {
                context.getContentResolver().unregisterContentObserver(observer);
            }
            // These are read before the removals so re-registration can still use them, falling
            // back to the sensor and SENSOR_DELAY_UI.
            Integer cachedPeriod = samplingPeriods.get(key);
            Sensor cachedSensor = registeredSensors.get(key);
            mockActive.remove(key);
            registeredSensors.remove(key);
            samplingPeriods.remove(key);
            pendingKeys.remove(key);

			mockAvailable.put(sensorType, false);
            sensorManager.registerListener(listener,
                    (cachedSensor != null) ? cachedSensor : sensor,
                    (cachedPeriod != null && cachedPeriod > 0) ? cachedPeriod : SensorManager.SENSOR_DELAY_UI);

        } catch (Exception e) {
            // Any other failure is only logged, and registrations and flags stay as they were.
            Log.w("SensorSMCompat_RDT", "【SDK】" + typeName + " handleContentChange失败: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return when mock was not active.
            if (cursor != null) {
                cursor.close();
            }
        }
	}
}
