/*
 * Wraps the accelerometer through WallpaperSensorManager and forwards filtered readings to a
 * TiltListener. The constructor looks up the sensor once, and registerListener and
 * unregisterListener attach and detach this object; both do nothing when the device has no
 * accelerometer. Each accelerometer event updates a running low-pass average per axis, and the
 * listener gets the raw reading minus that average, which is the fast-changing part. On pad
 * devices the x/y pair is first turned to match the display rotation. Events from one other sensor
 * type forward their first value through onAuxValueChanged.
 */
package app.rotation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.bumptech.glide.e_2;

import app.anim2.WallpaperSensorManager;
import app.wallpaper.DeviceUtils;

import log.LogFormatter;

public final class AccelerometerSensor implements SensorEventListener {
    private static final String TAG = "AccelerometerSensor";
    public final WindowManager windowManager;
    public final TiltListener listener;
    public final Sensor sensor;
    public final WallpaperSensorManager sensorManager;
    /**
     * The constructor always replaces this default with its argument.
     */
    public int sensorDelay = SensorManager.SENSOR_DELAY_UI;
    /**
     * True only on pad devices, because isFold is fixed to false in the constructor.
     */
    public final boolean needsRotation;
    //平滑处理
    public float mAlpha = 0f;
    public float mBeta = 0f;
    public float mGamma = 0f;
    /**
     * Weight kept from the previous average; the new reading contributes the remaining 0.2.
     */
    private static final float FACTOR = 0.8f; // larger value more smooth but slow reaction

    public AccelerometerSensor(Context context, TiltListener listener, int sensorDelay) {
        boolean isFold = false;
        e_2.logDebug(TAG, "isFold=" + isFold);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        sensorManager = new WallpaperSensorManager(context);
        needsRotation = (DeviceUtils.isPadDevice() || isFold);
        this.listener = listener;
        this.sensor = sensorManager.getSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorDelay = sensorDelay;
        // A missing sensor is only logged and kept as null; the register and unregister paths
        // check for it.
        if (sensor == null) {
            e_2.logError(TAG, "this device not support Accelerometer sensor");

        }
    }

    public void registerListener() {
        LogFormatter.logBuilderWithInt(new StringBuilder("registerListener:"), sensorDelay, TAG);
        if (sensorManager != null && sensor != null) {
            sensorManager.registerSensorListener(this, sensor, sensorDelay);
        }
    }

    public void unregisterListener() {
        e_2.logDebug(TAG, "unregisterListener:");
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterSensorListener(this, sensor);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Exponential moving average: new = old * 0.8 + reading * 0.2.
            mAlpha = mAlpha * FACTOR + event.values[0] * (1 - FACTOR);
            mBeta = mBeta * FACTOR + event.values[1] * (1 - FACTOR);
            mGamma = mGamma * FACTOR + event.values[2] * (1 - FACTOR);
            // Subtracting the average removes slow, steady components such as gravity, so a device
            // held still drifts toward zero tilt.
            float tmpAlpha = event.values[0] - mAlpha;
            float tmpBeta = event.values[1] - mBeta;
            float tmpGamma = event.values[2] - mGamma;
            // Only x and y are rotated; z is passed to the listener unchanged.
            float[] values = new float[]{tmpAlpha, tmpBeta};

            if (needsRotation) {
                values = rotateSensorValues(values);
            }
            if (listener != null) {
                listener.onTiltChanged(values[0], values[1], tmpGamma);
            }
        } else if (event.sensor.getType() == 66582) { // vendor-specific sensor type
            if (listener != null) {
                listener.onAuxValueChanged(event.values[0]);
            }
        }
    }

    /**
     * 对相应位置的sensor值进行调整，使得计算的偏移量与屏幕方向一致
     *
     * @param values 传入的加速度传感器的参数
     * @return 按屏幕方向调整后的参数
     */
    private float[] rotateSensorValues(float[] values) {
        // Without a WindowManager the values are returned unrotated.
        if (windowManager == null) {
            return values;
        }

        int rotation = windowManager.getDefaultDisplay().getRotation();

        // Turns the x/y pair into screen coordinates. For example, (1, 2) becomes (-2, 1) at 90
        // degrees, (-1, -2) at 180 degrees and (2, -1) at 270 degrees.
        switch (rotation) {
            case Surface.ROTATION_90:
                return new float[]{-values[1], values[0]};

            case Surface.ROTATION_180:
                return new float[]{-values[0], -values[1]};

            case Surface.ROTATION_270:
                return new float[]{values[1], -values[0]};

            case Surface.ROTATION_0:
            default:
                break;
        }

        return values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
