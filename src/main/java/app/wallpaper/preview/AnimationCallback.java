/*
 * AnimationCallback passes animation events from the scene animator back to its
 * CustomOneshotRender. The action code fixed at construction decides what onAnimationEnd does:
 * code 2 only calls frameBoost(false, ...), code 0 posts a zero-delay refresh and that call only
 * for full-AOD keyguard types, and every other code always does both. onStep reacts only to step
 * 1. onTransition runs while a transition is being assembled. It rearranges the
 * "reverse_black_mask" and "reverse_fake_aod" nodes, the frame and render intervals, and the
 * tracks and callbacks of the two animation sets, based on the target state, the previous state
 * and whether the operation reverses or breaks one in progress.
 */
package app.wallpaper.preview;

import app.animation2.AnimationSet;
import app.animation2.CallbackAniOp;
import app.animation2.OnStepListener;
import app.animation2.SetVisibleAniOp;
import app.animation2.TransitionListener;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import timing.AnimatorTime;
import render.node2.ScreenState;
import render.node2.SceneNode;
import app.ipc.ResourceHolder;

import android.os.SystemClock;

import java.util.ArrayList;

public final class AnimationCallback implements animation.AnimationCallback, OnStepListener, TransitionListener {
    /**
     * Selects the onAnimationEnd branch. SceneActionTask creates this class with 0, 1, 2, 3, 4 and
     * 7, and 7 (like any value outside 0 to 4) takes the default branch.
     */
    public final int actionType;
    public final CustomOneshotRender engine;

    public AnimationCallback(CustomOneshotRender customOneshotRender, int i) {
        this.actionType = i;
        this.engine = customOneshotRender;
    }

    @Override
    public final void onAnimationEnd() {
        // Cases 1, 3, 4 and default are identical: refresh with no delay, then frameBoost(false,
        // isPreview). Only cases 0 and 2 differ.
        switch (this.actionType) {
            case 0:
                CustomOneshotRender customOneshotRender = this.engine;
                // A keyguard type that is not full AOD ends with neither a refresh nor a
                // frameBoost call.
                if (AodUtils.isFullAodType(customOneshotRender.keyguardToAodType)) {
                    customOneshotRender.postDelayedRefresh(0L);
                    com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender.mWallpaperState.isPreview);
                    return;
                }
                return;
            case 1:
                CustomOneshotRender customOneshotRender2 = this.engine;
                customOneshotRender2.postDelayedRefresh(0L);
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender2.mWallpaperState.isPreview);
                return;
            case 2:
                // Code 2 skips the refresh and only calls frameBoost.
                com.torviria.core.utils.f_2.frameBoost(false, this.engine.mWallpaperState.isPreview);
                return;
            case 3:
                CustomOneshotRender customOneshotRender3 = this.engine;
                customOneshotRender3.postDelayedRefresh(0L);
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender3.mWallpaperState.isPreview);
                return;
            case 4:
                CustomOneshotRender customOneshotRender4 = this.engine;
                customOneshotRender4.postDelayedRefresh(0L);
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender4.mWallpaperState.isPreview);
                return;
            default:
                CustomOneshotRender customOneshotRender5 = this.engine;
                customOneshotRender5.postDelayedRefresh(0L);
                com.torviria.core.utils.f_2.frameBoost(false, customOneshotRender5.mWallpaperState.isPreview);
                return;
        }
    }

    @Override
    public final void onStep(int step) {
        // Any other step value is ignored.
        if (step == 1) {
            this.engine.notifyKeyguardShowDeep(true);
        }
    }

    @Override
    public final void onTransition(app.animation2.ScreenState operationType, app.animation2.ScreenState lastOperationType, AnimationSet animationSet, ArrayList tracks, AnimationSet secAnimation, ArrayList secTracks, boolean isReverseOrBreakOperation) {
        CustomOneshotRender customOneshotRender = this.engine;
        // Without keyguard AOD support, both reverse nodes stop drawing and nothing else changes:
        // no interval change, no tracks or callbacks are added, and the sets are not cleared.
        if (!AodUtils.isKeyguardAodSupported(customOneshotRender.getContext())) {
            SceneNode nodeBlackMask = customOneshotRender.scene.findByPath("reverse_black_mask");
            if (nodeBlackMask != null) {
                nodeBlackMask.drawable = false;
            }
            SceneNode nodeFakeAod = customOneshotRender.scene.findByPath("reverse_fake_aod");
            if (nodeFakeAod != null) {
                nodeFakeAod.drawable = false;
                return;
            }
            return;
        }
        com.bumptech.glide.e_2.logDebug("CustomOneshotRender", "[AnimationCreateCallback] userOperationType: " + operationType + " lastUserOperationType: " + lastOperationType + " animation.mType: " + animationSet.state + " secAnimation.mType: " + secAnimation.state + " isReverseOrBreakOperation: " + isReverseOrBreakOperation);
        // With support, both nodes are made drawable up front. The branches below then control
        // them only through active and skew.
        SceneNode nodeBlackMask2 = customOneshotRender.scene.findByPath("reverse_black_mask");
        if (nodeBlackMask2 != null) {
            nodeBlackMask2.drawable = true;
        }
        SceneNode nodeFakeAod2 = customOneshotRender.scene.findByPath("reverse_fake_aod");
        if (nodeFakeAod2 != null) {
            nodeFakeAod2.drawable = true;
        }
        // A reverse or break operation branches on the target state. A normal transition takes the
        // else branch at the end, which deactivates both reverse nodes.
        if (isReverseOrBreakOperation) {
            if (operationType == app.animation2.ScreenState.HOME_AOD_UNLOCKED) {
                // 16.67 ms frame interval with a 16 ms render interval. The HOME_AOD_LOCKED branch
                // and SceneActionTask code 13 use roughly twice these values (33.33 and 32).
                AnimatorTime.setFrameInterval(16.67f);
                customOneshotRender.scene.setRenderInterval(16.0f);
                long deltaTime = SystemClock.elapsedRealtime() - customOneshotRender.maskStartTime;
                // Plays the mask for whatever is left of the previous mask run. Example:
                // maskDuration 350 and a mask started 100 ms ago give deltaTime 100 and duration
                // 250. A deltaTime of 0 or less, or of 350 or more, falls back to a single 16.67
                // ms step.
                float duration = (deltaTime <= 0 || deltaTime >= (long) customOneshotRender.maskDuration) ? 16.67f : customOneshotRender.maskDuration - deltaTime;
                com.bumptech.glide.e_2.logDebug("CustomOneshotRender", "[AnimationCreateCallback] HOME_AOD_UNLOCKED deltaTime ->" + deltaTime + ", duration->" + duration);
                SceneNode nodeBlackMask3 = customOneshotRender.scene.findByPath("reverse_black_mask");
                // The old mask is removed and a new one is added. The node is then looked up
                // again, because nodeBlackMask3 now refers to the detached node.
                customOneshotRender.scene.removeChild(nodeBlackMask3);
                customOneshotRender.fireworksCtrl.addBlackMaskNode(customOneshotRender, customOneshotRender.scene);
                SceneNode nodeBlackMask4 = customOneshotRender.scene.findByPath("reverse_black_mask");
                if (nodeBlackMask4 != null) {
                    // active must be true, or the new mask would not take part in the animation
                    // track added next.
                    nodeBlackMask4.active = true;
                }
                animationSet.addTrack(customOneshotRender.fireworksCtrl.createBlackMaskAnimation(customOneshotRender.scene, duration));
                return;
            }
            // HOME_AOD_LOCKED runs at the slower 33.33/32 intervals for the whole transition.
            if (operationType == app.animation2.ScreenState.HOME_AOD_LOCKED) {
                AnimatorTime.setFrameInterval(33.33f);
                customOneshotRender.scene.setRenderInterval(32.0f);
                SceneNode nodeBlackMask5 = customOneshotRender.scene.findByPath("reverse_black_mask");
                if (nodeBlackMask5 != null) {
                    // Skew 1.0 marks this mask. The LOCK_AOD resume check further down requires
                    // skew below 1.0, so a mask left by this branch never takes that path.
                    nodeBlackMask5.skew = 1.0f;
                }
                SceneNode nodeFakeAod3 = customOneshotRender.scene.findByPath("reverse_fake_aod");
                customOneshotRender.scene.removeChild(nodeFakeAod3);
                int fireworksType = FireworksRenderController.fireworksType;
                // fireworksType 1 or 2 builds the fake-AOD node with 1080 and 660, and any other
                // type with 613 and 800. The same choice is repeated in the HOME_AOD branch.
                if (fireworksType == 1 || fireworksType == 2) {
                    customOneshotRender.fireworksCtrl.addFakeAodNode(customOneshotRender, customOneshotRender.scene, 1080, 660, customOneshotRender.getContext());
                } else {
                    customOneshotRender.fireworksCtrl.addFakeAodNode(customOneshotRender, customOneshotRender.scene, 613, 800, customOneshotRender.getContext());
                }
                // Passes 0.0f where the HOME_AOD branch passes 350.0f. The SetVisibleAniOp below
                // is placed at position 0 to match.
                animationSet.addTrack(customOneshotRender.fireworksCtrl.createFakeAodAnimation(customOneshotRender.scene, 0.0f));
                SceneNode nodeFakeAod4 = customOneshotRender.scene.findByPath("reverse_fake_aod");
                SetVisibleAniOp callbackKeyframe = null;
                if (nodeFakeAod4 != null) {
                    callbackKeyframe = new SetVisibleAniOp();
                    callbackKeyframe.owner = nodeFakeAod4;
                    callbackKeyframe.position = 0.0f;
                    callbackKeyframe.visible = true;
                }
                // The callback is added even when the fake-AOD node was not found, in which case
                // it is null.
                animationSet.addCallback(callbackKeyframe);
                return;
            }
            if (operationType == app.animation2.ScreenState.HOME_AOD || operationType == app.animation2.ScreenState.LOCK_AOD || operationType == app.animation2.ScreenState.AOD_LOCK || operationType == app.animation2.ScreenState.AOD_HOME) {
                // Entering AOD from home or lock rebuilds both reverse nodes, each with a 350 ms
                // animation.
                if (operationType == app.animation2.ScreenState.HOME_AOD || operationType == app.animation2.ScreenState.LOCK_AOD) {
                    AnimatorTime.setFrameInterval(16.67f);
                    customOneshotRender.scene.setRenderInterval(16.0f);
                    SceneNode nodeBlackMask6 = customOneshotRender.scene.findByPath("reverse_black_mask");
                    customOneshotRender.scene.removeChild(nodeBlackMask6);
                    customOneshotRender.fireworksCtrl.addBlackMaskNode(customOneshotRender, customOneshotRender.scene);
                    SceneNode nodeBlackMask7 = customOneshotRender.scene.findByPath("reverse_black_mask");
                    if (nodeBlackMask7 != null) {
                        nodeBlackMask7.active = true;
                    }
                    animationSet.addTrack(customOneshotRender.fireworksCtrl.createBlackMaskAnimation(customOneshotRender.scene, 350.0f));
                    // At 350 ms, SceneActionTask code 13 switches to the 33.33/32 intervals. The
                    // first 350 ms therefore run at the faster rate, and the rest of the
                    // transition at the slower one.
                    animationSet.addCallback(new CallbackAniOp(new SceneActionTask(customOneshotRender, 13), 350.0f));
                    SceneNode nodeFakeAod5 = customOneshotRender.scene.findByPath("reverse_fake_aod");
                    customOneshotRender.scene.removeChild(nodeFakeAod5);
                    int fireworksType = FireworksRenderController.fireworksType;
                    if (fireworksType == 1 || fireworksType == 2) {
                        customOneshotRender.fireworksCtrl.addFakeAodNode(customOneshotRender, customOneshotRender.scene, 1080, 660, customOneshotRender.getContext());
                    } else {
                        customOneshotRender.fireworksCtrl.addFakeAodNode(customOneshotRender, customOneshotRender.scene, 613, 800, customOneshotRender.getContext());
                    }
                    animationSet.addTrack(customOneshotRender.fireworksCtrl.createFakeAodAnimation(customOneshotRender.scene, 350.0f));
                    SceneNode nodeFakeAod6 = customOneshotRender.scene.findByPath("reverse_fake_aod");
                    SetVisibleAniOp callbackKeyframe1 = null;
                    if (nodeFakeAod6 != null) {
                        callbackKeyframe1 = new SetVisibleAniOp();
                        callbackKeyframe1.owner = nodeFakeAod6;
                        // The fake-AOD node becomes visible at 350 ms, when its 350 ms animation
                        // (and the mask's) completes.
                        callbackKeyframe1.position = 350.0f;
                        callbackKeyframe1.visible = true;
                    }
                    animationSet.addCallback(callbackKeyframe1);
                    return;
                }
                // AOD_LOCK and AOD_HOME start at the faster intervals.
                AnimatorTime.setFrameInterval(16.67f);
                customOneshotRender.scene.setRenderInterval(16.0f);
                if (lastOperationType == app.animation2.ScreenState.LOCK_AOD) {
                    SceneNode nodeBlackMask8 = customOneshotRender.scene.findByPath("reverse_black_mask");
                    // The resume path needs all of these: the previous operation was LOCK_AOD, the
                    // mask is still active, and its skew is below 1.0. A mask reset at the end of
                    // this method has skew 0 but is inactive, so it fails the check.
                    if (nodeBlackMask8 != null && nodeBlackMask8.active && nodeBlackMask8.skew < 1.0f) {
                        if (operationType == app.animation2.ScreenState.AOD_LOCK) {
                            com.bumptech.glide.e_2.logDebug("CustomOneshotRender", "animation clear");
                            // Clearing both sets first means only the tracks added below play, not
                            // the ones already assembled for AOD_LOCK.
                            animationSet.clear();
                            secAnimation.clear();
                        }
                        animationSet.addTrack(customOneshotRender.fireworksCtrl.createBlackMaskAnimation(customOneshotRender.scene, 350.0f));
                        SceneNode nodeBlackMask9 = customOneshotRender.scene.findByPath("reverse_black_mask");
                        SetVisibleAniOp callbackKeyframe2 = null;
                        if (nodeBlackMask9 != null) {
                            callbackKeyframe2 = new SetVisibleAniOp();
                            callbackKeyframe2.owner = nodeBlackMask9;
                            callbackKeyframe2.position = 350.0f;
                            callbackKeyframe2.visible = true;
                        }
                        animationSet.addCallback(callbackKeyframe2);
                        if (operationType == app.animation2.ScreenState.AOD_LOCK) {
                            // 上一次 AOD_LOCK 动画未结束时，从其已播放位置继续
                            ResourceHolder resourceHolder = customOneshotRender.scene.animator.animationRecords.getFrame(1);
                            // getFrame(1) is treated as a triple of state, main set and secondary
                            // set. When it holds no AOD_LOCK record, the tracks for operationType
                            // are taken from tracks and secTracks. Otherwise the earlier AOD_LOCK
                            // sets are passed with their currentTime to trimTracksToRemaining.
                            if (resourceHolder == null || (app.animation2.ScreenState) resourceHolder.first != app.animation2.ScreenState.AOD_LOCK) {
                                animationSet.addTracks(com.bumptech.glide.d_2.findTracksForState(operationType, tracks));
                                secAnimation.addTracks(com.bumptech.glide.d_2.findTracksForState(operationType, secTracks));
                            } else {
                                AnimationSet aodToLockAnim = (AnimationSet) resourceHolder.second;
                                animationSet.addTracks(com.bumptech.glide.d_2.trimTracksToRemaining(aodToLockAnim, aodToLockAnim.currentTime));
                                AnimationSet aodToLockBlurMaskAnim = (AnimationSet) resourceHolder.third;
                                secAnimation.addTracks(com.bumptech.glide.d_2.trimTracksToRemaining(aodToLockBlurMaskAnim, aodToLockBlurMaskAnim.currentTime));
                            }
                            // AOD_LOCK starts both sets here and returns before the AOD state and
                            // offset reset below. An AOD_HOME that meets the same conditions keeps
                            // its added mask track and still runs that reset.
                            animationSet.start();
                            secAnimation.start();
                            return;
                        }
                    }
                }
                // Non-fold devices reset both AOD offsets to zero. Fold devices set only Y, to the
                // fold offset minus the scene's designOffsetY.
                if (!DeviceUtils.isFoldDevice()) {
                    com.bumptech.glide.e_2.logDebug("FireworksRenderCtrl", "resetAodPosOffset");
                    if (customOneshotRender.scene != null) {
                        SceneNode nodeAodOffset = customOneshotRender.scene.findByPath("fireworksBlur/aodOffsetFireworks");
                        if (nodeAodOffset != null) {
                            nodeAodOffset.stateAod.posXOffset = 0.0f;
                            nodeAodOffset.stateAod.posYOffset = 0.0f;
                        }
                    }
                } else {
                    // Example: a fold offset of 120 and a designOffsetY of 40 give a posYOffset of
                    // 80. posXOffset is left as it was.
                    float yOffset = customOneshotRender.fireworksCtrl.getFoldAodYOffset(customOneshotRender.getContext()) - customOneshotRender.scene.designOffsetY;
                    if (customOneshotRender.scene != null) {
                        SceneNode nodeAodOffset = customOneshotRender.scene.findByPath("fireworksBlur/aodOffsetFireworks");
                        if (nodeAodOffset != null) {
                            nodeAodOffset.stateAod.posYOffset = yOffset;
                        }
                    }
                }
                // Puts the scene in AOD and disarms both reverse nodes. Skew returns to 0 and
                // active to false, so a later resume check fails until a HOME_AOD or LOCK_AOD
                // branch re-activates the mask.
                customOneshotRender.scene.setState(ScreenState.AOD);
                SceneNode nodeFakeAod7 = customOneshotRender.scene.findByPath("reverse_fake_aod");
                if (nodeFakeAod7 != null) {
                    nodeFakeAod7.active = false;
                }
                SceneNode nodeBlackMask10 = customOneshotRender.scene.findByPath("reverse_black_mask");
                if (nodeBlackMask10 != null) {
                    nodeBlackMask10.skew = 0.0f;
                    nodeBlackMask10.active = false;
                }
            }
        } else {
            // A normal (non-reverse) transition restores the faster intervals. The nodes stay
            // drawable from the step above but are made inactive.
            AnimatorTime.setFrameInterval(16.67f);
            customOneshotRender.scene.setRenderInterval(16.0f);
            SceneNode nodeFakeAod8 = customOneshotRender.scene.findByPath("reverse_fake_aod");
            if (nodeFakeAod8 != null) {
                nodeFakeAod8.active = false;
            }
            SceneNode nodeBlackMask11 = customOneshotRender.scene.findByPath("reverse_black_mask");
            if (nodeBlackMask11 != null) {
                nodeBlackMask11.skew = 0.0f;
                nodeBlackMask11.active = false;
            }
        }
    }
}
