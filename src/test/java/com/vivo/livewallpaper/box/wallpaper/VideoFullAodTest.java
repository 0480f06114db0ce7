package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import app.aod.preview.VideoFullAodRender;
import app.galmelix.WallpaperEngine;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoFullAodTest {
    @Test
    public void videoFullAodEngineRuns() throws Exception {
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":1,\"innerId\":1},\"service\":\"com.vivo.livewallpaper.box.wallpaper.VideoFullAod\",\"applyType\":3}");
        WallpaperHost<VideoFullAod> host = new WallpaperHost<>(VideoFullAod.class).attach(false);
        VideoFullAodRender render = (VideoFullAodRender) ((WallpaperEngine) host.service.engine).app.renderer;
        host.setVisibility(true);
        System.out.println("S0 on=" + render.isScreenOn + " unl=" + render.isUnlocked);

        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        System.out.println("S1 on=" + render.isScreenOn + " unl=" + render.isUnlocked);

        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        System.out.println("S2 on=" + render.isScreenOn + " unl=" + render.isUnlocked);

        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        System.out.println("S3 on=" + render.isScreenOn + " unl=" + render.isUnlocked);

        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }
}
