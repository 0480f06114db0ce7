package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.testing.WallpaperHost;

import app.galmelix.WallpaperEngine;
import wallpaper.render.WavesBaseVideoRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(0, renderer.screenState);
        shadowOf(display).setState(Display.STATE_ON);
        WallpaperHost.idle();
        assertEquals(1, renderer.screenState);
        host.command("android.wallpaper.goingtosleep", new Bundle());
        assertTrue(renderer.isGotoSleep);
        assertFalse(renderer.isUnlock);
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        assertFalse(renderer.isGotoSleep);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(renderer.isUnlock);
        host.setVisibility(false);
        host.destroy();
    }
}
