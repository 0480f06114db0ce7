/*
 * Acts as the root node that advances the screen transition animations once per frame, from its
 * own draw, before drawing its children. It overrides init, syncState and release to recurse
 * straight into its children, so its own flag, hooks and property copy are bypassed. draw applies
 * no transform of its own and ignores drawable and active. The switch methods hand a transition
 * and its end listener to the AnimationController. stop clears that controller's queues, and
 * requestRender asks the renderer for another frame.
 */
package render.node2;

import androidx.exifinterface.media.a_2;
import animation.AnimationCallback;
import app.animation2.AnimationController;
import app.animation2.AnimatorToggleTask;
import app.animation2.FrameCallbackRunnable;
import app.animation2.ScreenState;
import app.frame.CallbackHolder;
import app.ipc.ResourceHolder;
import app.mesh.AlgoServiceController;
import app.drawable.FocusPoint;
import app.math.MatrixStack;
import app.render2.ReflectMeshCache;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import scene.AnimationHost;

public final class TransitionScene extends SceneNode implements AnimationHost {
    public int textureX;
    public int textureY;
    public int textureWidth;
    public int textureHeight;
    public final GLImageRenderer renderer;
    /**
     * Every transition call, the per-frame stepping and stop all act on this controller's records,
     * callback and mode.
     */
    public final AnimationController animator;
    public final ReflectMeshCache resources;
    public final NodeTransform loader;
    public final FocusPoint config;
    // Design offset and size of the scene, from the Scene element of the scene file
    public int designOffsetX;
    public int designOffsetY;
    public int designWidth = 1080;
    public int designHeight = 2400;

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
     * The value is stored as the controller's durationScale and then logged.
     */
    public final void setRenderInterval(float interval) {
        this.animator.durationScale = interval;
        a_2.appendFloatAndLogInfo(new StringBuilder("[setRenderInterval]  renderInterval: "), this.animator.durationScale, "Animator");
    }

    /**
     * Clearing the callback first means draw finds no listener to call for the stopped transition.
     */
    public final void stop() {
        AnimationController controller = this.animator;
        // Type 0 drives two records and uses a CallbackHolder. Every other type drives three records
        // and uses an AlgoServiceController, so the cast must match the type.
        switch (controller.mode) {
            case 0: {
                controller.callback = null;
                controller.forwardRecord.clearQueue();
                controller.reverseRecord.clearQueue();
                // The toggle task is posted to the controller's handler rather than run here, so
                // it executes on that handler's thread.
                CallbackHolder holder = (CallbackHolder) controller.callbackHolder;
                ((AnimationController) holder.controller).handler.post(new AnimatorToggleTask(holder, 0));
                // The controller records that no transition type is active.
                controller.lastAnimationType = ScreenState.NONE;
                break;
            }
            default: {
                e_2.logInfo("TextAnimatorAsync", "stop");
                controller.callback = null;
                controller.forwardRecord.clearQueue();
                controller.reverseRecord.clearQueue();
                controller.customSequence.clearQueue();
                AlgoServiceController holder = (AlgoServiceController) controller.callbackHolder;
                ((AnimationController) holder.delegate).handler.post(new FrameCallbackRunnable(holder, 0));
                controller.lastAnimationType = ScreenState.NONE;
                break;
            }
        }
    }

    @Override
    public final void draw(MatrixStack mvp) {
        // Each frame, every record is first handed this scene to start its next queued animation
        // and is then stepped. When all records turn idle, the listener is called once and
        // cleared, and a task is posted to the controller's handler. Children are drawn in every
        // case, even when nothing is animating.
        AnimationController controller = this.animator;
        // 推进过渡动画，全部结束时回调并通知
        switch (controller.mode) {
            case 0: {
                ResourceHolder secondary = controller.reverseRecord;
                ResourceHolder primary = controller.forwardRecord;
                // When everything was already idle before this frame, the completion step is
                // skipped, so it runs only on the frame where the last animation finishes.
                if (primary.isIdle() && secondary.isIdle()) {
                    break;
                }
                primary.startNextAnimation(this);
                secondary.startNextAnimation(this);
                primary.updateAnimation();
                secondary.updateAnimation();
                if (primary.isIdle() && secondary.isIdle()) {
                    // The listener is cleared after its call, so a finished transition notifies it
                    // only once.
                    AnimationCallback callback = controller.callback;
                    if (callback != null) {
                        callback.onAnimationEnd();
                        controller.callback = null;
                    }
                    CallbackHolder holder = (CallbackHolder) controller.callbackHolder;
                    ((AnimationController) holder.controller).handler.post(new AnimatorToggleTask(holder, 0));
                }
                break;
            }
            default: {
                ResourceHolder tertiary = controller.customSequence;
                ResourceHolder secondary = controller.reverseRecord;
                ResourceHolder primary = controller.forwardRecord;
                if (primary.isIdle() && secondary.isIdle() && tertiary.isIdle()) {
                    break;
                }
                primary.startNextAnimation(this);
                secondary.startNextAnimation(this);
                tertiary.startNextAnimation(this);
                primary.updateAnimation();
                secondary.updateAnimation();
                tertiary.updateAnimation();
                if (primary.isIdle() && secondary.isIdle() && tertiary.isIdle()) {
                    AnimationCallback callback = controller.callback;
                    if (callback != null) {
                        callback.onAnimationEnd();
                        controller.callback = null;
                    }
                    AlgoServiceController holder = (AlgoServiceController) controller.callbackHolder;
                    ((AnimationController) holder.delegate).handler.post(new FrameCallbackRunnable(holder, 0));
                }
                break;
            }
        }

        for (SceneNode sceneNode : children) {
            sceneNode.draw(mvp);
        }
    }

    /**
     * Only children are initialised; this scene's initialized flag and onInit hook are not
     * touched.
     */
    @Override
    public final void init() {
        for (SceneNode sceneNode : children) {
            sceneNode.init();
        }
    }

    /**
     * Only children copy their fields; this scene creates no currentState of its own.
     */
    @Override
    public final void syncState() {
        for (SceneNode sceneNode : children) {
            sceneNode.syncState();
        }
    }

    /**
     * Children are released after the log line; this scene's own onRelease hook is not called.
     */
    @Override
    public final void release() {
        e_2.logDebug("Scene", "release wallpaper gpu resource");
        for (SceneNode sceneNode : children) {
            sceneNode.release();
        }
    }

    /**
     * Checks only the forward and reverse records, so a running customSequence on its own reports
     * false.
     */
    public final boolean isAnimating() {
        return !animator.forwardRecord.isIdle() || !animator.reverseRecord.isIdle();
    }

    /**
     * Each switch method logs its direction and hands the listener to startTransition.
     */
    public final void switchAodToHome(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "aod2home");
        // ScreenState here is the imported app.animation2 type with its transition values, not
        // this package's three-value enum.
        animator.startTransition(ScreenState.AOD_HOME, finishedListener);
    }

    public final void switchAodToLock(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "aod2lock");
        animator.startTransition(ScreenState.AOD_LOCK, finishedListener);
    }

    public final void switchHomeToAod(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "home2aod");
        animator.startTransition(ScreenState.HOME_AOD, finishedListener);
    }

    public final void switchLockToHome(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "lock2Home");
        animator.startTransition(ScreenState.LOCK_HOME, finishedListener);
    }

    public final void switchLockToAod(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "lock2aod");
        animator.startTransition(ScreenState.LOCK_AOD, finishedListener);
    }

    public final void switchHomeToLock(AnimationCallback finishedListener) {
        e_2.logDebug("Scene", "home2lock");
        animator.startTransition(ScreenState.HOME_LOCK, finishedListener);
    }

    /**
     * The graphics renderer names each transition by the callback it hands over: home plays
     * lock-to-home, AOD lock-to-AOD, lock AOD-to-lock, reset AOD-to-home, and the plain one
     * home-to-AOD.
     */
    public final void setHomeCallback(AnimationCallback finishedListener) {
        switchLockToHome(finishedListener);
    }

    public final void setAodCallback(AnimationCallback finishedListener) {
        switchLockToAod(finishedListener);
    }

    public final void setLockCallback(AnimationCallback finishedListener) {
        switchAodToLock(finishedListener);
    }

    public final void setResetCallback(AnimationCallback finishedListener) {
        switchAodToHome(finishedListener);
    }

    public final void setCallback(AnimationCallback finishedListener) {
        switchHomeToAod(finishedListener);
    }

    /** Same as addChild. */
    public final void addNode(SceneNode node) {
        addChild(node);
    }

    /** Same as stop. */
    public final void refresh() {
        stop();
    }

    /** Same as stop. */
    public final void pause() {
        stop();
    }

    /** Same as stop. */
    public final void reset() {
        stop();
    }

    /**
     * Same as requestRender.
     */
    public final void advance() {
        requestRender();
    }

    /**
     * Asks the renderer for a new frame; the next draw then steps the running transition.
     */
    public final void requestRender() {
        this.renderer.requestRending();
    }
}
