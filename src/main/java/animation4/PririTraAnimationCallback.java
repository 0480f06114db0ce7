/*
 * Serves two callback roles over one target: as a TransitionListener it adjusts a PririTraRender's
 * scene when the screen state changes, and as a TaskCallback it reacts to a
 * ThreeDimensionalRender's blur animation ending. Each transition is recorded on the render, the
 * decoration node is tuned for one narrow configuration, and two states get extra work:
 * HOME_AOD_UNLOCKED rebuilds the old track as one alpha animation over the bg and fg nodes, timed
 * to what remains of the render's animation, and HOME_AOD_LOCKED zeroes skew and horizontal shift
 * on the blur nodes. Nodes are found by path on each call.
 */
package animation4;

import android.os.SystemClock;

import app.animation2.AnimProperty;
import app.animation2.AnimationSet;
import app.animation2.AnimationSpec;
import app.animation2.ScreenState;
import app.animation2.TransitionListener;

import app.render4.PririTraRender;
import app.render4.PririTraRenderController;
import app.threedimensional.render.ThreeDimensionalRender;
import app.wallpaper.SpatialRenderAgent;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;

import render.node2.NodeProperties;
import render.node2.SceneNode;
import render.node2.TransitionScene;

import task.TaskCallback;

import java.util.ArrayList;

/**
 * target is cast to PririTraRender in onTransition and to ThreeDimensionalRender in
 * onAnimationFinished, so it must match the callback actually used. The no-arg constructor leaves
 * it null.
 */
public final class PririTraAnimationCallback implements TransitionListener, TaskCallback {

    public Object target;

    public PririTraAnimationCallback(Object target) {
        this.target = target;
    }

    @Override // app.animation2.TransitionListener
    public void onTransition(ScreenState transition, ScreenState oldState, AnimationSet oldTrack, ArrayList arrayList, AnimationSet oldTrack2, ArrayList arrayList2, boolean isReverse) {
        float duration;
        PririTraRender render = (PririTraRender) this.target;
        // Stored before any branch, so the state is recorded even for transitions that change
        // nothing else.
        render.lastAnimationType = transition;
        PririTraRenderController controller = render.pririTraRenderCtrl;
        SceneNode topNode = render.mSceneGraph;
        int type = render.mKeyguardToAodType;
        controller.getClass();
        String msgName = String.valueOf(transition);
        PririTraConfigure config = controller.config;
        e_2.logDebug("PririTraRenderCtrl", "setTextNodeHomeMoveVal msg:" + msgName
                + ",pririTraType:" + config.pririTraType
                + ",styleId:" + config.styleId + ",keyguardToAodType:" + type);
        // Decoration movement is set only for keyguardToAodType 2, pririTraType 1 and styleId 1.
        if (type == 2) {
            if (config.pririTraType == 1 && config.styleId == 1) {
                SceneNode findByPath = topNode.findByPath("pririTraBlur/decoration");
                if (findByPath != null) {
                    NodeProperties nodeProperties = findByPath.stateHome;
                    // The cases match ScreenState ordinals, so reordering that enum changes which
                    // states set cv02 to 2 or 1; other ordinals only log an error.
                    switch (transition.ordinal()) {
                        case 0:
                            nodeProperties.cv02 = 2.0f;
                            break;
                        case 1:
                            nodeProperties.cv02 = 1.0f;
                            break;
                        case 5:
                        case 6:
                            // Ordinals 5 and 6 also set tintG to 1 besides cv02.
                            findByPath.tintG = 1.0f;
                            nodeProperties.cv02 = 1.0f;
                            break;
                        default:
                            e_2.logError("PririTraRenderCtrl", "handleMessage error msg=" + transition);
                            break;
                    }
                } else {
                    e_2.logError("PririTraRenderCtrl", "setTextNodeHomeMoveVal textNode is null");
                }
            }
        }
        // Duration is what remains of mAnimationDuration since mStartTime: started 200 ms ago with
        // 500 ms total gives 300; zero or negative elapsed time, or elapsed time at or past the
        // total, falls back to 16.67.
        if (transition == ScreenState.HOME_AOD_UNLOCKED) {
            long deltaTime = SystemClock.elapsedRealtime() - render.mStartTime;
            if (deltaTime > 0) {
                long animationDuration = render.mAnimationDuration;
                if (deltaTime < animationDuration) {
                    duration = animationDuration - deltaTime;
                } else {
                    duration = 16.67f;
                }
            } else {
                duration = 16.67f;
            }
            e_2.logInfo(render.TAG, "[AnimationCreateCallback] HOME_AOD_UNLOCKED deltaTime ->" + deltaTime + ", duration->" + duration);
            oldTrack.clear();
            PririTraRenderController controller2 = render.pririTraRenderCtrl;
            TransitionScene scene2 = render.mSceneGraph;
            controller2.getClass();
            SceneNode bgNode = scene2.findByPath("pririTraBlur/bg");
            SceneNode fgNode = scene2.findByPath("pririTraBlur/fg");
            AnimationSpec animationSpec;
            if (bgNode != null) {
                animationSpec = new AnimationSpec(scene2.animator, "PathInterpolator", 0.0f, duration, "0.4,0,0.6,1", 0);
                animationSpec.enabled = false;
                // One ALPHA list object is shared by the bg and fg pairs, and fg is added only
                // when bg exists.
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(AnimProperty.ALPHA);
                animationSpec.addPair(bgNode, arrayList3);
                if (fgNode != null) {
                    animationSpec.addPair(fgNode, arrayList3);
                }
            } else {
                // Without a bg node the spec stays null, and that null is still passed to
                // addTrack.
                animationSpec = null;
            }
            oldTrack.addTrack(animationSpec);
            return;
        }
        // The three lookups are independent, so a missing node only skips its own reset.
        if (transition == ScreenState.HOME_AOD_LOCKED) {
            PririTraRenderController controller3 = render.pririTraRenderCtrl;
            SceneNode topNode2 = render.mSceneGraph;
            controller3.getClass();
            SceneNode bgNode = topNode2.findByPath("pririTraBlur/bg");
            if (bgNode != null) {
                bgNode.skew = 0.0f;
            }
            PririTraRenderController controller4 = render.pririTraRenderCtrl;
            SceneNode topNode3 = render.mSceneGraph;
            controller4.getClass();
            SceneNode fgNode = topNode3.findByPath("pririTraBlur/fg");
            if (fgNode != null) {
                fgNode.skew = 0.0f;
            }
            PririTraRenderController controller5 = render.pririTraRenderCtrl;
            SceneNode topNode4 = render.mSceneGraph;
            controller5.getClass();
            SceneNode blurNode = topNode4.findByPath("pririTraBlur");
            if (blurNode != null) {
                blurNode.shiftX = 0.0f;
            }
        }
    }

    @Override // task.TaskCallback
    public void onAnimationFinished() {
        e_2.logDebug("ThreeDimensionalRender", "mBlurAnimationCtrl end!");
        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1004);
        ThreeDimensionalRender threeDimensionalRender = (ThreeDimensionalRender) this.target;
        threeDimensionalRender.requestRending();
        threeDimensionalRender.delayRelease("PLAY_HOME_TO_AOD");
    }

    public PririTraAnimationCallback() {
    }
}
