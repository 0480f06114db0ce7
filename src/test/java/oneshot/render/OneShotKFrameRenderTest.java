package oneshot.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.AodConfigureBean;
import com.vivo.livewallpaper.box.protocol.bean.ImageBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.OneShot0;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.evtato.BoxResourceManager;
import app.galmelix.WallpaperEngineBase;
import app.wallpaper.ActivityObserverManager;
import app.wallpaper.GsonUtil;
import mediaplayer.GLImage;

/**
 * The one-shot renderer's rules behind its screen commands: where the AOD centre lands (design
 * offset scaled to the screen, clamped to the video's travel) and which still frame a screen-off
 * leaves on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OneShotKFrameRenderTest {
    private static final int RES_ID = 7;

    private WallpaperHost<OneShot0> host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.destroy();
        }
        BoxResourceManager.instance = null;
    }

    /** Installs the box package with the one-shot wallpaper's configs and applies it, then starts the engine. */
    private OneShotKFrameRender start() throws Exception {
        return start(false);
    }

    /** With video, the package also brings the wallpaper's video, as the phone's extractor reads it. */
    private OneShotKFrameRender start(boolean video) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AodConfigureBean aod = new AodConfigureBean();
        aod.designWidth = 1080;
        aod.designOffsetY = 60;
        aod.imageInfo = new ImageBean();
        aod.imageInfo.width = 400;
        AnimConfigBean anim = new AnimConfigBean();
        anim.videoData.totalFrameCount = 600;
        anim.videoData.aod2lockEndFrameIndex = 29;
        List<String> assets = new ArrayList<>(List.of(
                BoxResourceManager.getSystemVideoPath(RES_ID, "OneShot", "animation/local_aod_config.json"), GsonUtil.GSON.toJson(anim),
                BoxResourceManager.getSystemVideoPath(RES_ID, "OneShot", "aod/aod_configure.json"), GsonUtil.GSON.toJson(aod)));
        String videoAsset = BoxResourceManager.getSystemVideoPath(RES_ID, "OneShot", "content/video.mp4");
        if (video) {
            assets.add(videoAsset);
            assets.add("video");
        }
        installBoxPackage(assets.toArray(new String[0]));
        if (video) {
            AssetPackages.videoTrack(context.createPackageContext("com.vivo.livewallpaper.evtato", Context.CONTEXT_IGNORE_SECURITY),
                    videoAsset, 2_000_000L);
        }
        ThemeApplyBean apply = new ThemeApplyBean();
        apply.id = new SourceIdBean();
        apply.id.resId = RES_ID;
        apply.id.innerId = RES_ID;
        apply.service = "com.vivo.livewallpaper.box.wallpaper.OneShot0";
        String json = GsonUtil.GSON.toJson(apply);
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info", json);
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock", json);
        host = new WallpaperHost<>(OneShot0.class).attach(false);
        WallpaperEngineBase engine = (WallpaperEngineBase) host.service.activeEngines.get(0);
        return (OneShotKFrameRender) engine.app.renderer;
    }

    private static void installBoxPackage(String... assets) throws IOException {
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"), assets);
        BoxResourceManager.instance = null;
    }

    @Test
    public void aodCentreIsScaledToTheScreenAndClampedToTheVideoTravel() throws Exception {
        OneShotKFrameRender render = start();
        float scale = render.mEnv.getScreenSize().getWidth() / 1080f;

        render.updateCenter(true, false);
        assertEquals(60 / scale, render.mCenterY, 0.01f);
        // The preview takes the preview offset instead of the design one.
        render.mAodConfig.previewOffsetY = 20;
        render.updateCenter(true, true);
        assertEquals(20 / scale, render.mCenterY, 0.01f);

        render.mAodConfig.designOffsetY = 100000;
        render.updateCenter(true, false);
        assertEquals(render.mAnimConfig.videoData.wallpaperUpOffsetY, render.mCenterY, 0f);
        render.mAodConfig.designOffsetY = -100000;
        render.updateCenter(true, false);
        assertEquals(-render.mAnimConfig.videoData.wallpaperDownOffsetY, render.mCenterY, 0f);
    }

    @Test
    public void screenOffShowsTheLockStillOnceAndTheFirstFrameWhenOneShotIsOn() throws Exception {
        OneShotKFrameRender render = start();
        // Created while the keyguard is not locked: the renderer starts on the home screen.
        assertTrue(render.mScreenOnOff);
        assertTrue(render.mUnLock);

        render.screenOff(0);
        assertFalse(render.mScreenOnOff);
        assertFalse(render.mUnLock);
        assertTrue(render.mIsLockFrameVisible);
        // The lock still is the first frame after the AOD-to-lock segment.
        assertEquals(30, render.mVideoPlayer.lastRenderedIndex);

        // A second screen-off while off and locked changes nothing.
        render.mVideoPlayer.lastRenderedIndex = 5;
        render.screenOff(0);
        assertEquals(5, render.mVideoPlayer.lastRenderedIndex);

        // With the one-shot animation switched on, screen-off rewinds to the first frame.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "vivo_wallpaper_animation_status", 1);
        render.mUnLock = true;
        render.screenOff(0);
        assertEquals(0, render.mVideoPlayer.lastRenderedIndex);
    }

    /**
     * A load before the GL surface has made the video texture sets no decoder up and leaves the
     * player unloaded; the first load after the texture is made creates the decoder.
     */
    @Test
    public void loadBeforeTheVideoTextureLeavesThePlayerToTheNextLoad() throws Exception {
        OneShotKFrameRender render = start(true);
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication(), render,
                render.mVideoPlayer.resourceId, render.mVideoPlayer.videoPath, render.mVideoPlayer.sourceName);
        player.load();
        assertFalse(player.isLoaded());

        player.videoImage = new GLImage(render, 1080, 2400);
        player.load();
        assertTrue(player.isLoaded());
        assertNotNull(player.surfaceTexture);
    }

    /** Once destroyed, the renderer no longer hears the activity events that its create signed it up for. */
    @Test
    public void destroyedRendererHearsNoMoreActivityEvents() throws Exception {
        OneShotKFrameRender render = start();
        host.destroy();
        host = null;

        new ActivityObserverListener(2, ActivityObserverManager.getInstance())
                .onActivityPaused(1, 1, new ComponentName("com.example", "com.example.PausedActivity"));
        assertNull(render.currentActivity);
    }
}
