/*
 * Drives the Sticker, PririTra and TorlaVik wallpaper services end to end under Robolectric. Each
 * test writes JSON files into a template folder under the app's files dir. It then stores a
 * ThemeApplyBean as JSON in both Settings.Secure apply keys, attaches the service through
 * WallpaperHost and reads fields off the engine's renderer. The files and the apply record must
 * exist before attach, because the assertions made right after attach expect values taken from
 * them. PririTra builds its configuration on a background thread, so awaitConfigure has to run
 * before any of its configure fields are read.
 */
package com.vivo.livewallpaper.box.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.anim.TorlaVikRender;
import app.keyguard.SurfaceCallback;
import app.render4.AnimalPririTraRender;
import app.render4.CustomPririTraRender;
import app.render4.PririTraRender;
import app.sticker.StickerRender;

/**
 * The custom-data wallpapers (Sticker, PririTra, TorlaVik) as the system runs them: the theme app
 * has written the apply record naming the service and the edited template folder, the engine is
 * attached, shown, sent the screen commands and destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDataWallpaperEngineTest {

    @Test
    public void stickerEngineLoadsTheAppliedStickersAndFollowsTheScreen() throws Exception {
        // Each wallpaper type gets its own folder, files/custom/<type>, so tests for different
        // types never share template files.
        File template = template("Sticker");
        write(template, "content/lv_custom_data.json", "{\"colorType\":2,\"curLayout\":1}");
        // Two stickers at slots 0 and 1. bgColor -16776961 is the signed int form of 0xFF0000FF,
        // the value the background assertion compares against.
        write(template, "content/res/lv_sticker_data.json", "{\"service\":\"com.vivo.livewallpaper.box.wallpaper.Sticker\","
                + "\"bgMode\":1,\"bgColor\":-16776961,\"stickers\":[{\"slotIndex\":0,\"stickerId\":\"s1\",\"x\":0.5,\"y\":0.5,"
                + "\"scale\":1.0},{\"slotIndex\":1,\"stickerId\":\"s2\",\"x\":0.2,\"y\":0.8,\"scale\":0.5}]}");
        // The resource id 200000101 is at or above 200000000, so the template's custom data is
        // read rather than ignored.
        apply("Sticker", 200000101, 1001, template);

        WallpaperHost<Sticker> host = new WallpaperHost<>(Sticker.class).attach(false);
        // The cast only holds if the Sticker engine's app created a StickerRender as its renderer.
        StickerRender render = (StickerRender) host.service.engine.app.renderer;
        // The sticker list and bgColor come from lv_sticker_data.json, while colorType 2 comes
        // from lv_custom_data.json. Both files end up in the one stickerConfig.
        assertEquals(2, render.stickerConfig.stickerData.stickers.size());
        assertEquals(0xFF0000FF, render.stickerConfig.bgColor);
        assertEquals(2, render.stickerConfig.colorType);

        host.setVisibility(true);
        // goingtosleep sets actionScreenOffDone and wakingup clears it again, so the flag follows
        // the latest command.
        host.command("android.wallpaper.goingtosleep", wakeExtras());
        assertTrue(render.actionScreenOffDone);
        host.command("android.wallpaper.wakingup", wakeExtras());
        assertFalse(render.actionScreenOffDone);
        host.setVisibility(false);
        host.destroy();
        // Destroying the engine drops the renderer's scene, and the service's list of active
        // engines ends up empty.
        assertNull(render.scene);
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void pririTraEngineBuildsTheCustomTextSceneFromTheAppliedData() throws Exception {
        File template = template("PririTra");
        write(template, "content/lv_custom_data.json", "{\"textType\":5,\"supportCustom\":1}");
        apply("PririTra", 200000102, 1002, template);

        WallpaperHost<PririTra> host = new WallpaperHost<>(PririTra.class).attach(false);
        PririTraRender render = (PririTraRender) host.service.engine.app.renderer;
        // The configure fields may still be unset until the render thread has built them and the
        // main thread has handed them over.
        awaitConfigure(render);
        // assertSame checks that the renderer holds the very object the render-thread helper
        // built, not an equal one.
        assertSame(render.mRenderThreadHelper.configure, render.mPririTraConfigure);
        // textType 5 from the template becomes pririTraType 5. With it the custom controller is
        // chosen, unlike the bundled case, which gets 3 and the animal controller.
        assertEquals(5, render.mPririTraConfigure.pririTraType);
        assertTrue(render.pririTraRenderCtrl instanceof CustomPririTraRender);

        host.setVisibility(true);
        host.command("android.wallpaper.goingtosleep", wakeExtras());
        assertTrue(render.mActionScreenOffDone);
        host.command("android.wallpaper.wakingup", wakeExtras());
        assertFalse(render.mActionScreenOffDone);
        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void torlaVikEngineTakesTheAppliedEffectSettings() throws Exception {
        File template = template("TorlaVik");
        // Prepares the template folder with the user's photo before the custom data is written;
        // that photo is what the drawn frame's texture is checked for.
        WallpaperHost.userTemplate(template);
        // effectArea and patternStyle are written as the app would, but only effectType and
        // refractionGear are checked.
        write(template, "content/lv_custom_data.json", "{\"effectType\":2,\"effectArea\":4,\"refractionGear\":3,"
                + "\"patternStyle\":\"d5_pattern_wave\"}");
        apply("TorlaVik", 200000103, 1003, template);

        WallpaperHost<TorlaVik> host = new WallpaperHost<>(TorlaVik.class).attach(false);
        TorlaVikRender render = (TorlaVikRender) host.service.engine.app.renderer;
        assertEquals(3, render.config.refractionGear);
        assertEquals(2, render.config.effectType);

        host.setVisibility(true);
        // Its GL thread draws the user's photo, from the folder that the template's dump record names.
        CountDownLatch drawn = new CountDownLatch(1);
        ((SurfaceCallback) host.service.engine.stateHolder.second).surfaceRedrawNeededAsync(
                (SurfaceHolder) host.service.engine.stateHolder.first, drawn::countDown);
        // The latch is counted down by the redraw callback once a frame is done. The five-second
        // bound fails the test instead of hanging if the GL thread never draws.
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        // A non-null texture means the photo was uploaded to GL during that frame.
        assertNotNull(render.scene.imageNode.image.getTexture());
        // The GL thread handed the renderer the surface's size before that frame.
        Rect frame = ((SurfaceHolder) host.service.engine.stateHolder.first).getSurfaceFrame();
        // surfaceWidth and surfaceHeight must match the holder's surface frame exactly.
        assertEquals(frame.width(), render.surfaceWidth);
        assertEquals(frame.height(), render.surfaceHeight);
        host.command("android.wallpaper.goingtosleep", wakeExtras());
        assertTrue(render.actionScreenOffDone);
        host.command("android.wallpaper.wakingup", wakeExtras());
        assertFalse(render.actionScreenOffDone);
        host.setVisibility(false);
        host.destroy();
        assertTrue(host.service.activeEngines.isEmpty());
    }

    @Test
    public void pririTraReadsTemplateDataOnlyForDownloadedResources() throws Exception {
        File template = template("PririTra");
        write(template, "content/lv_custom_data.json", "{\"textType\":5}");
        // Ids below 200000000 are bundled resources, whose text type is not taken from the template.
        apply("PririTra", 1002, 1002, template);

        WallpaperHost<PririTra> host = new WallpaperHost<>(PririTra.class).attach(false);
        PririTraRender render = (PririTraRender) host.service.engine.app.renderer;
        awaitConfigure(render);
        // Without template data the type falls back to 3, and the animal controller is chosen
        // instead of the custom one.
        assertEquals(3, render.mPririTraConfigure.pririTraType);
        assertTrue(render.pririTraRenderCtrl instanceof AnimalPririTraRender);
        host.destroy();
    }

    @Test
    public void torlaVikLockScreenDataWinsOverTheDeskData() throws Exception {
        File template = template("TorlaVik");
        WallpaperHost.userTemplate(template);
        // Both files exist, with refractionGear 2 for the desk and 4 for the lock screen. The
        // engine ends up with 4.
        write(template, "content/lv_custom_data_desk.json", "{\"effectType\":2,\"refractionGear\":2}");
        write(template, "content/lv_custom_data.json", "{\"effectType\":2,\"refractionGear\":4}");
        apply("TorlaVik", 200000105, 1005, template);

        WallpaperHost<TorlaVik> host = new WallpaperHost<>(TorlaVik.class).attach(false);
        assertEquals(4, ((TorlaVikRender) host.service.engine.app.renderer).config.refractionGear);
        host.destroy();
    }

    /**
     * Both the goingtosleep and wakingup commands in these tests carry this bundle with
     * pmWakeReason 1.
     */
    private static Bundle wakeExtras() {
        Bundle extras = new Bundle();
        extras.putInt("pmWakeReason", 1);
        return extras;
    }

    /**
     * Only builds the path and creates nothing; write() makes the folders on the first file.
     */
    private static File template(String type) {
        Context context = RuntimeEnvironment.getApplication();
        return new File(context.getFilesDir(), "custom/" + type);
    }

    private static void write(File template, String name, String text) throws IOException {
        File file = new File(template, name);
        // Creates content/ and content/res/ as needed. The result is ignored, so a folder left by
        // an earlier write is fine.
        file.getParentFile().mkdirs();
        // FileWriter replaces any earlier contents. Try-with-resources closes and flushes the file
        // before the engine reads it.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** The apply record the theme app writes for the lock screen and the desk. */
    private static void apply(String type, int resId, int innerId, File template) {
        ThemeApplyBean bean = new ThemeApplyBean();
        bean.applyType = 3;
        bean.service = "com.vivo.livewallpaper.box.wallpaper." + type;
        bean.id = new SourceIdBean();
        bean.id.resId = resId;
        bean.id.innerId = innerId;
        bean.applyScene = 1;
        // The path is stored with a trailing slash.
        bean.templatePath = template.getAbsolutePath() + "/";
        String json = new Gson().toJson(bean);
        Context context = RuntimeEnvironment.getApplication();
        // The same JSON goes under both the lock-screen key and the desk key, so whichever record
        // the engine reads names the same service, id and template.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock", json);
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info", json);
    }

    /**
     * The configuration is built on the renderer's background thread, then handed over on the
     * main thread: waits for the build, bounded, then runs the hand-over.
     */
    private static void awaitConfigure(PririTraRender render) throws InterruptedException {
        CountDownLatch built = new CountDownLatch(1);
        // The render thread's looper runs messages in order, so this countDown runs only after the
        // configuration build queued before it has finished.
        new Handler(render.mRenderThreadHelper.renderThread.getLooper()).post(built::countDown);
        assertTrue(built.await(5, TimeUnit.SECONDS));
        // Runs the main-thread hand-over that the render thread posted once it finished the build.
        WallpaperHost.idle();
    }
}
