/*
 * Runs WeatherManager against a fake weather provider and checks the grade that
 * getWeatherWindSpeed returns. The manager reads on its own handler thread and reports to the main
 * thread, so settle() drains that thread's looper and then the main one. weatherChanged() delivers
 * the change broadcast before settling. Time moves only through ShadowSystemClock, which is how a
 * test either crosses or stays inside the once-a-minute limit.
 */
package weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.reflect.FoldWallpaperUtils;

/**
 * The wind grade the wind-driven wallpapers read: the weather provider's wind level for the first
 * city in the user's list, mapped to 1..3, with 3 whenever location is off or the data is missing;
 * refreshed on the provider's change broadcast at most once a minute; replaced by the test
 * settings in debug mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {
    /** The weather app's provider: location state, the city list and each city's weather. */
    public static class WeatherProvider extends ContentProvider {
        /**
         * The value the localweather query returns. 1 lets the manager use the city list; 0 makes
         * the grade fall back to 3.
         */
        static int lbsState;
        /**
         * Wind text for the first city, area id 101; every other city reads "2级".
         */
        static String firstWind;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so their names are whatever the manager asks
            // for.
            MatrixCursor cursor = new MatrixCursor(projection);
            switch (uri.getLastPathSegment()) {
                case "localweather":
                    cursor.addRow(new Object[] {lbsState});
                    break;
                case "cityorder":
                    // A one-column cityorder query gets a single row, 1010. A wider one gets two
                    // cities, with the local one, area id 101, first.
                    if (projection.length == 1) {
                        cursor.addRow(new Object[] {"1010"});
                        break;
                    }
                    for (String[] city : new String[][] {{"101", "Shenzhen", "local"}, {"102", "Beijing", ""}}) {
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < projection.length; i++) {
                            // Each requested column is filled by name: added and uvindex read "1",
                            // and any unknown column gets an empty string.
                            row[i] = switch (projection[i]) {
                                case "area_id" -> city[0];
                                case "city" -> city[1];
                                case "local" -> city[2];
                                case "added", "uvindex" -> "1";
                                default -> "";
                            };
                        }
                        cursor.addRow(row);
                    }
                    break;
                case "weathermessage":
                    // args[0] carries the area id being asked about.
                    String wind = "101".equals(args[0]) ? firstWind : "2级";
                    cursor.addRow(new Object[] {"06:00", "18:00", "20", "50", "N", wind});
                    break;
                default:
                    break;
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

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are static, so they are cleared to keep a manager or target from an earlier test
        // from carrying over.
        FoldWallpaperUtils.weatherManager = null;
        WeatherHolder.sharedState.target = null;
        WeatherProvider.lbsState = 1;
        WeatherProvider.firstWind = "1级";
        Robolectric.setupContentProvider(WeatherProvider.class, "com.vivo.weather.provider");
    }

    private static void settle(WeatherManager manager) {
        shadowOf(manager.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void weatherChanged(WeatherManager manager) {
        app.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        shadowOf(Looper.getMainLooper()).idle();
        settle(manager);
    }

    @Test
    public void windGradeFollowsTheFirstCityAndRefreshesAtMostOnceAMinute() {
        // The first read gives grade 1 from "1级".
        WeatherManager manager = new WeatherManager(app);
        manager.onStop();
        settle(manager);
        assertEquals(1, manager.getWeatherWindSpeed());

        // A full minute has passed since the first read, so this change is taken.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        WeatherProvider.firstWind = "2级";
        weatherChanged(manager);
        assertEquals(2, manager.getWeatherWindSpeed());

        // Within the minute the change waits.
        WeatherProvider.firstWind = "5级";
        weatherChanged(manager);
        assertEquals(2, manager.getWeatherWindSpeed());
        // After another minute, the next broadcast reads "5级", which maps to grade 3.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        weatherChanged(manager);
        assertEquals(3, manager.getWeatherWindSpeed());

        // Location off: no city is trusted, the grade falls back to 3.
        WeatherProvider.firstWind = "0级";
        WeatherProvider.lbsState = 0;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Even level 0 gives grade 3 here, because location is off.
        weatherChanged(manager);
        assertEquals(3, manager.getWeatherWindSpeed());
        WeatherProvider.lbsState = 1;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        weatherChanged(manager);
        // With location back on, level 0 maps to grade 1, the same as level 1.
        assertEquals(1, manager.getWeatherWindSpeed());
        manager.onRelease();
    }

    @Test
    public void debugSwitchHandsTheGradeToTheTestSetting() {
        Settings.Secure.putInt(app.getContentResolver(), "test_livewallpaper_wind_speed_switch", 1);
        WeatherManager manager = new WeatherManager(app);
        manager.onStop();
        settle(manager);
        // With the switch on and no state setting yet, the grade reads 1.
        assertEquals(1, manager.getWeatherWindSpeed());
        // The state setting is read on each call: 2 shows at once, with no broadcast or settle.
        Settings.Secure.putInt(app.getContentResolver(), "test_livewallpaper_wind_speed_state", 2);
        assertEquals(2, manager.getWeatherWindSpeed());
        // No weather is read in debug mode, whatever the provider says.
        assertEquals(3, manager.windSpeed);
    }
}
