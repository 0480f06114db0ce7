/*
 * Covers LightShadow01 three ways. First as the applied lock-screen wallpaper, run through a drawn
 * frame, screen-off and keyguard unlock. Then as a preview, which must take the picker's preview
 * record over the applied one. Last, Lock2AodAnimation alone, driven by a single frame change. The
 * first two begin with WallpaperHost.freshProcess and write their Settings records before attach,
 * since the engine takes its resource id and mode from those records.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.box.testing.AssetPackages;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.videoAnim.bean.AnimConfigBean;
import app.aod.Lock2AodAnimation;
import app.keyguard.SurfaceCallback;
import lightshadow3.LightShadowPreviewRender;
import lightshadow3.LightShadowRender;
import pelviMex.WallpaperHolder;
import wallpaper2.WallpaperAppBase;
import wallpaper2.WallpaperEngineBase;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightShadowTest {
    @Test
    public void lightShadowEngineRuns() throws Exception {
        WallpaperHost.freshProcess();
        // The resource box ships the wallpaper's files: its gear type and its animation frames.
        String dir = "box/LightShadow_7/livewallpaper/video_livewallpaper/";
        // The _7 in the LightShadow_7 folder matches resId 7 in the apply record.
        AssetPackages.install("com.vivo.livewallpaper.evtato",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "evtato.apk"),
                dir + "configure/wallpaper.json", "{\"gearType\":\"nightMode\"}",
                dir + "animation/animation_data.json", "{\"videoData\":{\"totalFrameCount\":180,\"aod2lockEndFrameIndex\":89}}",
                dir + "content/picture/light_end.astc", AssetPackages.ASTC_8X8);
        // The theme app records the applied lock-screen wallpaper: its service and resource id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.LightShadow01\",\"applyType\":3}");
        WallpaperHost<LightShadow01> host = new WallpaperHost<>(LightShadow01.class).attach(false);
        LightShadowRender render = (LightShadowRender) host.service.engine.app.renderer;
        // The engine took its resource from the applied record.
        assertEquals(7, host.service.engine.app.dataManager.getSourceIdBean().resId);
        // The gearType nightMode in wallpaper.json turns on enableNightMode.
        assertTrue(host.service.engine.app.controller.config.enableNightMode);
        assertEquals(180, render.animConfig.videoData.totalFrameCount);
        // totalFrameCount 180 from animation_data.json reaches both the parsed config and the
        // video player.
        assertEquals(180, render.videoPlayer.frameCount);
        // Before any screen or keyguard event the renderer starts unlocked.
        assertTrue(render.isUnlock);
        host.setVisibility(true);
        // Its GL thread draws the frame, the end image taken from the resource box.
        CountDownLatch drawn = new CountDownLatch(1);
        ((SurfaceCallback) host.service.engine.stateHolder.second).surfaceRedrawNeededAsync(
                (SurfaceHolder) host.service.engine.stateHolder.first, drawn::countDown);
        // A bounded wait, so the test fails instead of hanging if no frame is drawn.
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        assertNotNull(render.endFrameView.image.getTexture());

        // The screen goes off: the display reports its state and the wallpaper locks.
        Display display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setState(Display.STATE_OFF);
        WallpaperHost.idle();
        assertFalse(render.isScreenOn);
        // Screen-off both clears isScreenOn and locks the renderer.
        assertFalse(render.isUnlock);

        // A keyguard command saying the keyguard is gone unlocks.
        Bundle keyguard = new Bundle();
        // keyguard_showing false is what sets both isScreenOn and isUnlock back to true.
        keyguard.putBoolean("keyguard_showing", false);
        host.command("com.vivo.systemui.keyguard", keyguard);
        assertTrue(render.isScreenOn);
        assertTrue(render.isUnlock);

        host.setVisibility(false);
        host.destroy();
        // Destroy removes the renderer's keyguard listener, and the service ends with no active
        // engines.
        assertNull(render.keyguardListener);
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void previewTakesThePreviewRecord() throws Exception {
        WallpaperHost.freshProcess();
        // The theme picker records what it previews; the applied record is another wallpaper.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The preview record goes to Settings.System while the applied record sits in
        // Settings.Secure. The two name resource 9 and resource 7.
        Settings.System.putString(resolver, "wallpaper_preview_info",
                "{\"id\":{\"resId\":9,\"innerId\":9},\"service\":\"com.vivo.livewallpaper.box.wallpaper.LightShadow01\",\"previewType\":2}");
        Settings.Secure.putString(resolver, "wallpaper_apply_info_lock",
                "{\"id\":{\"resId\":7,\"innerId\":7},\"service\":\"com.vivo.livewallpaper.box.wallpaper.LightShadow01\"}");
        // attach(true), the only call here with true, yields a preview renderer.
        WallpaperHost<LightShadow01> host = new WallpaperHost<>(LightShadow01.class).attach(true);
        WallpaperAppBase app = ((WallpaperEngineBase) host.service.activeEngines.get(0)).app;
        assertTrue(app.renderer instanceof LightShadowPreviewRender);
        // The preview's resource id 9 wins over the applied 7, and previewType 2 becomes wallpaper
        // mode 2.
        assertEquals(9, app.dataManager.getSourceIdBean().resId);
        assertEquals(2, app.dataManager.getWallpaperMode());
        host.setVisibility(true);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void lockToAodFinishesOnTheAodEndFrame() {
        // Lock-to-AOD eases down from the lock frame, 89, to the AOD end frame, 30 here.
        AnimConfigBean config = new AnimConfigBean();
        // The animation runs from frame 89 down to frame 30.
        config.videoData.aod2lockEndFrameIndex = 89;
        config.videoData.aodEndFrameIndex = 30;
        Lock2AodAnimation lockToAod = new Lock2AodAnimation(new WallpaperHolder(), config);
        boolean[] finished = {false};
        // The callback is set before any frame arrives, so the single call below is what must fire
        // it.
        lockToAod.callback = () -> finished[0] = true;
        // A frame change straight to 30, the AOD end frame, is enough to finish the animation.
        lockToAod.onFrameChanged(30);
        assertTrue(finished[0]);
    }
}
