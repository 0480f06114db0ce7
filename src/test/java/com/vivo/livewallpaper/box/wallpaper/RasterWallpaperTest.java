/*
 * Tests the raster wallpaper services Raster0 and Raster00 and the custom data helper they read
 * from. The helpers lay out an edited theme as the theme app and raster plugin leave it: a
 * RasterCustomDataBean JSON under content/, dump_imgs.json and small JPEGs or a video under
 * content/res, and an apply record in Settings pointing at that template. Each test then attaches
 * a service and checks which renderer, effect controller and configure object were chosen, or
 * drives sleep, wake, keyguard and depth-service callbacks and redraws through them.
 * ShadowCommittedDisplay is installed for the whole class.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.WallpaperApplication;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataApplyHelper;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.ShadowCommittedDisplay;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.wallpaper.VideoDofCallback;
import com.vivo.wallpaper.VideoDofCallbackStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config2.SourceConfig;
import app.eldabex.EldaBexController;
import app.galmelix.RasterEngine;
import app.keyguard.SurfaceCallback;
import app.wallpaper.GsonUtil;
import raster.effect.RIEffectController;
import raster2.RasterImageRender;
import raster2.RasterQuabeTro;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommittedDisplay.class)
public class RasterWallpaperTest {
    private static final String RASTER0 = "com.vivo.livewallpaper.box.wallpaper.Raster0";
    /**
     * An id in the edited range (200000000 and up), so the data is read from the template folder,
     * not the box package.
     */
    private static final int RES_ID = 200000123;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The theme's template folder, as the theme app unpacks a downloaded resource. */
    private static File template() {
        return new File(context().getDataDir(), "apk_res/" + RES_ID);
    }

    /**
     * Writes the custom data the raster plugin exports for a page (its bean as json) under the
     * file name the theme app gives that page, and the dumped files the editor made.
     */
    private static void exportCustomData(String fileName, String service, String resType, int resNum) throws IOException {
        RasterCustomDataBean customData = new RasterCustomDataBean();
        customData.setService(service);
        customData.setResType(resType);
        customData.setResNum(resNum);
        customData.setStyleId(1);
        File content = new File(template(), "content");
        File res = new File(content, "res");
        // mkdirs returns false when the folder exists, which happens on the second export in one
        // test.
        assertTrue(res.mkdirs() || res.isDirectory());
        write(new File(content, fileName), GsonUtil.GSON.toJson(customData));
        // Written on every call with the same content, so a later export leaves it unchanged.
        write(new File(res, "dump_imgs.json"), "{\"width\":1080,\"height\":2400,\"useprefix\":false}");
        String[] names = {"user_lock.jpg", "user_lock_1.jpg", "user_lock_2.jpg"};
        // One JPEG per resNum, only for image data; names has three entries, so image exports take
        // resNum of at most 3.
        for (int i = 0; i < resNum && "image".equals(resType); i++) {
            writeJpeg(new File(res, names[i]));
        }
        // Video data gets a still frame and a file whose content is the text mp4; only the paths
        // are asserted.
        if ("video".equals(resType)) {
            writeJpeg(new File(res, "origin_lock_video.jpg"));
            write(new File(res, "origin_lock.mp4"), "mp4");
        }
    }

    /** The apply record the theme app writes into Settings for the applied wallpaper. */
    private static String applyRecord(String service, int isDeepOpened) {
        // resId and innerId are both RES_ID and isBlurOpen is always 1; isDeepOpened is the switch
        // the tests vary, and the test passing 0 is the one that gets RasterQuabeTro with
        // mIsDeepOpen set.
        ThemeApplyBean apply = new ThemeApplyBean();
        apply.id = new SourceIdBean();
        apply.id.resId = RES_ID;
        apply.id.innerId = RES_ID;
        apply.service = service;
        apply.templatePath = template().getPath() + "/";
        apply.isDeepOpened = isDeepOpened;
        apply.isBlurOpen = 1;
        return GsonUtil.GSON.toJson(apply);
    }

    private static void applyOnLockScreen(String resType, int resNum, int isDeepOpened) throws IOException {
        // Lock page only: the file lv_custom_data.json and the lock settings key.
        exportCustomData("lv_custom_data.json", RASTER0, resType, resNum);
        Settings.Secure.putString(context().getContentResolver(), "wallpaper_apply_info_lock", applyRecord(RASTER0, isDeepOpened));
    }

    private static void write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeJpeg(File file) throws IOException {
        // 108 by 240 pixels, a tenth of the 1080 by 2400 size in dump_imgs.json, compressed as
        // JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static RasterImageRender renderer(WallpaperHost<? extends Raster> host) {
        // Takes the first active engine; each test attaches one service at a time.
        RasterEngine engine = (RasterEngine) host.service.activeEngines.get(0);
        return (RasterImageRender) engine.app.renderer;
    }

    @Test
    public void rasterEngineRunsThroughItsLifecycle() throws Exception {
        // The Robolectric application is the app's WallpaperApplication, so code reading
        // WallpaperApplication.instance sees the test context.
        assertSame(RuntimeEnvironment.getApplication(), WallpaperApplication.instance);
        applyOnLockScreen("image", 2, 1);
        WallpaperHost<Raster0> host = new WallpaperHost<>(Raster0.class).attach(false);
        assertNotNull(host.engine);
        assertEquals(1, host.service.activeEngines.size());
        RasterImageRender renderer = renderer(host);
        // With isDeepOpened 1 the plain image renderer is used rather than RasterQuabeTro.
        assertFalse(renderer instanceof RasterQuabeTro);
        assertTrue(renderer.effectCtrl instanceof RIEffectController);
        // Two images exported, two dump paths in the configure.
        assertEquals(2, ((RIEffectConfigure) renderer.configure).getDumpImgPathList().size());
        RIEffectController effect = (RIEffectController) renderer.effectCtrl;
        host.setVisibility(true);
        // Visibility is forwarded to the effect's process animator in both directions.
        assertTrue(effect.processAnimator.visible);
        host.setVisibility(false);
        assertFalse(effect.processAnimator.visible);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void sleepWakeAndUnlockUnderTheKeyguardDriveTheTransitions() throws Exception {
        applyOnLockScreen("image", 2, 1);
        // Locked before attach, so the engine starts under the keyguard and stays locked through
        // the wake.
        shadowOf(context().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WallpaperHost<Raster0> host = new WallpaperHost<>(Raster0.class).attach(false);
        RasterImageRender renderer = renderer(host);
        host.setVisibility(true);
        assertFalse(renderer.mIsUnlock);
        host.command("android.wallpaper.goingtosleep", new Bundle());
        // goingtosleep with an empty bundle still marks the screen-off as done.
        assertTrue(renderer.screenOffDone);
        Bundle wake = new Bundle();
        // The platform's power-button wake reason, passed under the pmWakeReason key.
        wake.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
        host.command("android.wallpaper.wakingup", wake);
        // Woken under the keyguard: the lock transition plays and the screen-off mark is used up.
        assertFalse(renderer.screenOffDone);
        assertFalse(renderer.mIsUnlock);
        // Once the lock images are decoded the raster layer is shown, and the next frame draws it
        // with the style's image and shader from the app's assets.
        RIEffectController effect = (RIEffectController) renderer.effectCtrl;
        // The images are decoded off the main thread, so the layer's enabled flag is polled.
        assertTrue(WallpaperHost.awaitGl(() -> effect.visibility.enabled));
        RasterEngine engine = (RasterEngine) host.service.activeEngines.get(0);
        CountDownLatch drawn = new CountDownLatch(1);
        ((SurfaceHolder.Callback2) engine.stateHolder.second).surfaceRedrawNeededAsync((SurfaceHolder) engine.stateHolder.first, drawn::countDown);
        // The runnable fires once the redraw has finished; only then is the raster image's texture
        // checked.
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        assertNotNull(effect.scene.renderNode.rasterDraw.rasterImage.getTexture());
        shadowOf(context().getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        Bundle keyguard = new Bundle();
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        // isUnlock flips right after the keyguard command reports keyguard_showing false with the
        // shadow unlocked.
        assertTrue(renderer.mIsUnlock);
        host.destroy();
    }

    @Test
    public void depthOpenedInTheApplyRecordPicksTheDepthRenderer() throws Exception {
        applyOnLockScreen("image", 2, 0);
        // The keyguard's video depth service, which the depth renderer binds for its surfaces.
        List<Integer> keyguardCalls = new ArrayList<>();
        // A one-slot array lets the anonymous Binder hand back the callback binder it receives.
        IBinder[] surfaceCallback = new IBinder[1];
        Binder keyguardService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every transaction code is recorded; the test later checks that codes 2 and 3
                // were seen.
                keyguardCalls.add(code);
                // Code 2 carries the callback registration: the interface token is checked and the
                // strong binder that follows is kept.
                if (code == 2) {
                    data.enforceInterface("com.vivo.wallpaper.IVideoDOFService");
                    surfaceCallback[0] = data.readStrongBinder();
                }
                // One-way calls have no reply parcel, so the no-exception header is written only
                // when one exists.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
        };
        // The shadow returns this Binder only for an intent equal to the one the renderer binds
        // with: this action, package, class, and the app's package name as type.
        Intent bind = new Intent("com.vivo.systemuiplugin.keyguard.video.dof")
                .setPackage("com.android.systemui")
                .setClassName("com.android.systemui", "com.vivo.wallpaper.VideoDOFService")
                .setType(context().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), keyguardService);
        // Locked before attach, so the wake below happens under the keyguard.
        shadowOf(context().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        WallpaperHost<Raster0> host = new WallpaperHost<>(Raster0.class).attach(false);
        RasterImageRender renderer = renderer(host);
        assertTrue(renderer instanceof RasterQuabeTro);
        assertTrue(renderer.mIsDeepOpen);
        // Connected: the renderer registered its surface callback with the keyguard.
        assertTrue(keyguardCalls.contains(2));
        // Woken under the keyguard, it asks for the foreground and background surfaces.
        host.setVisibility(true);
        host.command("android.wallpaper.goingtosleep", new Bundle());
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", PowerManager.WAKE_REASON_POWER_BUTTON);
        host.command("android.wallpaper.wakingup", wake);
        assertTrue(keyguardCalls.contains(3));
        // The captured binder is wrapped as the renderer's callback, and both surfaces are
        // delivered as the keyguard would, each backed by its own SurfaceTexture.
        VideoDofCallback keyguard = VideoDofCallbackStub.asInterface(surfaceCallback[0]);
        keyguard.onFgSurfaceCreated(new Surface(new SurfaceTexture(1)));
        keyguard.onBgSurfaceCreated(new Surface(new SurfaceTexture(2)));
        // Lets the surface callbacks reach the renderer before the redraw.
        WallpaperHost.idle();
        // The next frame is drawn into the wallpaper, then the background, then the foreground.
        RasterEngine engine = (RasterEngine) host.service.activeEngines.get(0);
        CountDownLatch drawn = new CountDownLatch(1);
        ((SurfaceCallback) engine.stateHolder.second).surfaceRedrawNeededAsync((SurfaceHolder) engine.stateHolder.first, drawn::countDown);
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        // surfaceType is read after the draw with both surfaces delivered.
        assertEquals(3, renderer.configure.surfaceType);
        host.destroy();
    }

    @Test
    public void videoCustomDataDrivesTheVideoEffect() throws Exception {
        // One video, depth flag 1.
        applyOnLockScreen("video", 1, 1);
        WallpaperHost<Raster0> host = new WallpaperHost<>(Raster0.class).attach(false);
        RasterImageRender renderer = renderer(host);
        // Video data switches the effect controller to EldaBexController and the configure to
        // EldaBexConfigure.
        assertTrue(renderer.effectCtrl instanceof EldaBexController);
        EldaBexConfigure configure = (EldaBexConfigure) renderer.configure;
        // Both paths point at the files exportCustomData wrote for video data.
        assertTrue(configure.videoPath.path.endsWith("content/res/origin_lock.mp4"));
        assertTrue(configure.imagePath.path.endsWith("content/res/origin_lock_video.jpg"));
        host.destroy();
    }

    @Test
    public void foldDeviceWithoutSecondScreenDataStartsWithTheMainScreensImages() throws Exception {
        // A foldable also reads the second screen's custom data; the theme exported none here.
        applyOnLockScreen("image", 2, 1);
        // The override makes the device report as foldable; with no second-screen page exported
        // the configure still holds the main page's two images.
        ShadowSystemProperties.override("ro.vivo.device.type", "foldable");
        WallpaperHost<Raster0> host = new WallpaperHost<>(Raster0.class).attach(false);
        assertEquals(2, ((RIEffectConfigure) renderer(host).configure).getDumpImgPathList().size());
        host.destroy();
    }

    @Test
    public void customDataIsTakenFromTheLockPageOfTheMatchingServiceOnly() throws Exception {
        // The config carries the id and, in its name field, the template path with a trailing
        // slash.
        SourceConfig info = new SourceConfig();
        info.sourceId = new SourceIdBean();
        info.sourceId.resId = RES_ID;
        info.sourceId.innerId = RES_ID;
        info.name = template().getPath() + "/";
        // The desk page alone is used when there is no lock page.
        exportCustomData("lv_custom_data_desk.json", RASTER0, "image", 3);
        // Each case builds a new helper and calls reset; the name passed is ...Raster while the
        // data names Raster0, and that still counts as matching.
        RasterCustomDataApplyHelper helper = new RasterCustomDataApplyHelper(context(), null, 3);
        helper.reset(info, "com.vivo.livewallpaper.box.wallpaper.Raster");
        assertEquals(3, helper.getCustomData().getResNum());
        // Three images exported to the desk page, three dump paths returned.
        assertEquals(3, helper.getDumpImgPathList().size());
        // The lock page wins over the desk page.
        exportCustomData("lv_custom_data.json", RASTER0, "video", 1);
        helper = new RasterCustomDataApplyHelper(context(), null, 3);
        helper.reset(info, "com.vivo.livewallpaper.box.wallpaper.Raster");
        assertEquals("video", helper.getCustomData().getResType());
        assertTrue(helper.getVideoPath().endsWith("content/res/origin_lock.mp4"));
        // Data exported for another wallpaper is not applied: the default image data is.
        helper = new RasterCustomDataApplyHelper(context(), null, 3);
        helper.reset(info, "com.vivo.livewallpaper.box.wallpaper.Sticker");
        // With Sticker the exported data is ignored and the helper reports image data with resNum
        // 2.
        assertEquals("image", helper.getCustomData().getResType());
        assertEquals(2, helper.getCustomData().getResNum());
        // A bundled resource (id below 200000000) carries no custom data.
        info.sourceId.resId = 1001;
        helper = new RasterCustomDataApplyHelper(context(), null, 3);
        helper.reset(info, "com.vivo.livewallpaper.box.wallpaper.Raster");
        assertEquals(2, helper.getCustomData().getResNum());
        assertTrue(helper.getDumpImgPathList().isEmpty());
    }

    @Test
    public void deskVariantFindsItsRecordInTheDeskApplyInfo() throws Exception {
        String raster00 = "com.vivo.livewallpaper.box.wallpaper.Raster00";
        // Raster00's data goes to the desk page only, with three images.
        exportCustomData("lv_custom_data_desk.json", raster00, "image", 3);
        // The lock screen shows another wallpaper; Raster00 is applied on the desk.
        Settings.Secure.putString(context().getContentResolver(), "wallpaper_apply_info_lock", applyRecord(RASTER0, 1));
        // The desk record is written to Settings.System, while the lock record above went to
        // Settings.Secure.
        Settings.System.putString(context().getContentResolver(), "wallpaper_apply_info", applyRecord(raster00, 1));
        WallpaperHost<Raster00> host = new WallpaperHost<>(Raster00.class).attach(false);
        RasterImageRender renderer = renderer(host);
        // Three paths show that Raster00 read the desk page and its desk record, not the lock
        // record naming Raster0.
        assertEquals(3, ((RIEffectConfigure) renderer.configure).getDumpImgPathList().size());
        host.destroy();
    }
}
