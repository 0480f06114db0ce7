package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import app.galmelix.WallpaperEngine;
import app.screenon.ScreenOnKFrameRender;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnTest {
    @Test
    public void screenOnEngineRuns() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":1,\"innerId\":1},\"service\":\"com.vivo.livewallpaper.box.wallpaper.ScreenOn\",\"applyType\":3}");
        // The system's screen-off fade: -1 means the screen goes straight off.
        Settings.System.putInt(resolver, "global_animation_color_fade_style", -1);
        WallpaperHost<ScreenOn> host = new WallpaperHost<>(ScreenOn.class).attach(false);
        ScreenOnKFrameRender render = (ScreenOnKFrameRender) ((WallpaperEngine) host.service.engine).app.renderer;
        host.setVisibility(true);
        assertTrue(render.isScreenOn);

        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertFalse(render.isScreenOn);

        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        assertTrue(render.isScreenOn);

        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }
}
