/*
 * Drives the pre-render preview of a flash-card effect. reloadSource pushes texture rectangles and
 * mask texture ids from a layer into the image slots held by mSourceList. onSurfaceChanged sizes
 * the renderer when the GL surface changes, and onSurfaceDraw copies the card controller's values
 * into the scene's text node each frame. doPreAnim starts the plain card animation, and
 * playAngleAnimation starts a two-segment simulated angle animation. The fields are public and set
 * from outside: cardData, animController and scene are checked for null before animating, while
 * onSurfaceDraw checks only scene. Deferred tasks go through mainHandler or the card controller's
 * own handler, and each handler is created on the main looper on first use.
 */
package app.flashcard.effect;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.SimulatedAngleEndListener;

import com.android.systemui.plugins.IVAGLayer;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexPreRender;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

import app.animation3.AnimationUpdateCtrl;
import app.flashcard.render.FlashCardImageRenderNode;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.wallpaper.IdSequence;
import app.wallpaper.RmsManager;
import app.wallpaper.preview.TaskDispatcher;

import animation4.DispatchingUpdateListener;
import animation4.FadeBlurAnimationCtrl;
import animation4.FadeState;
import animation4.FlashCardAnimationCtrl;
import animation4.FlashCardSegmentListener;

import lorradex.HeartEffectConfig;

import java.util.ArrayList;
import java.util.List;

public final class EffectPreController implements EffectCardHost {
    public static final String TAG = "RIEffectPreCtrl";
    /**
     * When true, onSurfaceChanged still resizes the renderer but posts no follow-up task.
     */
    public boolean mImmersiveMode = false;
    /**
     * Its mConfig holds the image slot list that reloadSource rewrites in place.
     */
    public WaterEffectStrategy mSourceList;
    public LorraDexPreRender preRender;
    public AnimationUpdateCtrl layoutHelper;
    public FlashCardScene scene;
    /**
     * Created lazily on the main looper by onSurfaceChanged, so it stays null until the first
     * surface change outside immersive mode.
     */
    public Handler mainHandler;
    public FlashCardAnimationCtrl cardData;
    public FadeBlurAnimationCtrl animController;
    /**
     * Its fold and pad flags choose which rect lists and small-screen rules apply; onSurfaceDraw
     * also writes a debug string into its titleText and reads surfaceType from it.
     */
    public HeartEffectConfig deviceConfig;

    /**
     * Returns after logging when the layer is null. It catches NoSuchMethodError, so a layer
     * lacking the rect or mask getters only logs instead of failing.
     */
    public final void reloadSource(IVAGLayer iVAGLayer) {
        List<Rect> list;
        List<Rect> list2;
        List<Rect> expandList;
        List<Rect> expandBigList;
        if (iVAGLayer == null) {
            WallpaperUtils.logVLogError(TAG, "reLoadSource: layer is null");
            return;
        }
        try {
            // On fold and pad devices both the in-screen and out-screen lists are read, and the
            // in-screen ones become the big rects. On other devices the in-screen lists feed the
            // normal rect and the expand rect, and both big values stay null.
            if (deviceConfig.isFoldDevice() || deviceConfig.isPadDevice()) {
                list2 = iVAGLayer.getInScreenTexFromRects();
                list = iVAGLayer.getOutScreenTexFromRects();
                expandBigList = iVAGLayer.getInScreenExpandTexFromRects();
                expandList = iVAGLayer.getOutScreenExpandTexFromRects();
            } else {
                list = iVAGLayer.getInScreenTexFromRects();
                expandList = iVAGLayer.getInScreenExpandTexFromRects();
                list2 = null;
                expandBigList = null;
            }
            // Only the first rect of each list is used. A null or empty list yields null, and a
            // null rect leaves the slot's current value untouched below.
            Rect rect4 = (list2 == null || list2.isEmpty()) ? null : list2.get(0);
            Rect rect5 = (list == null || list.isEmpty()) ? null : list.get(0);
            Rect rect6 = (expandList == null || expandList.isEmpty()) ? null : expandList.get(0);
            Rect rect2 = (expandBigList == null || expandBigList.isEmpty()) ? null : expandBigList.get(0);
            // Slots are changed in place. The config must hold EffectImageSlot entries whose
            // images are GLLorraDexPreImage, or the casts throw.
            ArrayList<EffectImageSlot> list3 = (ArrayList) mSourceList.mConfig;
            // Every slot gets the same rects; only the texture ids differ by position.
            for (int i = 0; i < list3.size(); i++) {
                EffectImageSlot slot = list3.get(i);
                GLLorraDexPreImage pre = (GLLorraDexPreImage) slot.image;
                if (rect4 != null) {
                    pre.setBigRect(rect4);
                }
                if (rect5 != null) {
                    pre.setRect(rect5);
                }
                if (rect6 != null) {
                    pre.setExpandRect(rect6);
                }
                if (rect2 != null) {
                    pre.setExpandBigRect(rect2);
                }
                // Slot 0 takes the doodle mask texture id and slot 1 takes the mask texture id;
                // slots from index 2 on keep their texture ids.
                if (i == 0) {
                    ((Texture2D) pre.getTexture()).textureId = iVAGLayer.getDoodleMaskTexId();
                } else if (i == 1) {
                    ((Texture2D) pre.getTexture()).textureId = iVAGLayer.getMaskTexId();
                }
                slot.image = pre;
            }
            // Writes the same list object back into the strategy, so the config reference is
            // unchanged after the in-place edits.
            WaterEffectStrategy strategy = this.mSourceList;
            strategy.mConfig = list3;
            WallpaperUtils.logLvSdkInfo((String) strategy.mTarget, "BZDB_TMP: setRasterImageList:");
        } catch (NoSuchMethodError e) {
            WallpaperUtils.logVLogError(TAG, "reLoadSource new interface E:" + e);
        }
    }

    /**
     * Updates the small-screen flag and the design size. Outside immersive mode it then queues a
     * task on the main looper.
     */
    public final void onSurfaceChanged(int width, int height) {
        LorraDexPreRender lorraDexPreRender = this.preRender;
        WallpaperUtils.logLvSdkInfo(TAG, "onGLSurfaceChanged:width=" + width + " height=" + height);
        // On a fold device the flag follows whether the secondary display is active. On a pad it
        // is true in landscape, so 2800x1968 gives true. When a device is both, the pad check runs
        // second and wins.
        if (this.deviceConfig.isFoldDevice) {
            lorraDexPreRender.setSmallScreen(FoldWallpaperUtils.isSecondaryDisplayActive(lorraDexPreRender.getContext()));
        }
        if (this.deviceConfig.isPadDevice()) {
            lorraDexPreRender.setSmallScreen(width > height);
        }
        lorraDexPreRender.setDesignSize(width, height);
        if (this.mImmersiveMode) {
            WallpaperUtils.logLvSdkInfo(TAG, "onGLSurfaceChanged: suppressed auto anim (IMMERSIVE_MODEL),buttonType!=2");
            return;
        }
        // Creates the handler once, so repeated surface changes reuse the same instance.
        Handler handler = this.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            this.mainHandler = handler;
        }
        handler.post(new TaskDispatcher(12, this));
    }

    /**
     * Copies the card controller's current values into the text node's state and draws the scene
     * under a temporary 180-degree rotation. The whole draw is skipped with a warning while scene
     * is null.
     */
    public final void onSurfaceDraw() {

        GLImageRenderer gLPreImageRenderer = this.preRender;

        FlashCardScene scene = this.scene;

        if (scene == null) {
            e_2.logWarn(TAG, "onGLSurfaceDraw skip: mScene is null");
            return;
        }
        FlashCardImageRenderNode imageNode = scene.textNode;

        FlashCardAnimationCtrl cardCtrl = this.cardData;


        imageNode.state.scaleY = cardCtrl.normalizedX;
        imageNode.state.translateX = cardCtrl.normalizedY;

        float intensity = cardCtrl.updateIntensity();
        imageNode.state.translateY = intensity;



        // Alpha is forced to 1 on every frame, whatever the controller holds.
        this.scene.textNode.state.alpha = 1.0f;

        this.deviceConfig.titleText = "onUpdateAnimationData: r.soX=" + cardCtrl.normalizedX + ", r.soY=" + cardCtrl.normalizedY + ", alpha=1.0, intensity=" + cardCtrl.updateIntensity();

        imageNode.renderMode = this.deviceConfig.surfaceType;



        // push and pop bracket the rotation, so it applies only to this scene draw and does not
        // build up across frames.
        gLPreImageRenderer.push();

        gLPreImageRenderer.getMatrixManager().rotate(180.0F, 1.0F, 0.0F);

        this.scene.draw(gLPreImageRenderer.getMatrixManager());
        gLPreImageRenderer.pop();

    }

    /**
     * Stops the layout helper's animation, resumes the renderer, shows the text node and hides the
     * image node. It then signals the fade-blur controller with event 0 and starts the card
     * animation from 0.
     */
    public final void doPreAnim() {
        FlashCardAnimationCtrl cardData = this.cardData;
        FadeBlurAnimationCtrl fadeBlur = this.animController;
        FlashCardScene scene = this.scene;
        // All three controllers must be set; if any is null, the method returns before any state
        // changes.
        if (cardData == null || fadeBlur == null || scene == null) {
            WallpaperUtils.logVLogWarn(TAG, "doPreAnim: controllers not ready, skip");
            return;
        }
        this.layoutHelper.stopAnimation();
        this.preRender.resume();
        scene.textNode.state.visible = true;
        scene.imageNode.state.visible = false;
        fadeBlur.onAnimationEvent(0, false);
        cardData.startAnimation(0, false);
    }

    /**
     * Prepares the scene the same way as doPreAnim. It then resets the card controller, swaps the
     * refresh-rate handle, starts a 500 ms intensity fade-in from 0 to 1, starts the renderer
     * animation, and builds two chained ValueAnimators that move a point from start to mid to end.
     */
    public final void playAngleAnimation() {
        FlashCardAnimationCtrl cardData = this.cardData;
        FadeBlurAnimationCtrl fadeBlur = this.animController;
        FlashCardScene scene = this.scene;
        if (cardData == null || fadeBlur == null || scene == null) {
            WallpaperUtils.logVLogWarn(TAG, "playAnim: controllers not ready, skip");
            return;
        }
        this.layoutHelper.stopAnimation();
        this.preRender.resume();
        scene.textNode.state.visible = true;
        scene.imageNode.state.visible = false;
        fadeBlur.onAnimationEvent(0, false);
        FlashCardAnimationCtrl animationCtrl = cardData;
        e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: START, styleId=" + animationCtrl.animConfig.currentFrame + ", hostPkg=" + animationCtrl.animConfig.footerText);
        animationCtrl.reset();
        IdSequence sequence = IdSequence.getInstance();
        String hostPkg = animationCtrl.animConfig.footerText;
        // Release the previous handle, then acquire a new one for the host package
        synchronized (sequence) {
            long handle = sequence.mTimestamp;
            // A handle of 0 or below means none is held. After release the field is set to -1, so
            // a later call cannot release the same handle again. Locking the shared IdSequence
            // instance keeps the release and the acquire together against other callers.
            if (handle > 0L) {
                RmsManager.releaseRefreshRate(handle);
                sequence.mTimestamp = -1L;
            }
            // With a null host package nothing is acquired, and the field stays at -1 or at its
            // earlier non-positive value.
            if (hostPkg != null) {
                sequence.mTimestamp = RmsManager.acquireRefreshRate(hostPkg.concat("_animation for ActivityInTaskAnimation"));
            }
        }
        animationCtrl.isReversing = true;
        animationCtrl.startIntensityAnimation(FadeState.FADE_IN, 0.0f, 1.0f, 500L);
        animationCtrl.renderer.startAnimation(7000, null, false);
        float[] start = {0.0f, 0.0f};
        // Style 1 moves along the first axis only: (0,0) to (23,0) to (-30,0). Every other style,
        // including 2, uses (0,0) to (30,30) to (-30,-30).
        int styleId = animationCtrl.animConfig.currentFrame;
        float[] mid, end;
        if (styleId == 1) {
            mid = new float[]{23.0f, 0.0f};
            end = new float[]{-30.0f, 0.0f};
        } else if (styleId == 2) {
            mid = new float[]{30.0f, 30.0f};
            end = new float[]{-30.0f, -30.0f};
        } else {
            mid = new float[]{30.0f, 30.0f};
            end = new float[]{-30.0f, -30.0f};
        }
        // Second segment: mid to end over 2300 ms on a cubic Bezier curve.
        // SimulatedAngleEndListener is attached only to this last segment.
        ValueAnimator phase2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        phase2.setDuration(2300L);
        phase2.setInterpolator(new PathInterpolator(0.19f, 0.0f, 0.33f, 1.0f));
        phase2.addUpdateListener(new DispatchingUpdateListener(animationCtrl, mid, end, 0));


        phase2.addListener(new SimulatedAngleEndListener(1, animationCtrl));
        // First segment: start to mid over 1400 ms on a symmetric curve. Run back to back, the
        // path takes 1400 + 2300 = 3700 ms.
        ValueAnimator phase1 = ValueAnimator.ofFloat(0.0f, 1.0f);
        phase1.setDuration(1400L);
        phase1.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        phase1.addUpdateListener(new DispatchingUpdateListener(animationCtrl, start, mid, 1));


        // phase2 is handed to phase1's segment listener rather than started here, and only phase1
        // is stored as simulatedAnimator.
        phase1.addListener(new FlashCardSegmentListener(animationCtrl, phase2));
        animationCtrl.simulatedAnimator = phase1;
        // The controller's own handler is created on the main looper if it is missing, and a task
        // is queued there instead of run inline.
        Handler handler = animationCtrl.mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            animationCtrl.mainHandler = handler;
        }
        handler.post(new TaskDispatcher(9, animationCtrl));
        e_2.logInfo("FlashCardAnimationCtrl", "simulateAngleAnimation: start FADE_IN + 2-segment path animation styleId=" + styleId + " P1(0,0)->P2(" + mid[0] + "," + mid[1] + ")" + "->P3(" + end[0] + "," + end[1] + ")");
    }
}
