package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import app.galmelix.WallpaperEngine;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import lightshadow3.LightShadowRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightShadowTest {
    @Test
    public void lightShadowEngineRuns() throws Exception {
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":1,\"innerId\":1},\"service\":\"com.vivo.livewallpaper.box.wallpaper.LightShadow01\",\"applyType\":3}");
        WallpaperHost<LightShadow01> host = new WallpaperHost<>(LightShadow01.class).attach(false);
        assertNotNull(host.engine);
        LightShadowRender render = (LightShadowRender) ((WallpaperEngine) host.service.engine).app.renderer;
        assertTrue(render.isUnlock);
        host.setVisibility(true);

        // The screen goes off: the display reports its state and the wallpaper locks.
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        assertFalse(render.isScreenOn);
        assertFalse(render.isUnlock);

        // A keyguard command without extras is dropped; one saying the keyguard is gone unlocks.
        host.command("com.vivo.systemui.keyguard");
        assertFalse(render.isUnlock);

        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(render.isScreenOn);
        assertTrue(render.isUnlock);

        host.setVisibility(false);
        host.destroy();
        assertNull(render.keyguardListener);
        assertTrue(host.service.activeEngines.isEmpty());
    }
}
