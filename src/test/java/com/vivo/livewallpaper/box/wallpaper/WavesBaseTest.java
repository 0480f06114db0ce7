/*
 * Checks the WavesBase0 wallpaper's video renderer. Its engine must take resId 8 from the apply
 * record, and display state plus sleep, wake and keyguard commands must move its screenState,
 * isGotoSleep and isUnlock fields. A GLES20 shadow records the width of each compressed texture
 * upload against the texture bound at that moment. The second test uses this to confirm, for the
 * phone and foldable device types, that the textures the launcher-only draw reads hold that form's
 * frame files.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.opengl.GLES20;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import app.galmelix.WallpaperEngine;
import lockscreen.LockscreenAnim;
import wallpaper.render.WavesBaseVideoRender;

import java.io.File;
import java.nio.Buffer;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class WavesBaseTest {
    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
    }

    @Test
    public void wavesBaseEngineRunsWithItsAppliedRecord() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The theme app records what it applied to the lock screen in Settings.Secure.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.WavesBase0\",\"id\":{\"resId\":8,\"innerId\":8}}");
        WallpaperHost<WavesBase0> host = new WallpaperHost<>(WavesBase0.class).attach(false);
        assertNotNull(host.engine);
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        assertEquals(8, engine.app.dataManager.getSourceIdBean().resId);
        WavesBaseVideoRender renderer = (WavesBaseVideoRender) engine.app.renderer;
        host.setVisibility(true);
        // Screen off and on through the display state, then the system's sleep, wake and keyguard commands.
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        // screenState is an integer: 0 after the display goes off and 1 after it comes back on.
        assertEquals(0, renderer.screenState);
        shadowOf(display).setState(Display.STATE_ON);
        WallpaperHost.idle();
        assertEquals(1, renderer.screenState);
        // goingtosleep sets isGotoSleep and leaves the wallpaper locked.
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertTrue(renderer.isGotoSleep);
        assertFalse(renderer.isUnlock);
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        // The wake clears isGotoSleep, but isUnlock waits for the keyguard command below.
        assertFalse(renderer.isGotoSleep);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(renderer.isUnlock);
        host.setVisibility(false);
        host.destroy();
    }

    /** The GPU's part: the width of the compressed image each texture got while bound. */
    @Implements(GLES20.class)
    public static class ShadowTextureUploads extends ShadowGLES20 {
        /**
         * Maps a texture id to the width of its latest compressed upload. It is concurrent because
         * the GL thread writes it while the test thread polls it.
         */
        static final Map<Integer, Integer> widths = new ConcurrentHashMap<>();
        /**
         * The id from the latest glBindTexture on any target, so each upload is credited to the
         * last texture bound.
         */
        private static int bound;

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            bound = texture;
        }

        @Implementation
        protected static void glCompressedTexImage2D(int target, int level, int format, int width, int height,
                int border, int size, Buffer data) {
            // A later upload into the same texture overwrites the width recorded for it.
            widths.put(bound, width);
        }
    }

    @Test
    @Config(shadows = ShadowTextureUploads.class)
    public void launcherFramesBindTheFilesTheDrawUses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.WavesBase0\",\"id\":{\"resId\":8,\"innerId\":8}}");
        // The resource box ships the launcher-only frames of both forms: a phone's three 8 wide,
        // a fold device's two 16 wide.
        String dir = "box/WavesBase_8/livewallpaper/video_livewallpaper/content/";
        // The fold files get this content rather than ASTC_8X8, and the loop below expects their
        // uploads to report width 16 against 8 for the phone files.
        String wide = "\0\0\0\0\4\4\1\20\0\0\10\0\0\1\0\0" + new String(new char[128]);
        AssetPackages.install("com.vivo.livewallpaper.evtato", new File(context.getCacheDir(), "evtato.apk"),
                dir + "last_small.astc", AssetPackages.ASTC_8X8, dir + "last_small_rand.astc", AssetPackages.ASTC_8X8,
                dir + "last_large.astc", AssetPackages.ASTC_8X8,
                dir + "fold_last_small.astc", wide, dir + "fold_last_large.astc", wide);
        for (String form : new String[] {"phone", "foldable"}) {
            WallpaperHost.freshProcess();
            // The device type is overridden before attach, so the new engine loads that form's
            // frames.
            ShadowSystemProperties.override("ro.vivo.device.type", form);
            WallpaperHost<WavesBase0> host = new WallpaperHost<>(WavesBase0.class).attach(false);
            WavesBaseVideoRender renderer = (WavesBaseVideoRender) ((WallpaperEngine) host.service.activeEngines.get(0)).app.renderer;
            host.setVisibility(true);
            // The GL thread binds this form's frames to the textures that its launcher-only draw takes.
            LockscreenAnim anim = renderer.surfaceCallback.config;
            boolean fold = form.equals("foldable");
            int[] drawn = fold ? anim.foldLastTextures : anim.lastTextures;
            // Boxed so equals compares it with map values; a texture never uploaded maps to null
            // and fails the match.
            Integer width = fold ? 16 : 8;
            // Waits until every texture in the draw's array has received an upload of this form's
            // width; the form is the failure message, naming which device type broke.
            assertTrue(form, WallpaperHost.awaitGl(() -> Arrays.stream(drawn).allMatch(id -> width.equals(ShadowTextureUploads.widths.get(id)))));
            host.setVisibility(false);
            host.destroy();
        }
    }
}
