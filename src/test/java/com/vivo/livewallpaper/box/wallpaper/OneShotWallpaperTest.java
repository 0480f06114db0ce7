/*
 * Runs the OneShot0, LargerOneShot, StyleOneShot and CustomOneShot services against resources each
 * test lays out itself. Bundled resources go into a generated box package through
 * installBoxPackage, with paths from BoxResourceManager.getSystemVideoPath and JSON built from the
 * config beans; edited resources are written as files under the app's apk_res/<id> template
 * folder. applyTheme stores one apply record under both the desk and lock settings keys, the host
 * attaches the service, and each test checks that the renderer loaded the values it was given
 * before driving screen commands. BoxResourceManager.instance is process-wide, so it is cleared
 * after every install and after every test.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.protocol.bean.ImageBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import com.vivo.livewallpaper.box.wallpaper.style.bean.StyleBean;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.evtato.BoxResourceManager;
import app.galmelix.WallpaperEngineBase;
import app.galmelix.WallpaperServiceBase;
import app.keyguard.WallpaperGLView;
import app.wallpaper.GsonUtil;
import app.wallpaper.preview.CustomOneshotRender;
import app.wallpaper.preview2.StyleRender;
import oneshot.render.OneShotKFrameRender;
import render.node2.ImageNode;

@RunWith(RobolectricTestRunner.class)
public class OneShotWallpaperTest {
    /** Ids below 200000000 are resources bundled in the box package's assets. */
    private static final int RES_ID = 7;
    /** Ids from 200000000 on are themes the user made or downloaded; their data sits in a template folder. */
    private static final int EDITED_RES_ID = 200000007;

    /** The resource manager is process-wide: let the next test open its own box package. */
    @After
    public void forgetBoxPackage() {
        BoxResourceManager.instance = null;
    }

    /**
     * Installs the box resource package (com.vivo.livewallpaper.evtato) holding the given assets,
     * as the device ships it; the manager opens it on its next use.
     */
    private static void installBoxPackage(String... assets) throws IOException {
        // The assets arrive as alternating path and content, as the calls below pass them: path,
        // text, path, text.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"), assets);
        // Cleared again after installing so a manager already opened in this test does not keep
        // reading the previous package.
        BoxResourceManager.instance = null;
    }

    private static String videoAsset(String type, String name) {
        // Every asset uses RES_ID, the same id applyTheme writes, so the engine looks in the
        // folder the files were put in.
        return BoxResourceManager.getSystemVideoPath(RES_ID, type, name);
    }

    /**
     * Only designWidth differs between tests (1080, 1200, 1260), so each test can tell from the
     * renderer's AOD config that its own file was read; designOffsetY and the image width stay at
     * 300 and 400.
     */
    private static String aodConfigure(int designWidth) {
        AodConfigureBean aod = new AodConfigureBean();
        aod.designWidth = designWidth;
        aod.designOffsetY = 300;
        aod.imageInfo = new ImageBean();
        aod.imageInfo.width = 400;
        return GsonUtil.GSON.toJson(aod);
    }

    /**
     * The frame count marks which animation config was read: 600, 500 and 700 in the three tests
     * that install one.
     */
    private static String animConfig(int totalFrames) {
        AnimConfigBean anim = new AnimConfigBean();
        anim.videoData.totalFrameCount = totalFrames;
        return GsonUtil.GSON.toJson(anim);
    }

    /** Writes the theme app's apply record naming the service, for desk and lock. */
    private static void applyTheme(String service, int resId, int innerId, String templatePath) {
        // The same JSON goes to both keys; templatePath is null for bundled resources and the
        // template folder with a trailing slash for edited ones.
        ThemeApplyBean apply = new ThemeApplyBean();
        apply.id = new SourceIdBean();
        apply.id.resId = resId;
        apply.id.innerId = innerId;
        apply.service = service;
        apply.templatePath = templatePath;
        String json = GsonUtil.GSON.toJson(apply);
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info", json);
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock", json);
    }

    /** The engine the system attached, as the service keeps it. */
    private static WallpaperEngineBase engineOf(WallpaperHost<? extends WallpaperServiceBase> host) {
        // Exactly one active engine is required, so the returned engine is the one the host
        // attached and its app and stateHolder are what the tests read.
        assertNotNull(host.engine);
        assertEquals(1, host.service.activeEngines.size());
        return (WallpaperEngineBase) host.service.activeEngines.get(0);
    }

    private static Bundle extras(String key, int value) {
        Bundle extras = new Bundle();
        extras.putInt(key, value);
        return extras;
    }

    @Test
    public void oneShotEngineRunsOnItsAppliedResource() throws Exception {
        // Three assets: the animation config with 600 frames, the AOD config with design width
        // 1080, and the end frame as the ASTC 8x8 data AssetPackages provides.
        installBoxPackage(
                videoAsset("OneShot", "animation/local_aod_config.json"), animConfig(600),
                videoAsset("OneShot", "aod/aod_configure.json"), aodConfigure(1080),
                videoAsset("OneShot", "content/end_frame.astc"), AssetPackages.ASTC_8X8);
        // A bundled resource: innerId equals resId and there is no template path.
        applyTheme("com.vivo.livewallpaper.box.wallpaper.OneShot0", RES_ID, RES_ID, null);
        WallpaperHost<OneShot0> host = new WallpaperHost<>(OneShot0.class).attach(false);
        WallpaperEngineBase engine = engineOf(host);
        OneShotKFrameRender render = (OneShotKFrameRender) engine.app.renderer;
        assertEquals(RES_ID, engine.app.dataManager.getSourceIdBean().resId);
        // Both values come from the two JSON assets installed above.
        assertEquals(1080, render.mAodConfig.designWidth);
        assertEquals(600, render.mAnimConfig.videoData.totalFrameCount);
        host.setVisibility(true);
        // The GL thread draws the end frame, read from the box package's assets.
        CountDownLatch drawn = new CountDownLatch(1);
        ((WallpaperGLView) engine.stateHolder.second).surfaceRedrawNeededAsync((SurfaceHolder) engine.stateHolder.first, drawn::countDown);
        // surfaceRedrawNeededAsync runs its runnable when the redraw has finished, so the latch
        // waits up to 5 seconds before the end frame's texture is checked.
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        assertNotNull(((GLImage) render.mEndFrame.image).getTexture());
        // Status 2 is the screen going to AOD: the renderer leaves the screen-on, unlocked state.
        // Then it goes to sleep; waking up with no keyguard shows the home screen again.
        host.command("vivo_action_LIVE_WALLPAPER_ONE_SHOT_STATUS", extras("status", 2));
        assertFalse(render.mScreenOnOff);
        assertFalse(render.mUnLock);
        host.command("android.wallpaper.goingtosleep", extras("pmWakeReason", 1));
        // goingtosleep sets mIsActionScreenOff; the wake below clears it again.
        assertTrue(render.mIsActionScreenOff);
        host.command("android.wallpaper.wakingup", extras("pmWakeReason", 1));
        assertTrue(render.mScreenOnOff);
        assertTrue(render.mUnLock);
        assertFalse(render.mIsActionScreenOff);
        host.setVisibility(false);
        host.destroy();
    }

    @Test
    public void largerOneShotEngineRunsOnItsAppliedResource() throws Exception {
        // No end frame is installed here, and the host is never made visible, so this test checks
        // configuration only.
        installBoxPackage(
                videoAsset("LargerOneShot", "animation/local_aod_config.json"), animConfig(500),
                videoAsset("LargerOneShot", "aod/aod_configure.json"), aodConfigure(1200));
        applyTheme("com.vivo.livewallpaper.box.wallpaper.LargerOneShot", RES_ID, RES_ID, null);
        WallpaperHost<LargerOneShot> host = new WallpaperHost<>(LargerOneShot.class).attach(false);
        WallpaperEngineBase engine = engineOf(host);
        OneShotKFrameRender render = (OneShotKFrameRender) engine.app.renderer;
        // OneShot's app and renderer (whose screen commands oneShotEngineRunsOnItsAppliedResource
        // follows), configured from the LargerOneShot resource.
        assertEquals(1200, render.mAodConfig.designWidth);
        host.destroy();
        // Destroying the engine empties the service's activeEngines list.
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void styleOneShotEngineRunsOnItsAppliedResource() throws Exception {
        StyleBean style = new StyleBean();
        // Three styles, so a wake reason outside 15 and 11 can still resolve to the third video,
        // as the reason-7 command below checks.
        style.multiStyleCount = 3;
        installBoxPackage(
                videoAsset("StyleOneShot", "animation/local_aod_config.json"), animConfig(700),
                videoAsset("StyleOneShot", "aod/aod_configure.json"), aodConfigure(1260),
                videoAsset("StyleOneShot", "configure/wallpaper.json"), GsonUtil.GSON.toJson(style));
        applyTheme("com.vivo.livewallpaper.box.wallpaper.StyleOneShot", RES_ID, RES_ID, null);
        WallpaperHost<StyleOneShot> host = new WallpaperHost<>(StyleOneShot.class).attach(false);
        WallpaperEngineBase engine = engineOf(host);
        StyleRender render = (StyleRender) engine.app.renderer;
        assertEquals(1260, render.aodConfig.designWidth);
        // The wake reason picks the style: 15 plays the second style's video, 11 the first, and
        // any other reason the third when there are three.
        host.setVisibility(true);
        host.command("android.wallpaper.wakingup", extras("pmWakeReason", 15));
        // The renderer keeps the raw wake reason it was given.
        assertEquals(15, render.wakeReason);
        // The video path is the assert message, so a failure shows which content folder was
        // chosen.
        assertTrue(render.videoPlayer.videoPath, render.videoPlayer.videoPath.endsWith("/content2/video.mp4"));
        host.command("android.wallpaper.wakingup", extras("pmWakeReason", 11));
        assertTrue(render.videoPlayer.videoPath, render.videoPlayer.videoPath.endsWith("/content/video.mp4"));
        host.command("android.wallpaper.wakingup", extras("pmWakeReason", 7));
        assertTrue(render.videoPlayer.videoPath, render.videoPlayer.videoPath.endsWith("/content3/video.mp4"));
        host.destroy();
    }

    @Test
    public void customOneShotEngineRunsOnItsAppliedCustomData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Same folder shape as an edited theme: data dir, apk_res, then the id.
        File template = new File(context.getDataDir(), "apk_res/" + EDITED_RES_ID);
        File content = new File(template, "content");
        // mkdirs returns false when the folder already exists, so an existing folder is accepted
        // too.
        assertTrue(content.mkdirs() || content.isDirectory());
        FireworkCustomDataBean custom = new FireworkCustomDataBean();
        custom.setService("com.vivo.livewallpaper.box.wallpaper.CustomOneShot");
        // Style 3 and inner id 2 are what the renderer is expected to take on as
        // fireworksIndexStyle and fireworksIndex.
        custom.setFireworkStyle(3);
        custom.setBgColorProgress(75);
        custom.setInnerId(2);
        Files.write(new File(content, "lv_custom_data.json").toPath(),
                GsonUtil.GSON.toJson(custom).getBytes(StandardCharsets.UTF_8));
        // The home screen's data is read too, but the lock screen's wins.
        custom.setFireworkStyle(5);
        // The desk file differs only in style 5, so the asserted style 3 shows the lock file was
        // used.
        Files.write(new File(content, "lv_custom_data_desk.json").toPath(),
                GsonUtil.GSON.toJson(custom).getBytes(StandardCharsets.UTF_8));
        // innerId 2 matches the custom data, and the template path gets a trailing slash.
        applyTheme("com.vivo.livewallpaper.box.wallpaper.CustomOneShot", EDITED_RES_ID, 2, template.getPath() + "/");
        WallpaperHost<CustomOneShot> host = new WallpaperHost<>(CustomOneShot.class).attach(false);
        WallpaperEngineBase engine = engineOf(host);
        CustomOneshotRender render = (CustomOneshotRender) engine.app.renderer;
        assertEquals(2, render.fireworksIndex);
        assertEquals(3, render.fireworksIndexStyle);
        // The fireworks scene of style 3 is the app's own; its firework image is bound when drawn.
        host.setVisibility(true);
        assertTrue(WallpaperHost.awaitGl(() -> render.scene != null && ((ImageNode) render.scene
                .findByPath("fireworksBlur/firework")).texture.image.getTexture() != null));
        // goingtosleep sets mActionScreenOffDone and wakingup clears it, each read right after the
        // command returns.
        host.command("android.wallpaper.goingtosleep", extras("pmWakeReason", 1));
        assertTrue(render.mActionScreenOffDone);
        host.command("android.wallpaper.wakingup", extras("pmWakeReason", 1));
        assertFalse(render.mActionScreenOffDone);
        host.destroy();
    }

    /** A firework theme applied as downloaded, never edited: its template holds no custom data. */
    @Test
    public void customOneShotEngineRunsWithoutCustomData() throws Exception {
        File template = new File(RuntimeEnvironment.getApplication().getDataDir(), "apk_res/" + EDITED_RES_ID);
        // Here mkdirs must return true: the folder is new for this test and stays empty apart from
        // content, yet the scene must still be built.
        assertTrue(new File(template, "content").mkdirs());
        applyTheme("com.vivo.livewallpaper.box.wallpaper.CustomOneShot", EDITED_RES_ID, 2, template.getPath() + "/");
        WallpaperHost<CustomOneShot> host = new WallpaperHost<>(CustomOneShot.class).attach(false);
        CustomOneshotRender render = (CustomOneshotRender) engineOf(host).app.renderer;
        host.setVisibility(true);
        assertTrue(WallpaperHost.awaitGl(() -> render.scene != null));
        host.destroy();
    }
}
