/*
 * Builds a Sticker wallpaper from a template written to the app's files directory and an apply
 * record stored in Settings.Secure, then attaches it through WallpaperHost. A separate
 * StickerChoreographyAnimationController runs over the render's sticker config and layout
 * controller. Tests set AOD and target poses on the two StickerUnits and call
 * applyChoreographyStep to fix the start and end poses. Then startProgressAnimation and update
 * move the shared progress. A step must come before a run, otherwise there is nothing to move and
 * no run begins; the host is destroyed after each test.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import animation3.StickerChoreographyAnimationController;
import app.sticker2.StickerUnit;
import com.google.gson.Gson;
import com.vivo.livewallpaper.box.data.bean.ThemeApplyBean;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.testing.WallpaperHost;
import com.vivo.livewallpaper.box.wallpaper.Sticker;
import transform.Transform;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sticker choreography over an applied two-sticker wallpaper: where a step starts and ends,
 * how the shared progress moves the stickers, and when a run is skipped, shortened or finished.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerChoreographyTest {
    private WallpaperHost<Sticker> host;
    private StickerChoreographyAnimationController choreography;
    private StickerUnit front;
    private StickerUnit second;

    @Before
    public void setUp() throws Exception {
        WallpaperHost.freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        // Both JSON files go under this folder, and templatePath below points at it with a
        // trailing slash.
        File template = new File(context.getFilesDir(), "custom/Sticker");
        write(template, "content/lv_custom_data.json", "{\"colorType\":1}");
        write(template, "content/res/lv_sticker_data.json", "{\"stickers\":["
                + "{\"slotIndex\":0,\"stickerId\":\"s1\",\"x\":0.5,\"y\":0.5,\"scale\":1.0},"
                + "{\"slotIndex\":1,\"stickerId\":\"s2\",\"x\":0.2,\"y\":0.8,\"scale\":0.5,\"rotation\":20}]}");
        ThemeApplyBean bean = new ThemeApplyBean();
        bean.applyType = 3;
        bean.service = "com.vivo.livewallpaper.box.wallpaper.Sticker";
        bean.id = new SourceIdBean();
        bean.id.resId = 200000101;
        bean.id.innerId = 1001;
        bean.applyScene = 1;
        bean.templatePath = template.getAbsolutePath() + "/";
        // The record is written before attach, so it is already in Settings when the engine is
        // created.
        Settings.Secure.putString(context.getContentResolver(), "wallpaper_apply_info_lock", new Gson().toJson(bean));

        host = new WallpaperHost<>(Sticker.class).attach(false);
        StickerRender render = (StickerRender) host.service.engine.app.renderer;
        // A controller of its own over the render's stickers, so the render's frames do not step it.
        choreography = new StickerChoreographyAnimationController(render.stickerConfig, render.layoutCtrl);
        // Index 0 is passed as the reference sticker to applyChoreographyStep and index 1 is the
        // sticker being stepped.
        front = (StickerUnit) choreography.stickers.get(0);
        second = (StickerUnit) choreography.stickers.get(1);
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
    }

    /**
     * Missing parent folders are created first, so a nested name such as content/res/... is
     * written in one call. The try block closes the writer even if write throws.
     */
    private static void write(File template, String name, String text) throws IOException {
        File file = new File(template, name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static Transform pose(float x, float y, float scale, float rotation) {
        Transform t = new Transform();
        t.x = x;
        t.y = y;
        t.scale = scale;
        t.rotation = rotation;
        return t;
    }

    /** Steps the sticker from its AOD pose to the lock pose, as StickerRender does for type 0. */
    private void stepFromAod() {
        // The scale differs between the poses (0.4 at AOD, 1.5 at target), which shows which pose
        // the start scale is taken from.
        second.aodLayout = pose(0.3f, 0.9f, 0.4f, 10f);
        second.targetLayout = pose(0.6f, 0.4f, 1.5f, 0f);
        // With type 0 and running false, the start is built from the AOD pose rather than the
        // drawn one.
        choreography.applyChoreographyStep(second, front, 0, false);
    }

    @Test
    public void aStepStartsAtTheAodPlaceWithTheEndScaleOrAtTheDrawnPose() {
        // Slot 1 is clamped to the single default factor (1), rotation offset and pull (0).
        stepFromAod();
        // Start place (0.3, 0.9) and rotation 10 come from aodLayout, and the start scale 1.5
        // comes from targetLayout. currentX is moved to the start so the first frame draws the AOD
        // place.
        assertEquals(0.3f, second.startX, 0f);
        assertEquals(0.9f, second.startY, 0f);
        assertEquals(1.5f, second.startScale, 0f);
        assertEquals(10f, second.startRotation, 0f);
        assertEquals(0.6f, second.endX, 0f);
        assertEquals(0.3f, second.currentX, 0f);

        // A running animation keeps the drawn pose as the new start.
        second.currentX = 0.45f;
        second.targetLayout = pose(0.1f, 0.1f, 1f, 0f);
        // With running true, the start is read from currentX (0.45) instead of the AOD x (0.3),
        // while the end follows the new target x of 0.1.
        choreography.applyChoreographyStep(second, front, 0, true);
        assertEquals(0.45f, second.startX, 0f);
        assertEquals(0.1f, second.endX, 0f);
    }

    @Test
    public void aStepIntoAodPullsTheEndTowardsTheReferencesTarget() {
        // The array holds one entry, so slot 1 is clamped to it and gets a 50 percent pull.
        choreography.config.pullPercents = new float[]{50f};
        front.aodLayout = pose(0.9f, 0.9f, 1f, 0f);
        front.targetLayout = pose(0.5f, 0.1f, 1f, 0f);
        second.targetLayout = pose(0.1f, 0.5f, 1f, 0f);
        // Type 3 moves the end of second half way from its own target (0.1, 0.5) to front's target
        // (0.5, 0.1). That gives 0.1 + 0.4 * 0.5 = 0.3 and 0.5 - 0.4 * 0.5 = 0.3.
        choreography.applyChoreographyStep(second, front, 3, false);
        // Half way to the reference's target, not to its AOD place.
        assertEquals(0.3f, second.endX, 1e-6f);
        assertEquals(0.3f, second.endY, 1e-6f);
    }

    @Test
    public void progressBlendsEveryPoseAndSettlesOnTheEnd() {
        stepFromAod();
        // Starting the run sets animating and puts progress at 0, and only update moves it
        // forward.
        choreography.startProgressAnimation(0);
        assertTrue(choreography.animating);
        assertEquals(0f, choreography.progress, 0f);

        // Two updates leave progress strictly between 0 and 1, so the blend is checked mid-run. x
        // goes linearly from 0.3 to 0.6 and rotation from 10 to 0.
        choreography.update();
        choreography.update();
        float p = choreography.progress;
        assertTrue(p > 0f && p < 1f);
        assertEquals(0.3f + (0.6f - 0.3f) * p, second.currentX, 1e-5f);
        assertEquals(10f - 10f * p, second.currentRotation, 1e-4f);

        // isFinished also requires active, so active is set here before it is checked.
        choreography.active = true;
        assertFalse(choreography.isFinished());
        // The 2000-update cap stops a run that never ends from hanging the test; the assertions
        // then fail instead.
        for (int i = 0; i < 2000 && choreography.animating; i++) {
            choreography.update();
        }
        assertFalse(choreography.animating);
        assertTrue(choreography.isFinished());
        // Zero tolerance: the last frame lands exactly on the end pose, not just near it.
        assertEquals(0.6f, second.currentX, 0f);
        assertEquals(1.5f, second.currentScale, 0f);
        // An inactive controller never reports finished.
        choreography.active = false;
        assertFalse(choreography.isFinished());
    }

    @Test
    public void aRunIsSkippedAtTheTargetAndAnUnlockRunIsShortenedByWhatWasCovered() {
        // Nothing to move: no run starts.
        choreography.startProgressAnimation(1);
        // progressAnimation stays null, so no animation object is even built when there is nothing
        // to move.
        assertFalse(choreography.animating);
        assertNull(choreography.progressAnimation);

        stepFromAod();
        choreography.startProgressAnimation(1);
        // Type 1 is the unlock run, and its full duration is kept to compare against.
        float full = choreography.duration;
        assertTrue(full > 0f);

        stepFromAod();
        // A fraction of 0.4 already covered leaves 1 - 0.4 = 0.6 of the full duration. The
        // fraction is set back to 0 once it has been used.
        choreography.previousFraction = 0.4f;
        choreography.startProgressAnimation(1);
        assertEquals(full * 0.6f, choreography.duration, full * 1e-4f);
        assertEquals(0f, choreography.previousFraction, 0f);
    }
}
