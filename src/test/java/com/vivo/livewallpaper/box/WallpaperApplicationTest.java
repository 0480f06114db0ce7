/*
 * Checks WallpaperApplication's process-wide state: the statics set up when the application is
 * created, and a delayed full memory trim that is posted on the main handler when a wallpaper
 * service is destroyed. A ComponentCallbacks2 registered on the application records every trim
 * level. The main looper is advanced by hand with idleFor, so the delay can be checked to the
 * millisecond. Creating another service before the delay runs out removes the pending message, so
 * no trim follows.
 */
package com.vivo.livewallpaper.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Looper;

import com.vivo.livewallpaper.box.wallpaper.Raster0;
import com.vivo.livewallpaper.box.wallpaper.Raster1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperApplicationTest {
    /**
     * Filled by the callback from listenForTrim, one entry per onTrimMemory call.
     */
    private final List<Integer> trimLevels = new ArrayList<>();

    private void listenForTrim() {
        RuntimeEnvironment.getApplication().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                trimLevels.add(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    @Test
    public void lastWallpaperServiceGoneTrimsMemoryOnTheMainHandler() {
        // Android created the application from the manifest: its statics are in place.
        assertSame(RuntimeEnvironment.getApplication(), WallpaperApplication.instance);
        assertSame(RuntimeEnvironment.getApplication().getBaseContext(), WallpaperApplication.appContext);
        assertNotNull(DeviceUtils.sInstance);
        assertSame(Looper.getMainLooper(), WallpaperApplication.mainHandler.getLooper());
        listenForTrim();
        Robolectric.buildService(Raster0.class).create().destroy();
        // At 299 ms nothing has fired. The next 1 ms reaches the 300 ms delay, and exactly one
        // TRIM_MEMORY_COMPLETE arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(trimLevels.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(ComponentCallbacks2.TRIM_MEMORY_COMPLETE), trimLevels);
    }

    @Test
    public void wallpaperServiceCreatedMeanwhileKeepsTheMemory() {
        listenForTrim();
        Robolectric.buildService(Raster0.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms after the destroy, the message is still queued on the main handler.
        assertTrue(WallpaperApplication.mainHandler.hasMessages(9));
        // The system starts the next wallpaper's service: the pending trim is dropped.
        Robolectric.buildService(Raster1.class).create();
        assertFalse(WallpaperApplication.mainHandler.hasMessages(9));
        // A full second, far past the delay, passes and still no trim is heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(trimLevels.isEmpty());
    }
}
