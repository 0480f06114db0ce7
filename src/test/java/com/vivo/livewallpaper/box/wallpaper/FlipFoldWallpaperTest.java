/*
 * Attaches the GalmeLix flip, KeyguardSlide and FoldAngle video wallpapers against a fake resource
 * package built per test. Each test gathers asset paths and JSON into boxAssets, installs the
 * package, gives the video asset a track of a set duration, writes the apply record and adds a
 * hinge sensor, all before attach. Attach is when the engine reads them. It then drives the engine
 * with display states, fingerprint and touch commands and hinge-angle events, checking the
 * engine's flags after each. setUp resets the static device-form cache and singletons, because
 * Robolectric reuses the JVM and they would otherwise carry values from the previous test.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config2.ThemeDataManager;
import app.evtato.BoxResourceManager;
import app.galmelix.FlipEngine;
import app.galmelix.FoldAngleEngine;
import app.galmelix.KeyguardSlideEngine;
import app.wallpaper.DeviceUtils;

/**
 * The flip, fold and keyguard video wallpapers, each attached as the system does. Their content comes the way it does on a phone: the theme app's apply record
 * in Settings names a bundled resource id, whose files sit in the assets of the resource package
 * com.vivo.livewallpaper.evtato; the device form comes from the maker's system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipFoldWallpaperTest {
    /**
     * Used as both resId and innerId of the apply record, and in every asset path, so the record
     * and the package always agree.
     */
    private static final int RES_ID = 1;
    /**
     * Passed to ShadowSensor.newInstance as the sensor type.
     */
    private static final int HINGE_ANGLE = 66582;
    private static final String BOX_PACKAGE = "com.vivo.livewallpaper.evtato";
    /**
     * An instance field, so it starts empty in each test. LinkedHashMap keeps the insertion order
     * when the entries are flattened into path/text pairs.
     */
    private final Map<String, String> boxAssets = new LinkedHashMap<>();

    @Before
    public void setUp() {
        // A fresh process: the device-form cache and the singletons that hold the last host context.
        DeviceUtils.mFoldCheckPending = true;
        DeviceUtils.sIsFold = false;
        DeviceUtils.sProductModel = null;
        BoxResourceManager.instance = null;
        ThemeDataManager.instance = null;
    }

    private static void deviceForm(String type) {
        // Must run before attach. The flip and fold tests set it; KeyguardSlide leaves it unset.
        ShadowSystemProperties.override("ro.vivo.device.type", type);
    }

    private static String videoAsset(String type, String name) {
        // Builds the path through BoxResourceManager itself, so the asset sits exactly where the
        // engine looks for resource RES_ID.
        return BoxResourceManager.getSystemVideoPath(RES_ID, type, name);
    }

    /** Installs the resource package with the assets gathered so far. */
    private Context installBoxPackage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> assets = new ArrayList<>();
        // AssetPackages.install takes alternating path and text arguments: path1, text1, path2,
        // text2, and so on.
        boxAssets.forEach((path, text) -> {
            assets.add(path);
            assets.add(text);
        });
        // The APK is written into the cache dir and registered under BOX_PACKAGE.
        AssetPackages.install(BOX_PACKAGE, new File(app.getCacheDir(), "evtato.apk"), assets.toArray(new String[0]));
        // The package context is returned so videoTrack can register the video's track against
        // that package.
        return app.createPackageContext(BOX_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
    }

    /** What the theme app leaves when it applies the wallpaper: the main desk record. */
    private static void apply(String type) {
        SourceIdBean id = new SourceIdBean();
        id.resId = RES_ID;
        id.innerId = RES_ID;
        // setUp nulled the singleton, so getInstance builds a fresh manager. The record goes to
        // the desk key.
        ThemeDataManager.getInstance().writeThemeApply(id, type, "wallpaper_apply_info");
    }

    /**
     * actionMasked 0 and 2 are MotionEvent's ACTION_DOWN and ACTION_MOVE. rawX stays at 500 and
     * only rawY varies.
     */
    private static Bundle touch(int action, float rawY) {
        Bundle extras = new Bundle();
        extras.putInt("actionMasked", action);
        extras.putFloat("rawX", 500f);
        extras.putFloat("rawY", rawY);
        return extras;
    }

    private static Bundle wakeExtras() {
        Bundle extras = new Bundle();
        extras.putInt("pmWakeReason", 1);
        return extras;
    }

    /** The main display turning off or on, as the display manager reports it. */
    private static void screen(int state) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(state);
        // idle() lets the display listener run on the main looper before the caller checks the
        // engine.
        WallpaperHost.idle();
    }

    /** The maker's hinge-angle sensor (type 66582) that flip and fold devices carry. */
    private static Sensor hingeSensor() {
        // Registered with the SensorManager shadow before attach, so the engine finds it when it
        // looks the sensor up.
        Sensor hinge = ShadowSensor.newInstance(HINGE_ANGLE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(hinge);
        return hinge;
    }

    private static void hingeAngle(Sensor hinge, float degrees) {
        // Delivers one reading, the angle in degrees, to every registered listener; idle() then
        // runs any work they posted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(hinge, new float[] {degrees}).build());
        WallpaperHost.idle();
    }

    @Test
    public void galmeLixOnFlipPhone() throws Exception {
        deviceForm("flip");
        String video = videoAsset("GalmeLix", "content/video.mp4");
        boxAssets.put(video, "video");
        // The engine's frameCount comes out as 60 from videoFrameCount, not the 30 of
        // videoFrameCountFlip.
        boxAssets.put(videoAsset("GalmeLix", "anim_config.json"),
                "{\"videoFrameCount\":60,\"videoFrameCountFlip\":30,\"screenOnStiffness\":2.0,\"screenOnDamping\":1.0,\"startVecMul\":2.4}");
        // The video track lasts 2,000,000 µs, or 2 seconds.
        AssetPackages.videoTrack(installBoxPackage(), video, 2_000_000L);
        apply("GalmeLix");
        Sensor hinge = hingeSensor();

        WallpaperHost<GalmeLix> host = new WallpaperHost<>(GalmeLix.class).attach(false);
        FlipEngine engine = host.service.currentEngine;
        assertNotNull(engine);
        // The applied resource's video and its frame count from anim_config.json.
        assertEquals(RES_ID, engine.sourceIdBean.resId);
        assertEquals(60, engine.frameCount);
        assertTrue(engine.player.hasCodec());
        host.setVisibility(true);

        screen(Display.STATE_OFF);
        assertFalse(engine.screenOn);
        // Turning the display off both clears screenOn and drops the prepared animation.
        assertFalse(engine.prepared);
        // A fingerprint press on the dark main screen starts the unfold animation at once.
        host.command("offFingerprintUnlock", 1, null);
        assertTrue(engine.mIsFingerPress);
        assertTrue(engine.prepared);
        // The target is the time of frame index 60, the configured frame count, so the animation
        // runs to its end.
        assertEquals(engine.player.indexToTimeUs(60), engine.targetFrameTime);
        screen(Display.STATE_ON);
        assertTrue(engine.screenOn);

        // Opening the phone to 90 degrees keeps the first animation; folding back to 60 ends it, and
        // the hinge angle is followed from then on (angles count from 15 degrees).
        hingeAngle(hinge, 90f);
        // 90 degrees minus the 15-degree offset gives 75.
        assertEquals(75f, engine.curAngleSensorValue, 0f);
        assertTrue(engine.prepared);
        hingeAngle(hinge, 60f);
        // Closing to 60 ends the prepared animation: 60 − 15 = 45 is now the followed value.
        assertFalse(engine.prepared);
        assertEquals(45f, engine.curAngleSensorValue, 0f);

        host.setVisibility(false);
        host.destroy();
        assertNull(host.service.currentEngine);
        // With the last engine destroyed the service reports no live engines.
        assertEquals(0, host.service.liveEngineCount);
    }

    @Test
    public void keyguardSlideSleepsAndWakes() throws Exception {
        // No device form is set here, so this wallpaper runs on the default form.
        String video = videoAsset("KeyguardSlide", "content/video.mp4");
        boxAssets.put(video, "video");
        boxAssets.put(videoAsset("KeyguardSlide", "animation_data.json"), ("{\"slideDampingRatio\":0.9,"
                + "\"slideStiffness\":200,\"pauseDampingRatio\":1.0,\"pauseStiffness\":300,\"unlockDampingRatio\":1.0,"
                + "\"unlockStiffness\":200,\"startPauseValue\":0.3,\"slideCountThreshold\":3,\"drawTime\":16,"
                + "\"unlockType\":0,\"isSplit\":false,\"splitIndex\":30,\"reverseStiffness\":200,\"isSupportCurve\":false}")
                );
        AssetPackages.videoTrack(installBoxPackage(), video, 2_000_000L);
        apply("KeyguardSlide");
        // SystemUI's keyguard AOD type: 1, the wallpaper plays its own screen-off.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "vivo_keyguard_aod_type", 1);

        WallpaperHost<KeyguardSlide> host = new WallpaperHost<>(KeyguardSlide.class).attach(false);
        KeyguardSlideEngine engine = host.service.engine;
        assertNotNull(engine);
        assertEquals(RES_ID, engine.sourceId.resId);
        assertNotNull(engine.mAnimaParamBean);
        host.setVisibility(true);
        assertTrue(engine.screenOn);
        // SystemUI forwards the keyguard's touches: a down in the lower half and an upward move
        // start the slide.
        host.command("com.vivo.systemui.keyguard.to.touchevent", touch(0, 2000));
        host.command("com.vivo.systemui.keyguard.to.touchevent", touch(2, 1900));
        // SlideActive is set once the down and the upward move have arrived.
        assertTrue(engine.SlideActive);

        host.command("android.wallpaper.goingtosleep", new Bundle());
        // screenOn drops at once on goingtosleep, before the delayed screen-off work.
        assertFalse(engine.screenOn);
        // The screen-off work waits out the colour fade (330 ms for the default style).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.command("android.wallpaper.wakingup", wakeExtras());
        assertTrue(engine.screenOn);

        host.setVisibility(false);
        host.destroy();
        // The local engine reference still shows the destroyed flag after the service drops its
        // engines.
        assertTrue(engine.destroyed);
        assertEquals(0, host.service.liveEngineCount);
    }

    @Test
    public void foldAngleOnFoldable() throws Exception {
        deviceForm("foldable");
        String video = videoAsset("FoldAngle", "content/video.mp4");
        boxAssets.put(video, "video");
        boxAssets.put(videoAsset("FoldAngle", "animation_data.json"), ("{\"videoFrameCount\":120,"
                + "\"screenOnDampingRatio\":1.0,\"screenOnStiffness\":2.0,\"foldDampingRatio\":1.0,\"foldStiffness\":50}")
                );
        // The video track lasts 4,000,000 µs, or 4 seconds.
        AssetPackages.videoTrack(installBoxPackage(), video, 4_000_000L);
        apply("FoldAngle");
        Sensor hinge = hingeSensor();

        WallpaperHost<FoldAngle> host = new WallpaperHost<>(FoldAngle.class).attach(false);
        FoldAngleEngine engine = host.service.primaryEngine;
        assertNotNull(engine);
        assertEquals(RES_ID, engine.sourceIdBean.resId);
        assertEquals(120, engine.videoFrameCount);
        assertTrue(engine.videoPlayer.hasCodec());
        host.setVisibility(true);

        screen(Display.STATE_OFF);
        assertFalse(engine.isScreenOn);
        host.command("offFingerprintUnlock", 1, null);
        // The fingerprint press is taken while the display is still off.
        assertTrue(engine.isFingerprintUnlock);
        screen(Display.STATE_ON);
        assertTrue(engine.isScreenOn);

        // Unfolding further plays on; folding back ends the playback phase and the hinge leads.
        hingeAngle(hinge, 120f);
        assertTrue(engine.isPlaybackActive);
        // 120 − 15 = 105 while playback is still running.
        assertEquals(105f, engine.currentSensorAngle, 0f);
        hingeAngle(hinge, 90f);
        assertFalse(engine.isPlaybackActive);
        // Folding back to 90 stops playback and the angle reads 90 − 15 = 75.
        assertEquals(75f, engine.currentSensorAngle, 0f);

        host.setVisibility(false);
        host.destroy();
        assertNull(host.service.primaryEngine);
        // liveCount reaching 0 shows that both engines counted by the service were released.
        assertEquals(0, host.service.liveCount);
    }
}
