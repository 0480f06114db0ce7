/*
 * Exercises the ThreeDimensional0 wallpaper, whose renderer runs a 3D-photo player, under
 * Robolectric with the player's native calls shadowed. The class-wide ShadowSpatialPhotoPlayer
 * records the path it was asked to prepare. The first test uses it to follow the lock, screen-off,
 * screen-on and unlock path. Two tests swap in ShadowCachedPhotoPlayer, whose prepare succeeds, to
 * check that destroy ends the player's PlayWorkThread and that the photo is drawn into the
 * viewport's framebuffer on the GL thread. attachLocked writes the apply record and locks the
 * keyguard before attaching, because being locked at attach is what starts the player.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.render3d.player.ShadowSpatialPhotoPlayer;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.galmelix.WallpaperEngine;
import app.threedimensional.render.ThreeDimensionalRender;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSpatialPhotoPlayer.class)
public class ThreeDimensionalTest {
    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
    }

    @Test
    public void threeDimensionalEngineRunsFromTheLockScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // preparedSource is static on the shadow, so it is cleared to make the next check see only
        // a prepare from this attach.
        ShadowSpatialPhotoPlayer.preparedSource = null;
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.ThreeDimensional0\",\"id\":{\"resId\":57,\"innerId\":3},\"isBlurOpen\":0}");
        // Attached while locked, the renderer starts its 3D-photo player at once.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WallpaperHost<ThreeDimensional0> host = new WallpaperHost<>(ThreeDimensional0.class).attach(false);
        assertNotNull(host.engine);
        // The photo cache the theme editor writes is not on this device, so prepare fails and the
        // renderer lets the player go.
        assertTrue(ShadowSpatialPhotoPlayer.preparedSource.startsWith("/data/bbkcore/bbkthemeres/editTheme/content/res/"));
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        ThreeDimensionalRender render = (ThreeDimensionalRender) engine.app.renderer;
        assertNull(render.photoPlayer);
        // The apply record's isBlurOpen 0 turns the desktop blur on.
        assertTrue(render.blurOpen);
        assertNotNull(render.blurState);
        host.setVisibility(true);
        // The screen goes off and on again through the display state, then the user unlocks.
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // Cleared again so that the non-null check after screen-on proves a second prepare, not
        // the first one.
        ShadowSpatialPhotoPlayer.preparedSource = null;
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        // screenOff changes only after idle runs the display callback; the state change alone is
        // not seen by the renderer.
        assertTrue(render.screenOff);
        shadowOf(display).setState(Display.STATE_ON);
        WallpaperHost.idle();
        // Screen-on while locked starts a new player and stays locked.
        assertNotNull(ShadowSpatialPhotoPlayer.preparedSource);
        assertFalse(render.screenOff);
        assertFalse(render.unlocked);
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        // unlocked follows the USER_PRESENT broadcast, which reaches the renderer's receiver only
        // once idle runs the looper below.
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        WallpaperHost.idle();
        assertTrue(render.unlocked);
        host.setVisibility(false);
        host.destroy();
    }

    /** The native library on a phone where the theme editor left its photo cache: prepare succeeds. */
    @Implements(SpatialPhotoPlayer.class)
    public static class ShadowCachedPhotoPlayer {
        /**
         * Gives the shadow the real player instance, so a successful prepare can report back
         * through onCallPrepare before returning 0.
         */
        @RealObject
        private SpatialPhotoPlayer player;

        @Implementation
        protected int nativePrepared(String path) {
            player.onCallPrepare();
            return 0;
        }

        /** The framebuffer the last photo background was drawn into. */
        static volatile int drawnFramebuffer;

        @Implementation
        protected int nativeDrawBackground(int framebuffer, int width, int height, float xMin, float yMin, float xMax, float yMax) {
            drawnFramebuffer = framebuffer;
            return 0;
        }
    }

    /**
     * Snapshots every live thread and keeps those named PlayWorkThread; the copy lets removeIf run
     * without touching the map the JVM returned.
     */
    private static Set<Thread> playerThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.isAlive() || !"PlayWorkThread".equals(thread.getName()));
        return threads;
    }

    /** ThreeDimensional0 applied with a resource and attached while the keyguard is locked. */
    private static WallpaperHost<ThreeDimensional0> attachLocked() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.ThreeDimensional0\",\"id\":{\"resId\":57,\"innerId\":3}}");
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        return new WallpaperHost<>(ThreeDimensional0.class).attach(false);
    }

    @Test
    @Config(shadows = ShadowCachedPhotoPlayer.class)
    public void destroyedEngineReleasesItsPlayer() throws Exception {
        // Player threads left by earlier tests may still be alive, so the new one is found by set
        // difference.
        Set<Thread> earlier = playerThreads();
        // Attached while locked, the renderer prepares its player, which plays on its own thread.
        WallpaperHost<ThreeDimensional0> host = attachLocked();
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        assertNotNull(((ThreeDimensionalRender) engine.app.renderer).photoPlayer);
        Set<Thread> started = playerThreads();
        started.removeAll(earlier);
        // Exactly one new thread means this engine started exactly one player.
        assertEquals(1, started.size());
        host.setVisibility(true);
        host.destroy();
        // isAlive is checked right after destroy with no wait, so the thread must already have
        // ended by the time destroy returns.
        assertFalse(started.iterator().next().isAlive());
    }

    @Test
    @Config(shadows = ShadowCachedPhotoPlayer.class)
    public void photoIsDrawnIntoTheTextureOfTheFinalPass() throws Exception {
        // Reset so a value left by an earlier test can't satisfy the wait below.
        ShadowCachedPhotoPlayer.drawnFramebuffer = 0;
        WallpaperHost<ThreeDimensional0> host = attachLocked();
        host.setVisibility(true);
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        ThreeDimensionalRender render = (ThreeDimensionalRender) engine.app.renderer;
        // The GL thread draws the prepared photo into the viewport's own framebuffer, not the
        // window (0), and the final pass samples the texture attached to it.
        assertTrue(WallpaperHost.awaitGl(() -> ShadowCachedPhotoPlayer.drawnFramebuffer != 0));
        // viewport.left must equal the framebuffer the photo went into, and a non-zero
        // viewport.top shows a texture is attached for the final pass to sample.
        assertEquals(render.viewport.left, ShadowCachedPhotoPlayer.drawnFramebuffer);
        assertNotEquals(0, render.viewport.top);
        host.destroy();
    }
}
