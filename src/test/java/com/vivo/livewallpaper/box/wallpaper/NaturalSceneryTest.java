/*
 * Drives the NaturalScenery0 wallpaper service from its lock-screen apply record through becoming
 * visible, a display off and on cycle with the keyguard locked, and an unlock, checking the
 * renderer's screen and unlock flags after each step. State changes are pushed through the
 * keyguard and display shadows or a broadcast, and each assert follows WallpaperHost.idle() so the
 * queued callbacks have run first.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.testing.WallpaperHost;

import app.galmelix.WallpaperEngine;
import lightshadow3.LightShadowRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaturalSceneryTest {
    @Before
    public void setUp() {
        // Runs before every test, so each one attaches its service from the starting state
        // WallpaperHost.freshProcess() sets up.
        WallpaperHost.freshProcess();
    }

    @Test
    public void naturalSceneryEngineRunsWithItsAppliedRecord() throws Exception {
        // The theme app records what it applied to the lock screen in Settings.Secure.
        Context context = RuntimeEnvironment.getApplication();
        // The record is written before attach because the engine takes its resource from it, as
        // the resId 7 assert below checks.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.NaturalScenery0\",\"id\":{\"resId\":7,\"innerId\":7}}");
        WallpaperHost<NaturalScenery0> host = new WallpaperHost<>(NaturalScenery0.class).attach(false);
        assertNotNull(host.engine);
        // The cast to WallpaperEngine exposes the app whose data manager, renderer and controller
        // the asserts inspect.
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        assertEquals(7, engine.app.dataManager.getSourceIdBean().resId);
        host.setVisibility(true);
        // The screen goes off and comes on again on the keyguard, through the display state.
        LightShadowRender renderer = (LightShadowRender) engine.app.renderer;
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        // Locking before the display changes makes the later screen-on a locked wake, so isUnlock
        // is still false after it.
        shadowOf(keyguard).setKeyguardLocked(true);
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        // Lets the display-state change reach the renderer before isScreenOn is read.
        WallpaperHost.idle();
        assertFalse(renderer.isScreenOn);
        shadowOf(display).setState(Display.STATE_ON);
        WallpaperHost.idle();
        assertTrue(renderer.isScreenOn);
        assertFalse(renderer.isUnlock);
        // The user unlocks: the system broadcasts that the user is present.
        shadowOf(keyguard).setKeyguardLocked(false);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        WallpaperHost.idle();
        assertTrue(renderer.isUnlock);
        // The unlock is recorded both in the renderer and in the app's controller.
        assertTrue(engine.app.controller.unlocked);
        host.setVisibility(false);
        host.destroy();
    }
}
