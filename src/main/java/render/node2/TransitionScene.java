package render.node2;

import androidx.exifinterface.media.a_2;
import app.animation2.AnimationCallback;
import app.animation2.AnimationController;
import app.animation2.AsyncFinishNotifyTask;
import app.animation2.FinishNotifyTask;
import app.animation2.ScreenTransition;
import app.aod.AodLockCallback;
import app.async.AsyncCallbackHolder;
import app.callback.CallbackHolder;
import app.drawable.FocusPoint;
import app.math.MatrixStack;
import app.render2.ReflectMeshCache;
import app.track.AnimationTrack;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderRequester;

/**
 * This is the root of the scene tree. It steps the transition animator once per frame and then
 * draws its children without applying a transform of its own.
 */
public final class TransitionScene extends SceneNode {
    public int textureX;
    public int textureY;
    public int textureWidth;
    public int textureHeight;
    public final RenderRequester renderer;
    public final AnimationController animator;
    public final ReflectMeshCache resources;
    public final NodeTransform loader;
    public final FocusPoint config;

    public TransitionScene(GLImageRenderer renderer,
                           AnimationController animator,
                           ReflectMeshCache resources,
                           NodeTransform loader, FocusPoint config) {
        this.renderer = renderer;
        this.animator = animator;
        this.resources = resources;
        this.loader = loader;
        this.config = config;
    }

    /**
     * The value goes straight into the animator's durationScale and is logged; nothing here checks
     * its range.
     */
    public final void setRenderInterval(float interval) {
        this.animator.durationScale = interval;
        a_2.z(new StringBuilder("[setRenderInterval]  renderInterval: "), this.animator.durationScale, "Animator");
    }

    /**
     * This cancels the running transition. The finish callback is cleared before the tracks are
     * cancelled, so stopping never invokes it, but the finish notice is still posted to the
     * controller's handler.
     */
    public final void stop() {
        AnimationController controller = this.animator;
        // Type 0 drives two tracks and uses a CallbackHolder. Every other type drives three tracks
        // and uses an AsyncCallbackHolder, so the cast must match the type.
        switch (controller.type) {
            case 0: {
                controller.finishCallback = null;
                controller.primaryAnimation.cancel();
                controller.secondaryAnimation.cancel();
                CallbackHolder holder = (CallbackHolder) controller.finishListener;
                ((AnimationController) holder.controller).handler.post(new FinishNotifyTask(holder, 0));
                controller.currentTransition = ScreenTransition.NONE;
                break;
            }
            default: {
                e_2.s("TextAnimatorAsync", "stop");
                controller.finishCallback = null;
                controller.primaryAnimation.cancel();
                controller.secondaryAnimation.cancel();
                controller.tertiaryAnimation.cancel();
                AsyncCallbackHolder holder = (AsyncCallbackHolder) controller.finishListener;
                ((AnimationController) holder.controller).handler.post(new AsyncFinishNotifyTask(holder, 0));
                controller.currentTransition = ScreenTransition.NONE;
                break;
            }
        }
    }

    @Override
    public final void draw(MatrixStack mvp) {
        AnimationController controller = this.animator;
        // 推进过渡动画，全部结束时回调并通知
        switch (controller.type) {
            case 0: {
                AnimationTrack secondary = controller.secondaryAnimation;
                AnimationTrack primary = controller.primaryAnimation;
                // Once every track is finished, the frame skips stepping entirely. This keeps the
                // finish notice from being posted again on every later frame.
                if (primary.isFinished() && secondary.isFinished()) {
                    break;
                }
                primary.advance(controller.frameDelta);
                secondary.advance(controller.frameDelta);
                primary.apply();
                secondary.apply();
                // This is checked again after stepping, so the frame that completes the transition
                // fires the callback exactly once. Clearing it afterwards prevents a repeat.
                if (primary.isFinished() && secondary.isFinished()) {
                    AnimationCallback callback = controller.finishCallback;
                    if (callback != null) {
                        callback.onFinished();
                        controller.finishCallback = null;
                    }
                    CallbackHolder holder = (CallbackHolder) controller.finishListener;
                    ((AnimationController) holder.controller).handler.post(new FinishNotifyTask(holder, 0));
                }
                break;
            }
            default: {
                AnimationTrack tertiary = controller.tertiaryAnimation;
                AnimationTrack secondary = controller.secondaryAnimation;
                AnimationTrack primary = controller.primaryAnimation;
                if (primary.isFinished() && secondary.isFinished() && tertiary.isFinished()) {
                    break;
                }
                primary.advance(controller.frameDelta);
                secondary.advance(controller.frameDelta);
                tertiary.advance(controller.frameDelta);
                primary.apply();
                secondary.apply();
                tertiary.apply();
                if (primary.isFinished() && secondary.isFinished() && tertiary.isFinished()) {
                    AnimationCallback callback = controller.finishCallback;
                    if (callback != null) {
                        callback.onFinished();
                        controller.finishCallback = null;
                    }
                    AsyncCallbackHolder holder = (AsyncCallbackHolder) controller.finishListener;
                    ((AnimationController) holder.controller).handler.post(new AsyncFinishNotifyTask(holder, 0));
                }
                break;
            }
        }

        // Children are drawn whether or not a transition is running.
        for (SceneNode sceneNode : children) {
            sceneNode.draw(mvp);
        }
    }

    @Override
    public final void init() {
        for (SceneNode sceneNode : children) {
            sceneNode.init();
        }
    }

    @Override
    public final void syncState() {
        for (SceneNode sceneNode : children) {
            sceneNode.syncState();
        }
    }

    @Override
    public final void release() {
        e_2.i("Scene", "release wallpaper gpu resource");
        for (SceneNode sceneNode : children) {
            sceneNode.release();
        }
    }

    /**
     * Only the primary and secondary tracks are consulted.
     */
    public final boolean isAnimating() {
        return !animator.primaryAnimation.isFinished() || !animator.secondaryAnimation.isFinished();
    }

    /**
     * Each switch method logs its direction and hands the listener to startTransition. AOD-to-lock
     * takes an AodLockCallback instead.
     */
    public final void switchAodToHome(AnimationCallback finishedListener) {
        e_2.i("Scene", "aod2home");
        animator.startTransition(ScreenTransition.AOD_HOME, finishedListener);
    }

    public final void switchAodToLock(AodLockCallback finishedListener) {
        e_2.i("Scene", "aod2lock");
        animator.startTransition(ScreenTransition.AOD_LOCK, finishedListener);
    }

    public final void switchHomeToAod(AnimationCallback finishedListener) {
        e_2.i("Scene", "home2aod");
        animator.startTransition(ScreenTransition.HOME_AOD, finishedListener);
    }

    public final void switchLockToHome(AnimationCallback finishedListener) {
        e_2.i("Scene", "lock2Home");
        animator.startTransition(ScreenTransition.LOCK_HOME, finishedListener);
    }

    public final void switchLockToAod(AnimationCallback finishedListener) {
        e_2.i("Scene", "lock2aod");
        animator.startTransition(ScreenTransition.LOCK_AOD, finishedListener);
    }

    public final void requestRender() {
        this.renderer.requestRending();
    }
}
