/*
 * Drives SensorMockCompat against a ContentProvider registered under the bench authority and
 * Robolectric's shadow SensorManager, then checks where a gyroscope listener is attached and which
 * events it receives. Bench data is a static row that each test sets or clears. change() announces
 * it through a content notification and drains the compat's worker looper and then the main
 * looper, so every query and switch has finished before the assertions. A broadcast saying the
 * bench cleared its data is the other way back to the real sensor, and unregistering must leave no
 * content observers behind.
 */
package sensor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The test-bench sensor source: a gyroscope or accelerometer listener takes the data the bench's
 * provider publishes while it has rows, and the real sensor otherwise, switching either way as
 * the data comes and goes; other sensors always go to the real SensorManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorMockCompatTest {
    /**
     * The test registers BenchProvider under this authority, so the compat's queries for bench
     * data reach it.
     */
    private static final String AUTHORITY = "com.example.rdthelper.provider";
    /**
     * Its path starts with /gyroscope, the only prefix for which BenchProvider returns a row.
     */
    private static final Uri GYRO = Uri.parse("content://" + AUTHORITY + "/gyroscope");

    /** The bench's provider: one row of gyroscope data while it has one. */
    public static class BenchProvider extends ContentProvider {
        /**
         * Static, so tests can set it without a handle on the provider instance Robolectric
         * creates. Null gives an empty cursor, which is how the bench says it has no data. The
         * value outlives a test, which is why setUp resets it.
         */
        static float[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"x", "y", "z", "timestamp", "accuracy"});
            if (row != null && uri.getPath().startsWith("/gyroscope")) {
                // The timestamp 77 and accuracy 2 are fixed, so the test can check that the
                // timestamp is carried into the delivered SensorEvent.
                cursor.addRow(new Object[] {row[0], row[1], row[2], 77L, 2});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Every event the listener gets, in order; its size tells whether a bench frame arrived.
     */
    private final List<SensorEvent> events = new ArrayList<>();
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            events.add(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private Application app;
    private ShadowSensorManager sensors;
    private Sensor gyro;

    @Before
    public void setUp() {
        BenchProvider.row = null;
        app = RuntimeEnvironment.getApplication();
        SensorManager manager = app.getSystemService(SensorManager.class);
        sensors = shadowOf(manager);
        gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyro);
    }

    /**
     * The worker looper is idled before the main one, so whatever the worker posts to the main
     * thread is delivered too.
     */
    private void change(SensorMockCompat compat) {
        app.getContentResolver().notifyChange(GYRO, null);
        shadowOf(compat.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void benchDataReplacesTheRealSensorWhileItLasts() {
        // The provider is set up and filled before the compat exists, so data is already there
        // when the listener registers.
        Robolectric.setupContentProvider(BenchProvider.class, AUTHORITY);
        BenchProvider.row = new float[] {1f, 2f, 3f};
        SensorMockCompat compat = new SensorMockCompat(app);
        compat.registerListener(listener, gyro, SensorManager.SENSOR_DELAY_GAME);
        // With bench data present, registration leaves the real gyroscope alone and broadcasts the
        // rate instead: SENSOR_DELAY_GAME is 20000 microseconds, and 1000000 / 20000 gives 50 Hz.
        assertFalse(sensors.hasListener(listener, gyro));
        Intent frequency = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.rdthelper.action.SET_FREQUENCY", frequency.getAction());
        assertEquals(20000, frequency.getIntExtra("sampling_period_us", -1));
        assertEquals(50, frequency.getIntExtra("frequency_hz", -1));

        change(compat);
        assertEquals(1, events.size());
        // One frame per change, holding the row's 1, 2 and 3 as values, the provider's timestamp
        // and the gyroscope the listener registered for.
        assertArrayEquals(new float[] {1f, 2f, 3f}, events.get(0).values, 0f);
        assertEquals(77L, events.get(0).timestamp);
        assertEquals(gyro, events.get(0).sensor);

        // The bench stops publishing: the real sensor takes over, and no bench frame follows.
        BenchProvider.row = null;
        change(compat);
        assertTrue(sensors.hasListener(listener, gyro));
        assertEquals(1, events.size());

        // Data again: back to the bench, the real sensor let go.
        BenchProvider.row = new float[] {4f, 5f, 6f};
        change(compat);
        assertFalse(sensors.hasListener(listener, gyro));
        assertEquals(2, events.size());

        // The bench announces its data cleared: the real sensor again.
        Intent cleared = new Intent("com.rdthelper.action.SENSOR_DATA_CLEARED").putExtra("sensor_type", Sensor.TYPE_GYROSCOPE);
        app.sendBroadcast(cleared);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.hasListener(listener, gyro));

        compat.unregisterListener(listener, gyro);
        assertFalse(sensors.hasListener(listener, gyro));
        assertTrue(compat.observers.isEmpty());
    }

    @Test
    public void withoutTheBenchListenersGoToTheRealSensors() {
        // No provider is set up in this test, so no bench data can be found.
        SensorMockCompat compat = new SensorMockCompat(app);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(light);
        compat.registerListener(listener, gyro, SensorManager.SENSOR_DELAY_UI);
        compat.registerListener(listener, light, SensorManager.SENSOR_DELAY_NORMAL);
        assertTrue(sensors.hasListener(listener, gyro));
        assertTrue(sensors.hasListener(listener, light));
        // Only the gyroscope gets a content observer. The light sensor is neither gyroscope nor
        // accelerometer, so it is passed straight through.
        assertEquals(1, compat.observers.size());
        // Without bench data, no frequency broadcast is sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
