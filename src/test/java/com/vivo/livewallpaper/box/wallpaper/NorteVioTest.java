/*
 * Exercises the NorteVio wallpaper against a box resource package built for each test: start
 * installs one file under box/NorteVio_7/livewallpaper/video_livewallpaper/, writes a lock-screen
 * apply record with resId 7, and attaches the service. The tests then push screen-off, wake and
 * keyguard changes through the display and keyguard shadows and the host's wallpaper commands, and
 * observe NorteVioRender's flags, scene nodes and animation controller. Flags set on the main
 * thread are read right after idle() or command(); anything the GL thread produces is polled with
 * awaitGl.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;

import app.animation2.AnimationController;
import app.animation2.ScreenState;
import app.handler.NorteVioRender;
import render.node2.ImageNode;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorteVioTest {
    /** Binds NorteVio as the theme app applied it. */
    private static WallpaperHost<NorteVio> start() throws Exception {
        // The resource box ships the wallpaper's gear type: the alarm time drives it.
        return start("configure/wallpaper.json", "{\"gearType\":\"alarmTime\"}");
    }

    /** Binds NorteVio with the given file (path under the wallpaper's folder, text) in its resource box. */
    private static WallpaperHost<NorteVio> start(String path, String text) throws Exception {
        // Reset comes first, so the package and record written next are the only ones the attached
        // engine can see.
        WallpaperHost.freshProcess();
        // The folder suffix 7 in the asset path matches the resId in the apply record written
        // below.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                "box/NorteVio_7/livewallpaper/video_livewallpaper/" + path, text);
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.NorteVio\",\"applyType\":3}");
        return new WallpaperHost<>(NorteVio.class).attach(false);
    }

    @Test
    public void norteVioEngineRuns() throws Exception {
        WallpaperHost<NorteVio> host = start();
        // The renderer is taken from the service's single engine; every flag and scene node the
        // test checks lives on it.
        NorteVioRender render = (NorteVioRender) host.service.engine.app.renderer;
        // The engine took its resource from the applied record.
        assertEquals(7, host.service.engine.app.dataManager.getSourceIdBean().resId);
        // Set from the gearType value alarmTime that the one-argument start() writes into
        // wallpaper.json.
        assertTrue(host.service.engine.app.controller.config.enableAlarmTime);
        host.setVisibility(true);
        assertFalse(render.isScreenOff);
        // The resource has no scene of its own: the app's mountain scene is drawn, its image loaded.
        assertTrue(WallpaperHost.awaitGl(() -> render.scene != null && ((ImageNode) render.scene
                .findByPath("NorteVio/aodOffsetNorteVio/mountain")).texture.image.getTexture() != null));

        // The screen goes off and the keyguard locks: the wallpaper turns to the AOD.
        KeyguardManager keyguardManager = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguardManager).setKeyguardLocked(true);
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        // Both flags are read right after idle: the screen-off and the locked keyguard together
        // move the wallpaper toward the AOD.
        assertTrue(render.isScreenOff);
        assertTrue(render.isLockToAod);

        // Waking up lights the locked wallpaper; the keyguard going away unlocks it.
        Bundle wake = new Bundle();
        // The same wake bundle shape is reused in everySleepAndWakePlaysTheUnlockTransitions.
        wake.putInt("pmWakeReason", 1);
        host.command("android.wallpaper.wakingup", wake);
        // Waking clears the screen-off flag, but the keyguard shadow still reports locked, so
        // isUnlock stays false.
        assertFalse(render.isScreenOff);
        assertFalse(render.isUnlock);

        // The shadow is unlocked before the keyguard command reports keyguard_showing false, and
        // isUnlock is read right after the command returns.
        shadowOf(keyguardManager).setKeyguardLocked(false);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(render.isUnlock);

        host.setVisibility(false);
        host.destroy();
        // Destroying the engine removes it from the service's activeEngines list.
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void aResourceWithoutParametersKeepsItsGlThread() throws Exception {
        // No wallpaper.json in the resource: no parameters, so the renderer has no controller.
        WallpaperHost<NorteVio> host = start("configure/", "");
        // start is given an empty text under configure/, so the resource has no wallpaper.json to
        // read parameters from.
        NorteVioRender render = (NorteVioRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        // initialized is set on the GL thread, so it is polled rather than read once.
        assertTrue(WallpaperHost.awaitGl(() -> render.initialized));
        // The first draw went through: the GL thread runs the next event.
        AtomicBoolean next = new AtomicBoolean();
        // queueEvent posts onto the same GL thread; if the first draw had stopped that thread the
        // flag would never flip and awaitGl would return false.
        render.queueEvent(() -> next.set(true));
        assertTrue(WallpaperHost.awaitGl(next::get));
        host.destroy();
    }

    @Test
    public void unlockFromTheAodDrawsTheHomeScene() throws Exception {
        WallpaperHost<NorteVio> host = start();
        NorteVioRender render = (NorteVioRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        assertTrue(WallpaperHost.awaitGl(() -> render.scene != null));
        // The node is fetched once and its skew polled; the test expects it below 1f in the AOD
        // and exactly 1f back at home.
        ImageNode mountain = (ImageNode) render.scene.findByPath("NorteVio/aodOffsetNorteVio/mountain");
        // The screen goes off locked: the scene seeks to the AOD, where the mountain is dimmed.
        KeyguardManager keyguardManager = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguardManager).setKeyguardLocked(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY))
                .setState(Display.STATE_OFF);
        WallpaperHost.idle();
        // The seek to the AOD runs on the GL thread, so the dimming is polled after the display
        // goes off.
        assertTrue(WallpaperHost.awaitGl(() -> mountain.skew < 1f));
        // Unlocked from the AOD: the scene's unlock transition brings the mountain to its home alpha.
        shadowOf(keyguardManager).setKeyguardLocked(false);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        // Exact equality with 1f holds only once the unlock transition lands on its end value.
        assertTrue(WallpaperHost.awaitGl(() -> mountain.skew == 1f));
        host.destroy();
    }

    @Test
    public void everySleepAndWakePlaysTheUnlockTransitions() throws Exception {
        WallpaperHost<NorteVio> host = start();
        NorteVioRender render = (NorteVioRender) host.service.engine.app.renderer;
        host.setVisibility(true);
        assertTrue(WallpaperHost.awaitGl(() -> render.scene != null));
        // lastAnimationType records the latest transition the scene's animator played, and the
        // loop checks it after each wake and each unlock.
        AnimationController animator = render.scene.animator;
        KeyguardManager keyguardManager = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 1);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        // Two cycles: the seek to the AOD at each screen-off lets the next aod2lock and lock2home play.
        for (int cycle = 0; cycle < 2; cycle++) {
            shadowOf(keyguardManager).setKeyguardLocked(true);
            // The display goes off and is idled before it comes back on, so the screen-off is
            // handled before the wake arrives.
            shadowOf(display).setState(Display.STATE_OFF);
            WallpaperHost.idle();
            shadowOf(display).setState(Display.STATE_ON);
            host.command("android.wallpaper.wakingup", wake);
            // AOD_LOCK must be the latest transition after waking and LOCK_HOME after unlocking; a
            // second pass fails if only the first cycle could play them.
            assertTrue(WallpaperHost.awaitGl(() -> animator.lastAnimationType == ScreenState.AOD_LOCK));
            shadowOf(keyguardManager).setKeyguardLocked(false);
            host.command("com.vivo.systemui.keyguard", keyguard);
            assertTrue(WallpaperHost.awaitGl(() -> animator.lastAnimationType == ScreenState.LOCK_HOME));
        }
        host.destroy();
    }
}
