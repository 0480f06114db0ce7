/*
 * Attaches real wallpaper services through WallpaperHost, sends broadcasts through the application
 * context, idles, then reads engine or renderer fields. Each test first writes the lock screen
 * apply record to Settings.Secure, and the engine reads that record when it attaches. freshProcess
 * in setUp resets process-wide state, so one test's engines and records do not leak into the next.
 * The last test checks that the receivers engines register at run time are gone once the engines
 * are destroyed.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.NaturalScenery0;
import com.vivo.livewallpaper.box.wallpaper.TorlaVik0;
import com.vivo.livewallpaper.box.wallpaper.WavesBase0;

import app.galmelix.WallpaperEngine;
import lightshadow3.LightShadowRender;
import wallpaper.render.ScreenStateReceiver;
import wallpaper.render.WavesBaseVideoRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The broadcast receivers that wallpaper engines register at run time, reached as the system
 * reaches them: a broadcast sent while an attached engine listens.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeReceiversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        WallpaperHost.freshProcess();
    }

    /** Records, as the theme app does, which box wallpaper the lock screen has applied. */
    private void applyToLockScreen(String service, int resId) {
        // The record names the service by its full class name and gives the same number as resId
        // and innerId.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper." + service + "\",\"id\":{\"resId\":"
                        + resId + ",\"innerId\":" + resId + "}}");
    }

    /** TorlaVik's record names the template that the user made from their photo. */
    private void applyTorlaVik() throws IOException {
        // userTemplate builds a template from a photo under files/custom/TorlaVik and returns its
        // path, and the record then points at that path.
        String template = WallpaperHost.userTemplate(new File(context.getFilesDir(), "custom/TorlaVik"));
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock",
                "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.TorlaVik0\",\"id\":{\"resId\":200000009,"
                        + "\"innerId\":9},\"templatePath\":\"" + template + "\"}");
    }

    private void setScreen(int state) {
        // The display state is changed through its shadow, and idling lets listeners see the
        // change before the test goes on.
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(state);
        WallpaperHost.idle();
    }

    private void broadcast(Intent intent) {
        // Broadcasts are delivered on the main looper, so receivers only run when it is idled.
        context.sendBroadcast(intent);
        WallpaperHost.idle();
    }

    @Test
    public void screenOnBroadcastWakesTheWavesRenderer() throws Exception {
        applyToLockScreen("WavesBase0", 8);
        WallpaperHost<WavesBase0> host = new WallpaperHost<>(WavesBase0.class).attach(false);
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        WavesBaseVideoRender renderer = (WavesBaseVideoRender) engine.app.renderer;
        // Showing and then hiding leaves the renderer not visible, and the screen off sets its
        // screen state to 0.
        host.setVisibility(true);
        host.setVisibility(false);
        setScreen(Display.STATE_OFF);
        assertEquals(0, renderer.screenState);
        assertFalse(renderer.isVisible);

        // SCREEN_ON alone makes the renderer visible again, although the host never reported
        // visibility.
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));

        assertEquals(1, renderer.screenState);
        assertTrue(renderer.isVisible);
        host.destroy();
    }

    @Test
    public void userPresentWithTheScreenOffIsDropped() throws Exception {
        applyToLockScreen("NaturalScenery0", 7);
        WallpaperHost<NaturalScenery0> host = new WallpaperHost<>(NaturalScenery0.class).attach(false);
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        LightShadowRender renderer = (LightShadowRender) engine.app.renderer;
        host.setVisibility(true);
        // With the keyguard locked and the screen off, USER_PRESENT leaves both the controller and
        // the renderer locked.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        setScreen(Display.STATE_OFF);

        broadcast(new Intent(Intent.ACTION_USER_PRESENT));

        assertFalse(engine.app.controller.unlocked);
        assertFalse(renderer.isUnlock);
        host.destroy();
    }

    /** True when the broadcast reached the engine as an interaction. */
    private boolean reachesEngine(WallpaperEngine engine, Intent intent) {
        // Moving the clock one second ahead means a stamp set by this broadcast cannot equal any
        // earlier stamp.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        long before = engine.app.startTime;
        broadcast(intent);
        // the engine stamps each interaction it receives
        return engine.app.startTime != before && engine.app.startTime == SystemClock.elapsedRealtime();
    }

    @Test
    public void onlyALockWallpaperChangeIsForwarded() throws Exception {
        applyTorlaVik();
        WallpaperHost<TorlaVik0> host = new WallpaperHost<>(TorlaVik0.class).attach(false);
        WallpaperEngine engine = (WallpaperEngine) host.service.activeEngines.get(0);
        host.setVisibility(true);

        // the lock wallpaper (FLAG_LOCK) changed
        Intent lock = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        lock.putExtra("android.service.wallpaper.extra.WHICH_WALLPAPER_CHANGED", 2);
        assertTrue(reachesEngine(engine, lock));
        // the system wallpaper (FLAG_SYSTEM) changed, or a change that says nothing of which
        Intent system = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        system.putExtra("android.service.wallpaper.extra.WHICH_WALLPAPER_CHANGED", 1);
        assertFalse(reachesEngine(engine, system));
        // A change with no extra at all is treated like a system wallpaper change and is not
        // forwarded.
        assertFalse(reachesEngine(engine, new Intent(Intent.ACTION_WALLPAPER_CHANGED)));

        // the fold action counts only for the lock wallpaper of the other display
        Intent foldHost = new Intent("vivo.intent.action.WALLPAPER_CHANGED_FOLD");
        // A lock change on the host display is ignored. Only one on the other display reaches the
        // engine.
        foldHost.putExtra("isLock", true);
        foldHost.putExtra("isHostDisplay", true);
        assertFalse(reachesEngine(engine, foldHost));
        Intent foldOther = new Intent("vivo.intent.action.WALLPAPER_CHANGED_FOLD");
        foldOther.putExtra("isLock", true);
        foldOther.putExtra("isHostDisplay", false);
        assertTrue(reachesEngine(engine, foldOther));
        host.destroy();
    }

    private boolean listening(Class<?> receiverClass) {
        // Walks every receiver registered on the application and matches by class, whichever
        // engine registered it.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiverClass.isInstance(wrapper.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void destroyedEnginesStopListening() throws Exception {
        applyToLockScreen("WavesBase0", 8);
        WallpaperHost<WavesBase0> waves = new WallpaperHost<>(WavesBase0.class).attach(false);
        WallpaperHost<TorlaVik0> torlaVik = new WallpaperHost<>(TorlaVik0.class).attach(false);
        // With both engines attached, both receiver types are registered. After both destroys,
        // none remain.
        assertTrue(listening(ScreenStateReceiver.class));
        assertTrue(listening(MultiActionReceiver.class));

        waves.destroy();
        torlaVik.destroy();

        assertFalse(listening(ScreenStateReceiver.class));
        assertFalse(listening(MultiActionReceiver.class));
    }
}
