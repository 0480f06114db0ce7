/*
 * Drives the ScreenOn wallpaper service through a Robolectric host to check how its key-frame
 * renderer follows the screen going off and on. Each test seeds the lock-screen apply record in
 * Settings.Secure, and for some tests an animation config inside an installed resource package,
 * before attaching the service, because the engine reads them while attaching. Sleep and wake
 * reach the renderer as wallpaper commands. When a screen-off fade is in effect, sleep is finished
 * instead by the display reporting its state. The lock-to-AOD helper plays the LOCK_AOD clip's
 * queued frames itself and reports whether the clip's completion callback ran.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import app.host.SourceInfo;
import app.screenon.ScreenOnKFrameRender;
import app.slide.AnimationClip;
import app.slide.AnimationType;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnTest {
    @Test
    public void screenOnEngineRuns() throws Exception {
        // Called first in every test here, before any setting or package is written, so the attach
        // below sees only what this test sets up.
        WallpaperHost.freshProcess();
        // The resource box ships the wallpaper's animation config.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/ScreenOn_7/livewallpaper/video_livewallpaper/animation/local_aod_config.json",
                "{\"videoData\":{\"totalFrameCount\":240}}");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.ScreenOn\",\"applyType\":3}");
        // The system's screen-off fade: -1 means the screen goes straight off.
        Settings.System.putInt(resolver, "global_animation_color_fade_style", -1);
        // attach(false) creates the service and its engine, which take the apply record and the
        // config at this point, so every setting above must already be written.
        WallpaperHost<ScreenOn> host = new WallpaperHost<>(ScreenOn.class).attach(false);
        // The cast holds only if the engine picked the key-frame renderer for this service; any
        // other renderer fails the test here with a ClassCastException.
        ScreenOnKFrameRender render = (ScreenOnKFrameRender) host.service.engine.app.renderer;
        // The engine took its resource from the applied record.
        assertEquals(7, host.service.engine.app.dataManager.getSourceIdBean().resId);
        // 240 can only come from the installed local_aod_config.json, so the engine found its
        // config under the ScreenOn_7 folder that matches resId 7 of the record.
        assertEquals(240, render.animConfig.videoData.totalFrameCount);
        host.setVisibility(true);
        // Becoming visible with the screen on is enough to set isScreenOn; no wake command has
        // been sent yet.
        assertTrue(render.isScreenOn);

        // With the fade style at -1, isScreenOn drops on the command itself, with no display
        // change; the next test shows the other case.
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertFalse(render.isScreenOn);

        Bundle wake = new Bundle();
        // Wake reason 1 here; VideoFullAodTest shows that reason 10 also changes the lock state.
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        assertTrue(render.isScreenOn);

        host.setVisibility(false);
        host.destroy();
        // After hiding and destroying, the service lists no active engines, so destroy removed
        // this one.
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void withAFadeSleepWaitsForTheDisplay() throws Exception {
        WallpaperHost.freshProcess();
        // No resource package is installed in this test; only the sleep path is checked, so the
        // renderer is used without its config.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.ScreenOn\"}");
        WallpaperHost<ScreenOn> host = new WallpaperHost<>(ScreenOn.class).attach(false);
        ScreenOnKFrameRender render = (ScreenOnKFrameRender) host.service.engine.app.renderer;
        host.setVisibility(true);

        // No fade style is set, so the screen fades out: going to sleep leaves it lit.
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertTrue(render.isScreenOn);

        // The display reporting off ends it.
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        // idle lets the display-change callback posted by the shadow run before the flag is read;
        // without it the assert would see the old state.
        WallpaperHost.idle();
        assertFalse(render.isScreenOn);
        host.destroy();
    }

    /** Lock to AOD reports its end on frame 0, from an even frame count and along a lock2aod curve. */
    @Test
    public void lockToAodClipFinishesOnFrameZero() throws Exception {
        // An even frame count and no curve block.
        assertTrue(lockToAodFinishes("{\"videoData\":{\"totalFrameCount\":240}}"));
        // An odd count of 241 together with a lock2aod curve of 30 frames; the clip must still
        // report its end.
        assertTrue(lockToAodFinishes("{\"videoData\":{\"totalFrameCount\":241},"
                + "\"curve\":{\"lock2aodFrame\":30,\"lock2aodCurve\":[0.33,0,0.67,1]}}"));
    }

    /**
     * Returns whether the LOCK_AOD clip's completion callback ran after each queued frame was
     * handed to it. Every call starts a fresh process and engine, so the two configs never share a
     * renderer.
     */
    private static boolean lockToAodFinishes(String config) throws Exception {
        WallpaperHost.freshProcess();
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/ScreenOn_7/livewallpaper/video_livewallpaper/animation/local_aod_config.json", config);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.ScreenOn\"}");
        WallpaperHost<ScreenOn> host = new WallpaperHost<>(ScreenOn.class).attach(false);
        ScreenOnKFrameRender render = (ScreenOnKFrameRender) host.service.engine.app.renderer;
        // clips is read as a HashMap keyed by AnimationType; if no LOCK_AOD clip was built, the
        // null clip throws at start.
        AnimationClip clip = (AnimationClip) ((HashMap<?, ?>) render.animManager.clips).get(AnimationType.LOCK_AOD);
        // Nothing here prepares the video player, so it is marked ready by hand before the clip
        // starts.
        render.videoPlayer.ready = true;
        // A one-element array lets the lambda record completion, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        clip.start(() -> done[0] = true);
        // No codec runs here, so the frames the clip queued are played through it by hand.
        for (int frame : new ArrayList<Integer>(((SourceInfo) render.videoPlayer.loadToken.info).frames)) {
            clip.onFrame(frame);
        }
        host.destroy();
        return done[0];
    }
}
