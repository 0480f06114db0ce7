/*
 * Each test writes XML into the app's files dir and parses it with
 * FoldWallpaperUtils.parseSceneFile, using a bare BaseDrawer and a GLImageRenderer. It then
 * inspects the resulting tree, the per-state values and the animation queues, or steps a
 * transition by drawing while Robolectric's clock is advanced. SCENE covers nesting, three-value
 * and one-value properties, a two-value property, a Node that names no scene node, and a second
 * Animation on queue 1.
 */
package render.node2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.animation2.AnimationController;
import app.animation2.AnimationSet;
import app.gl.BaseDrawer;
import app.image.ImageSource;
import app.keyguard.ScreenSizeProvider;
import app.math.MatrixStack;
import app.reflect.FoldWallpaperUtils;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

/**
 * The scene file the graphics wallpapers read (Wallpaper / Scene / SceneNode / Animation /
 * Interpolator / Node), parsed by FoldWallpaperUtils.parseSceneFile into a TransitionScene, and
 * the scene's per-frame stepping of a transition.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionSceneTest {
    /**
     * The Wallpaper version of 3 is the value the first test expects in drawer.state. The Scene
     * has no height attribute, so the design height keeps its default.
     */
    private static final String SCENE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<Wallpaper version=\"3\">\n"
            + "  <Scene designOffsetX=\"40\" designOffsetY=\"-12\" width=\"1260\">\n"
            + "    <SceneNode name=\"group\" posX=\"10,20,30\" scaleX=\"0.5\">\n"
            + "      <SceneNode name=\"leaf\" posY=\"-5,0,5\" isVisible=\"0,1,1\"/>\n"
            + "    </SceneNode>\n"
            + "    <SceneNode name=\"sibling\" alpha=\"0,1\"/>\n"
            + "  </Scene>\n"
            + "  <Animation type=\"aod2lock\">\n"
            + "    <Interpolator type=\"LinearInterpolator\" delay=\"0\" duration=\"100\">\n"
            + "      <Node name=\"group\" properties=\"posX\"/>\n"
            + "      <Node name=\"missing\" properties=\"posX\"/>\n"
            + "    </Interpolator>\n"
            + "  </Animation>\n"
            + "  <Animation type=\"aod2lock\" queueId=\"1\">\n"
            + "    <Interpolator type=\"LinearInterpolator\" duration=\"100\"/>\n"
            + "  </Animation>\n"
            + "</Wallpaper>\n";

    /**
     * Adds nothing to BaseDrawer; it gives the tests a concrete drawer to pass to the parser and
     * to inspect.
     */
    private static final class Drawer extends BaseDrawer {
    }

    private static TransitionScene parse(BaseDrawer drawer, String xml) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "scene.xml");
        // The file is overwritten on every call, so each parse reads exactly the XML passed in.
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        GLImageRenderer renderer = new GLImageRenderer(new RenderConfig(), new ScreenSizeProvider(context));
        return FoldWallpaperUtils.parseSceneFile(context, new ImageSource(0, file.getPath()), drawer, renderer, null);
    }

    @Test
    public void sceneFileBuildsTreeStatesAndAnimationQueues() throws Exception {
        Drawer drawer = new Drawer();
        TransitionScene scene = parse(drawer, SCENE);

        assertEquals(3, drawer.state);
        assertEquals(40, scene.designOffsetX);
        assertEquals(-12, scene.designOffsetY);
        assertEquals(1260, scene.designWidth);
        // Missing height keeps the design default.
        assertEquals(2400, scene.designHeight);

        // End tags climb back up: leaf is under group, sibling is under the scene again.
        assertEquals(2, scene.children.size());
        // Paths are slash-separated node names starting below the scene.
        SceneNode group = scene.findByPath("group");
        SceneNode leaf = scene.findByPath("group/leaf");
        assertNotNull(leaf);
        assertSame(group, leaf.parent);
        assertSame(scene, scene.findByPath("sibling").parent);

        // Three values go to AOD, lock and home; a single value goes to all three.
        assertEquals(10f, group.stateAod.posX, 0f);
        assertEquals(20f, group.stateLock.posX, 0f);
        assertEquals(30f, group.stateHome.posX, 0f);
        assertEquals(0.5f, group.stateAod.scaleX, 0f);
        assertEquals(0.5f, group.stateHome.scaleX, 0f);
        // leaf has no scaleX attribute, so each of its states keeps 1.
        assertEquals(1f, leaf.stateAod.scaleX, 0f);
        // isVisible "0,1,1" hides the leaf in AOD and shows it on lock and home.
        assertFalse(leaf.stateAod.isVisible);
        assertTrue(leaf.stateLock.isVisible);
        // Two values are neither form: the property stays at 0 in every state.
        SceneNode sibling = scene.findByPath("sibling");
        // sibling's alpha is "0,1", two values.
        assertEquals(0f, sibling.stateLock.alpha, 0f);

        // queueId 0 (the default) feeds the forward list, any other the reverse list.
        AnimationController controller = scene.animator;
        // The controller's findAnimation points back at the scene it drives.
        assertSame(scene, controller.findAnimation);
        assertEquals(1, controller.findTextAnimation.size());
        assertEquals(1, controller.reverseQueue.size());
        AnimationSet forward = (AnimationSet) controller.findTextAnimation.get(0);
        // This ScreenState is the one in app.animation2, not the render.node2 ScreenState that
        // applyState takes below.
        assertEquals(app.animation2.ScreenState.AOD_LOCK, forward.state);
        // The Node naming no scene node is dropped.
        assertEquals(1, forward.tracks.get(0).pairs.size());

        // applyState picks the state's set for the whole subtree.
        scene.applyState(ScreenState.LOCK);
        // The lock state gives posX 20 and isVisible 1, and isVisible 1 shows up as active being
        // true.
        assertEquals(20f, group.posX, 0f);
        assertTrue(leaf.active);
        scene.applyState(ScreenState.AOD);
        assertEquals(10f, group.posX, 0f);
        // The AOD isVisible of 0 sets active to false, and draw skips the subtree of an inactive
        // node.
        assertFalse(leaf.active);
    }

    @Test
    public void unreadableSceneFileGivesAnEmptyScene() {
        Drawer drawer = new Drawer();
        TransitionScene scene = FoldWallpaperUtils.parseSceneFile(RuntimeEnvironment.getApplication(),
                new ImageSource(0, "/no/such/scene.xml"), drawer, null, null);
        assertNotNull(scene);
        assertTrue(scene.children.isEmpty());
        // 1080 is the default width, compared with the 1260 that SCENE sets.
        assertEquals(1080, scene.designWidth);
        assertFalse(scene.isAnimating());
    }

    @Test
    public void transitionStepsEachFrameAndFinishesOnce() throws Exception {
        TransitionScene scene = parse(new Drawer(), SCENE);
        SceneNode group = scene.findByPath("group");
        // Starting in AOD makes the aod2lock run go from posX 10 toward the lock value of 20.
        scene.applyState(ScreenState.AOD);
        int[] finished = new int[1];
        MatrixStack mvp = new MatrixStack();
        mvp.loadRotationIdentity();

        // From no transition, home-to-lock is not an accepted move: nothing starts.
        scene.switchHomeToLock(() -> finished[0]++);
        assertFalse(scene.isAnimating());

        // AOD to lock is accepted, so the run starts.
        scene.switchAodToLock(() -> finished[0]++);
        assertTrue(scene.isAnimating());
        scene.draw(mvp);
        // 50 of the 100 ms duration has passed, so linear interpolation leaves posX strictly
        // between 10 and 20 and the run is not yet finished.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        scene.draw(mvp);
        assertTrue(group.posX > 10f && group.posX < 20f);
        assertEquals(0, finished[0]);

        // 250 ms in all is past the 100 ms duration, so this draw lands on 20, ends the run and
        // calls back once.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        scene.draw(mvp);
        assertEquals(20f, group.posX, 0.001f);
        assertFalse(scene.isAnimating());
        assertEquals(1, finished[0]);
        // The callback is cleared once it has run, so later frames have nothing to call.
        assertNull(scene.animator.callback);

        // Later frames neither step nor call back again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        scene.draw(mvp);
        assertEquals(1, finished[0]);
        // Children drew inside their own push/pop: the stack is back to empty.
        assertEquals(-1, mvp.stackTop);
    }
}
