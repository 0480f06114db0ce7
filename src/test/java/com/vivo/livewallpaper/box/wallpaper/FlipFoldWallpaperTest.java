package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Display;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config2.ThemeDataManager;
import app.galmelix.FlipEngine;
import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;

/**
 * The flip, fold and keyguard video wallpapers and the FlashCard/Graphics services, each attached
 * as the system does. Their content comes the way it does on a phone: the theme app's apply record
 * in Settings names a bundled resource id, whose files sit in the assets of the resource package
 * com.vivo.livewallpaper.evtato; the device form comes from the maker's system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipFoldWallpaperTest {
    private static final int RES_ID = 1;
    private final Map<String, byte[]> boxAssets = new LinkedHashMap<>();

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
        ShadowSystemProperties.override("ro.vivo.device.type", type);
    }

    private static String videoAsset(String type, String name) {
        return BoxResourceManager.getSystemVideoPath(RES_ID, type, name);
    }

    /** Installs the resource package with the assets gathered so far. */
    private Context installBoxPackage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "evtato.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (Map.Entry<String, byte[]> asset : boxAssets.entrySet()) {
                // Stored, not deflated, so the asset opens as a file descriptor, as videos do.
                ZipEntry entry = new ZipEntry("assets/" + asset.getKey());
                CRC32 crc = new CRC32();
                crc.update(asset.getValue());
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(asset.getValue().length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(asset.getValue());
                zip.closeEntry();
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.livewallpaper.evtato";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        return app.createPackageContext(info.packageName, Context.CONTEXT_IGNORE_SECURITY);
    }

    /** The video's one track as the extractor reads it: 30 fps, durationUs long. */
    private static void videoTrack(Context box, String asset, long durationUs) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1080, 2400);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        // The extractor knows an asset by its place in the package; the descriptor stays open,
        // as closing one needs java.io opened to Robolectric.
        AssetFileDescriptor fd = box.getAssets().openFd(asset);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(fd), format, new byte[64]);
    }

    /** The phone's AVC decoder, found in the codec list and decoding each sample into a frame. */
    private static void deviceDecoder() {
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vivo.avc.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(avc).setIsEncoder(false)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
    }

    /** What the theme app leaves when it applies the wallpaper: the main desk record. */
    private static void apply(String type) {
        SourceIdBean id = new SourceIdBean();
        id.resId = RES_ID;
        id.innerId = RES_ID;
        ThemeDataManager.getInstance().writeThemeApply(id, type, "wallpaper_apply_info");
    }

    private static Bundle wakeExtras() {
        Bundle extras = new Bundle();
        extras.putInt("pmWakeReason", 1);
        return extras;
    }

    /** The main display turning off or on, as the display manager reports it. */
    private static void screen(int state) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(state);
        WallpaperHost.idle();
    }

    @Test
    public void galmeLixOnFlipPhone() throws Exception {
        deviceForm("flip");
        String video = videoAsset("GalmeLix", "content/video.mp4");
        boxAssets.put(video, new byte[256]);
        boxAssets.put(videoAsset("GalmeLix", "anim_config.json"),
                "{\"videoFrameCount\":60,\"videoFrameCountFlip\":30,\"screenOnStiffness\":2.0,\"screenOnDamping\":1.0,\"startVecMul\":2.4}".getBytes(StandardCharsets.UTF_8));
        videoTrack(installBoxPackage(), video, 2_000_000L);
        deviceDecoder();
        apply("GalmeLix");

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
        assertFalse(engine.prepared);
        // A fingerprint press on the dark main screen starts the unfold animation at once.
        host.command("offFingerprintUnlock", 1, null);
        assertTrue(engine.mIsFingerPress);
        assertTrue(engine.prepared);
        assertEquals(engine.player.indexToTimeUs(60), engine.targetFrameTime);
        screen(Display.STATE_ON);
        assertTrue(engine.screenOn);

        host.setVisibility(false);
        host.destroy();
        assertNull(host.service.currentEngine);
        assertEquals(0, host.service.liveEngineCount);
    }

    @Test
    public void flashCard() throws Exception {
        apply("FlashCard");
        WallpaperHost<FlashCard> host = new WallpaperHost<>(FlashCard.class).attach(false);
        assertNotNull(host.engine);
        host.setVisibility(true);
        host.command("android.wallpaper.wakingup", wakeExtras());
        host.setVisibility(false);
        host.destroy();
    }

    @Test
    public void graphics() throws Exception {
        apply("Graphics");
        WallpaperHost<Graphics> host = new WallpaperHost<>(Graphics.class).attach(false);
        assertNotNull(host.engine);
        host.setVisibility(true);
        host.command("android.wallpaper.wakingup", wakeExtras());
        host.setVisibility(false);
        host.destroy();
    }

    @Test
    public void keyguardSlide() throws Exception {
        String video = videoAsset("KeyguardSlide", "content/video.mp4");
        boxAssets.put(video, new byte[256]);
        videoTrack(installBoxPackage(), video, 2_000_000L);
        deviceDecoder();
        apply("KeyguardSlide");

        WallpaperHost<KeyguardSlide> host = new WallpaperHost<>(KeyguardSlide.class).attach(false);
        assertNotNull(host.engine);
        host.setVisibility(true);
        host.command("android.wallpaper.wakingup", wakeExtras());
        host.setVisibility(false);
        host.destroy();
    }

    @Test
    public void foldAngleOnFoldable() throws Exception {
        deviceForm("foldable");
        String video = videoAsset("FoldAngle", "content/video.mp4");
        boxAssets.put(video, new byte[256]);
        videoTrack(installBoxPackage(), video, 2_000_000L);
        deviceDecoder();
        apply("FoldAngle");

        WallpaperHost<FoldAngle> host = new WallpaperHost<>(FoldAngle.class).attach(false);
        assertNotNull(host.engine);
        host.setVisibility(true);
        host.command("android.wallpaper.wakingup", wakeExtras());
        host.setVisibility(false);
        host.destroy();
    }
}
