/*
 * Runs the VideoFullAod wallpaper's engine with a resource package's config and the lock-screen
 * apply record, and checks two renderer flags, isScreenOn and isUnlocked. The display going off
 * clears both. A wake command sets isScreenOn, and it also sets isUnlocked when the wake reason
 * says the keyguard is already gone. Otherwise a keyguard command with keyguard_showing false
 * unlocks the wallpaper.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import app.aod.preview.VideoFullAodRender;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoFullAodTest {
    @Test
    public void videoFullAodEngineRuns() throws Exception {
        WallpaperHost.freshProcess();
        // The resource box ships the wallpaper's animation config.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/VideoFullAod_7/livewallpaper/video_livewallpaper/animation/local_aod_config.json",
                "{\"videoData\":{\"totalFrameCount\":240}}");
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.VideoFullAod\",\"applyType\":3}");
        WallpaperHost<VideoFullAod> host = new WallpaperHost<>(VideoFullAod.class).attach(false);
        VideoFullAodRender render = (VideoFullAodRender) host.service.engine.app.renderer;
        // The engine took its resource from the applied record.
        assertEquals(7, host.service.engine.app.dataManager.getSourceIdBean().resId);
        assertEquals(240, render.animConfig.videoData.totalFrameCount);
        host.setVisibility(true);
        assertTrue(render.isScreenOn);
        // Both flags start true once visible, before any sleep or keyguard event has arrived.
        assertTrue(render.isUnlocked);

        // The screen goes off: the display reports its state and the wallpaper locks.
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        // idle runs the posted display callback; both flags drop together on screen-off.
        WallpaperHost.idle();
        assertFalse(render.isScreenOn);
        assertFalse(render.isUnlocked);

        // Waking up lights the locked wallpaper; the keyguard going away unlocks it.
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        // Reason 1 lights the screen but keeps the wallpaper locked; compare reason 10 in the next
        // test.
        host.command("android.wallpaper.wakingup", wake);
        assertTrue(render.isScreenOn);
        assertFalse(render.isUnlocked);

        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        // The keyguard state arrives as its own command, carrying keyguard_showing in the extras.
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(render.isScreenOn);
        assertTrue(render.isUnlocked);

        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void fingerprintWakeUnlocksAtOnce() throws Exception {
        WallpaperHost.freshProcess();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.VideoFullAod\"}");
        WallpaperHost<VideoFullAod> host = new WallpaperHost<>(VideoFullAod.class).attach(false);
        VideoFullAodRender render = (VideoFullAodRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        // As the first test showed, both flags are now false, so the wake below starts from the
        // locked state.
        WallpaperHost.idle();

        // Wake reason 10 is the fingerprint: the keyguard is already gone, so the wake unlocks.
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 10);
        host.command("android.wallpaper.wakingup", wake);
        assertTrue(render.isScreenOn);
        assertTrue(render.isUnlocked);
        host.destroy();
    }
}
