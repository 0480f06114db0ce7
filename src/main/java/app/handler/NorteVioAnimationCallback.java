/*
 * Handles three renderer callbacks on behalf of a NorteVioRender. onAnimationEnd uses the mode to
 * decide whether the renderer resumes at once and which delay it passes to scheduleRefresh. onStep
 * reacts only to step event 1 while the keyguard is locked. onTransition records the new screen
 * state and then prepares the reverse_black_mask and reverse_fake_aod nodes, frame and render
 * intervals, and extra tracks and callbacks on the AnimationSets it receives for each kind of
 * transition. Nodes are looked up by path on the renderer's scene at each use, and every lookup is
 * null-checked before the node is changed.
 */
package app.handler;

import android.os.SystemClock;

import timing.AnimatorTime;
import animation.AnimationCallback;
import app.animation2.AnimationSet;
import app.animation2.CallbackAniOp;
import app.animation2.OnStepListener;
import app.animation2.ScreenState;
import app.animation2.SetVisibleAniOp;
import app.animation2.TransitionListener;
import app.ipc.ResourceHolder;
import log.LogFormatter;
import app.log.WallpaperUtils;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import render.node2.NodeProperties;
import render.node2.SceneNode;

import java.util.ArrayList;

/**
 * Bridges renderer events to NorteVioRender. Only runAnimationStep depends on mode; onStep
 * and onTransition behave the same for every mode.
 */
public final class NorteVioAnimationCallback implements AnimationCallback, OnStepListener, TransitionListener {
    /**
     * Only onAnimationEnd reads this; any value above 5 takes the default branch.
     */
    public final int mode;
    public final NorteVioRender renderer;

    public NorteVioAnimationCallback(NorteVioRender renderer, int mode) {
        this.mode = mode;
        this.renderer = renderer;
    }

    @Override // animation.AnimationCallback
    public void onAnimationEnd() {
        // Modes 0, 2, 3, default and a full-AOD mode 5 call resumeDelayed(0) first; modes 1 and 4
        // only schedule a refresh. Modes 2 and 3 pass 3000 to scheduleRefresh and all others pass
        // 1000.
        switch (this.mode) {
            case 0:
                NorteVioRender norteVioRender = this.renderer;
                norteVioRender.resumeDelayed(0L);
                norteVioRender.scheduleRefresh(1000L);
                return;
            case 1:
                NorteVioRender norteVioRender2 = this.renderer;
                norteVioRender2.scheduleRefresh(1000L);
                return;
            case 2:
                NorteVioRender norteVioRender3 = this.renderer;
                norteVioRender3.resumeDelayed(0L);
                norteVioRender3.scheduleRefresh(3000L);
                return;
            case 3:
                NorteVioRender norteVioRender4 = this.renderer;
                norteVioRender4.resumeDelayed(0L);
                norteVioRender4.scheduleRefresh(3000L);
                return;
            case 4:
                NorteVioRender norteVioRender5 = this.renderer;
                norteVioRender5.scheduleRefresh(1000L);
                return;
            case 5:
                NorteVioRender norteVioRender6 = this.renderer;
                // Mode 5 does nothing when the keyguard-to-AOD type is not a full AOD type.
                if (AodUtils.isFullAodType(norteVioRender6.keyguardToAodType)) {
                    norteVioRender6.resumeDelayed(0L);
                    norteVioRender6.scheduleRefresh(1000L);
                    return;
                }
                return;
            default:
                NorteVioRender norteVioRender7 = this.renderer;
                norteVioRender7.resumeDelayed(0L);
                norteVioRender7.scheduleRefresh(1000L);
                return;
        }
    }

    @Override // app.animation2.OnStepListener
    public void onStep(int eventId) {
        LogFormatter.logWithId(eventId, "endEventId:", "NorteVioRender");
        // Every event id is logged first, but only id 1 can notify the renderer, and only while
        // the keyguard is locked.
        if (eventId == 1) {
            if (WallpaperUtils.isKeyguardLocked()) {
                this.renderer.notifyKeyguardShowDeep("AnimationEndListener", true);
            }
        }
    }

    @Override // app.animation2.TransitionListener
    public void onTransition(ScreenState userOperationType, ScreenState lastUserOperationType,
                                  AnimationSet animation, ArrayList animationList,
                                  AnimationSet secAnimation, ArrayList secAnimationList,
                                  boolean isReverseOrBreakOperation) {
        SetVisibleAniOp callbackAniOp2;
        SetVisibleAniOp callbackAniOp3;
        SetVisibleAniOp callbackAniOp4;

        NorteVioRender norteVioRender = this.renderer;
        // Stored before any early return, so homeState follows every transition, even on devices
        // without keyguard AOD support.
        norteVioRender.homeState = userOperationType;

        // Without keyguard AOD support both reverse nodes stop being drawable and the method
        // returns without adding any track or callback, whether or not the nodes exist.
        if (!AodUtils.isKeyguardAodSupported(norteVioRender.getContext())) {
            NorteVioRenderCtrl ctrl = norteVioRender.renderCtrl;
            SceneNode scene = norteVioRender.scene;
            ctrl.getClass();
            SceneNode reverseBlackMask = scene.findByPath("reverse_black_mask");
            if (reverseBlackMask != null) {
                reverseBlackMask.drawable = false;
            }

            NorteVioRenderCtrl ctrl2 = norteVioRender.renderCtrl;
            SceneNode scene2 = norteVioRender.scene;
            ctrl2.getClass();
            SceneNode reverseFakeAod = scene2.findByPath("reverse_fake_aod");
            if (reverseFakeAod != null) {
                reverseFakeAod.drawable = false;
                return;
            }
            return;
        }

        e_2.logDebug("NorteVioRender", "[AnimationCreateCallback] userOperationType: " + userOperationType + " lastUserOperationType: " + lastUserOperationType + " animation.mType: " + animation.state + " secAnimation.mType: " + secAnimation.state + " isReverseOrBreakOperation: " + isReverseOrBreakOperation);

        // drawable and active are separate flags: this step makes both reverse nodes drawable for
        // every supported transition, and the branches below set active per state.
        NorteVioRenderCtrl ctrl3 = norteVioRender.renderCtrl;
        SceneNode scene3 = norteVioRender.scene;
        ctrl3.getClass();
        SceneNode reverseBlackMask2 = scene3.findByPath("reverse_black_mask");
        if (reverseBlackMask2 != null) {
            reverseBlackMask2.drawable = true;
        }

        NorteVioRenderCtrl ctrl4 = norteVioRender.renderCtrl;
        SceneNode scene4 = norteVioRender.scene;
        ctrl4.getClass();
        SceneNode reverseFakeAod2 = scene4.findByPath("reverse_fake_aod");
        if (reverseFakeAod2 != null) {
            reverseFakeAod2.drawable = true;
        }

        // This default duration is used only by HOME_AOD_UNLOCKED, when no remaining mask time can
        // be computed; the other branches pass fixed values.
        float duration = 16.67f;

        // A transition that is neither reversed nor broken adds no tracks. It only restores the
        // 16.67 frame interval, deactivates the fake AOD node and resets the black mask.
        if (!isReverseOrBreakOperation) {
            AnimatorTime.setFrameInterval(16.67f);
            norteVioRender.scene.setRenderInterval(16.0f);

            NorteVioRenderCtrl ctrl5 = norteVioRender.renderCtrl;
            SceneNode scene5 = norteVioRender.scene;
            ctrl5.getClass();
            SceneNode reverseFakeAod3 = scene5.findByPath("reverse_fake_aod");
            if (reverseFakeAod3 != null) {
                reverseFakeAod3.active = false;
            }

            norteVioRender.renderCtrl.resetBlackMask(norteVioRender.scene);
            return;
        }

        if (userOperationType == ScreenState.HOME_AOD_UNLOCKED) {
            AnimatorTime.setFrameInterval(16.67f);
            norteVioRender.scene.setRenderInterval(16.0f);

            // The mask animation runs only for the time left of maskAnimTime since startTime. For
            // example, with maskAnimTime 350 and deltaTime 100 the duration becomes 250. A
            // deltaTime of 0, a negative one, or one of at least maskAnimTime keeps 16.67.
            long deltaTime = SystemClock.elapsedRealtime() - norteVioRender.startTime;
            if (deltaTime > 0 && deltaTime < norteVioRender.maskAnimTime) {
                duration = (float) (norteVioRender.maskAnimTime - deltaTime);
            }

            e_2.logDebug("NorteVioRender", "[AnimationCreateCallback] HOME_AOD_UNLOCKED deltaTime ->" + deltaTime + ", duration->" + duration);

            // Each AOD-entering branch follows the same order: addBlackMask, then mark
            // reverse_black_mask active, then build its animation track.
            norteVioRender.renderCtrl.addBlackMask(norteVioRender, norteVioRender.scene);

            NorteVioRenderCtrl ctrl6 = norteVioRender.renderCtrl;
            SceneNode scene6 = norteVioRender.scene;
            ctrl6.getClass();
            SceneNode reverseBlackMask3 = scene6.findByPath("reverse_black_mask");
            if (reverseBlackMask3 != null) {
                reverseBlackMask3.active = true;
            }

            animation.addTrack(norteVioRender.renderCtrl.createBlackMaskAnim(norteVioRender.scene, duration));
            return;
        }

        if (userOperationType == ScreenState.HOME_AOD_LOCKED) {
            // This is the only branch that uses the longer 33.33 frame interval and 32 render
            // interval; the others use 16.67 and 16.
            AnimatorTime.setFrameInterval(33.33f);
            norteVioRender.scene.setRenderInterval(32.0f);

            norteVioRender.renderCtrl.addBlackMask(norteVioRender, norteVioRender.scene);

            NorteVioRenderCtrl ctrl7 = norteVioRender.renderCtrl;
            SceneNode scene7 = norteVioRender.scene;
            ctrl7.getClass();
            SceneNode reverseBlackMask4 = scene7.findByPath("reverse_black_mask");
            if (reverseBlackMask4 != null) {
                reverseBlackMask4.active = true;
            }

            NorteVioRenderCtrl ctrl8 = norteVioRender.renderCtrl;
            SceneNode scene8 = norteVioRender.scene;
            ctrl8.getClass();
            // The AOD_LOCK and AOD_HOME branches add a hide animation only for an active mask with
            // skew below 1.0, so setting skew to 1.0 here keeps this mask out of that path.
            SceneNode reverseBlackMaskSkew = scene8.findByPath("reverse_black_mask");
            if (reverseBlackMaskSkew != null) {
                reverseBlackMaskSkew.skew = 1.0f;
            }

            // The fake AOD animation is created with 0 here, while the LOCK_AOD and HOME_AOD
            // branch uses 350.
            norteVioRender.renderCtrl.addFakeAod(norteVioRender, norteVioRender.scene, 1080, 660, norteVioRender.getContext());
            animation.addTrack(norteVioRender.renderCtrl.createFakeAodAnim(norteVioRender.scene, 0.0f));

            NorteVioRenderCtrl ctrl9 = norteVioRender.renderCtrl;
            SceneNode scene9 = norteVioRender.scene;
            ctrl9.getClass();
            SceneNode reverseFakeAod4 = scene9.findByPath("reverse_fake_aod");
            // The visibility switch sits at position 0; when the node is missing, addCallback
            // receives null.
            if (reverseFakeAod4 != null) {
                SetVisibleAniOp setVisibleAniOp2 = new SetVisibleAniOp();
                setVisibleAniOp2.owner = reverseFakeAod4;
                setVisibleAniOp2.position = 0.0f;
                setVisibleAniOp2.visible = true;
                callbackAniOp2 = setVisibleAniOp2;
            } else {
                callbackAniOp2 = null;
            }
            animation.addCallback(callbackAniOp2);
            return;
        }

        // In these two states the mask track, the StageActionTask mode 12 callback, the fake AOD
        // track and its visibility switch are all given the same value, 350.
        if (userOperationType == ScreenState.LOCK_AOD || userOperationType == ScreenState.HOME_AOD) {
            AnimatorTime.setFrameInterval(16.67f);
            norteVioRender.scene.setRenderInterval(16.0f);

            norteVioRender.renderCtrl.addBlackMask(norteVioRender, norteVioRender.scene);

            NorteVioRenderCtrl ctrl10 = norteVioRender.renderCtrl;
            SceneNode scene10 = norteVioRender.scene;
            ctrl10.getClass();
            SceneNode reverseBlackMask5 = scene10.findByPath("reverse_black_mask");
            if (reverseBlackMask5 != null) {
                reverseBlackMask5.active = true;
            }

            animation.addTrack(norteVioRender.renderCtrl.createBlackMaskAnim(norteVioRender.scene, 350.0f));
            animation.addCallback(new CallbackAniOp(new StageActionTask(norteVioRender, 12), 350.0f));

            norteVioRender.renderCtrl.addFakeAod(norteVioRender, norteVioRender.scene, 1080, 660, norteVioRender.getContext());
            animation.addTrack(norteVioRender.renderCtrl.createFakeAodAnim(norteVioRender.scene, 350.0f));

            NorteVioRenderCtrl ctrl11 = norteVioRender.renderCtrl;
            SceneNode scene11 = norteVioRender.scene;
            ctrl11.getClass();
            SceneNode reverseFakeAod5 = scene11.findByPath("reverse_fake_aod");
            if (reverseFakeAod5 != null) {
                SetVisibleAniOp setVisibleAniOp3 = new SetVisibleAniOp();
                setVisibleAniOp3.owner = reverseFakeAod5;
                setVisibleAniOp3.position = 350.0f;
                setVisibleAniOp3.visible = true;
                callbackAniOp3 = setVisibleAniOp3;
            } else {
                callbackAniOp3 = null;
            }
            animation.addCallback(callbackAniOp3);
            return;
        }

        // This is the render-side AOD state, a different ScreenState type from the parameter,
        // applied by both the AOD_LOCK and AOD_HOME branches.
        render.node2.ScreenState screenState = render.node2.ScreenState.AOD;
        if (userOperationType == ScreenState.AOD_LOCK) {
            NorteVioRenderCtrl ctrl12 = norteVioRender.renderCtrl;
            SceneNode scene12 = norteVioRender.scene;
            ctrl12.getClass();
            // The NorteVio node's horizontal shift is cleared on every AOD_LOCK transition, before
            // the interrupted-mask check.
            SceneNode norteVioNode = scene12.findByPath("NorteVio");
            if (norteVioNode != null) {
                norteVioNode.shiftX = 0.0f;
            }

            AnimatorTime.setFrameInterval(16.67f);
            norteVioRender.scene.setRenderInterval(16.0f);

            NorteVioRenderCtrl ctrl13 = norteVioRender.renderCtrl;
            SceneNode scene13 = norteVioRender.scene;
            ctrl13.getClass();
            SceneNode reverseBlackMask6 = scene13.findByPath("reverse_black_mask");

            // This handles an AOD_LOCK that interrupts a LOCK_AOD whose mask is still active with
            // skew below 1.0. Both sets are emptied, and the mask gets a 350 track plus a
            // visibility switch at 350. The AOD_LOCK tracks are then refilled and both sets
            // started here, returning before the offset and state code below.
            if (lastUserOperationType == ScreenState.LOCK_AOD && reverseBlackMask6 != null && reverseBlackMask6.active && reverseBlackMask6.skew < 1.0f) {
                animation.clear();
                secAnimation.clear();
                animation.addTrack(norteVioRender.renderCtrl.createBlackMaskAnim(norteVioRender.scene, 350.0f));

                NorteVioRenderCtrl ctrl14 = norteVioRender.renderCtrl;
                SceneNode scene14 = norteVioRender.scene;
                ctrl14.getClass();
                SceneNode reverseBlackMask7 = scene14.findByPath("reverse_black_mask");
                if (reverseBlackMask7 != null) {
                    SetVisibleAniOp setVisibleAniOp4 = new SetVisibleAniOp();
                    setVisibleAniOp4.owner = reverseBlackMask7;
                    setVisibleAniOp4.position = 350.0f;
                    setVisibleAniOp4.visible = true;
                    callbackAniOp4 = setVisibleAniOp4;
                } else {
                    callbackAniOp4 = null;
                }
                animation.addCallback(callbackAniOp4);

                e_2.logDebug("NorteVioRender", "[AnimationCreateCallback] hide black mask for AOD_LOCK");

                // Frame 1 of the animator's records is reused only when its first field is
                // AOD_LOCK. Its second and third fields are cast to the main and secondary sets
                // and passed with their own currentTime. Otherwise the tracks come from the
                // supplied lists for this state.
                ResourceHolder animationRecord = norteVioRender.scene.animator.animationRecords.getFrame(1);
                if (animationRecord != null && (ScreenState) animationRecord.first == ScreenState.AOD_LOCK) {
                    AnimationSet animationSet = (AnimationSet) animationRecord.second;
                    animation.addTracks(d_2.trimTracksToRemaining(animationSet, animationSet.currentTime));

                    AnimationSet secondAnimationSet = (AnimationSet) animationRecord.third;
                    secAnimation.addTracks(d_2.trimTracksToRemaining(secondAnimationSet, secondAnimationSet.currentTime));

                    e_2.logDebug("NorteVioRender", "[AnimationCreateCallback] adjust animation duration for AOD_LOCK");
                } else {
                    animation.addTracks(d_2.findTracksForState(userOperationType, animationList));
                    secAnimation.addTracks(d_2.findTracksForState(userOperationType, secAnimationList));
                }

                animation.start();
                secAnimation.start();
                return;
            }

            // On fold devices the offset node's AOD posY is the controller's fold position minus
            // an offset by norteVioType: 400 for type 1, 460 for type 2, 444 for any other. For
            // example, a fold position of 1000 with type 2 gives posY 540, with posX 0.
            if (DeviceUtils.isFoldDevice()) {
                int norteVioType = norteVioRender.wallpaperBean.norteVioType;
                float offsetY = norteVioType == 1 ? 400.0f : (norteVioType == 2 ? 460.0f : 444.0f);

                NorteVioRenderCtrl ctrl15 = norteVioRender.renderCtrl;
                SceneNode scene15 = norteVioRender.scene;
                float targetY = ctrl15.getFoldFakeAodPosYOffset(norteVioRender.getContext()) - offsetY;

                // Only this branch checks the scene for null; if the scene or the offset node is
                // missing, the offset is left as it was.
                if (scene15 != null) {
                    SceneNode aodOffsetNode = scene15.findByPath("NorteVio/aodOffsetNorteVio");
                    if (aodOffsetNode != null) {
                        NodeProperties aodProps = aodOffsetNode.stateAod;
                        aodProps.posX = 0.0f;
                        aodProps.posY = targetY;
                    }
                }
            } else {
                norteVioRender.renderCtrl.resetAodOffset(norteVioRender.scene);
            }

            // As in AOD_HOME, the AOD state is applied after the offset update, followed by fake
            // AOD deactivation and a mask reset.
            norteVioRender.scene.applyState(screenState);

            NorteVioRenderCtrl ctrl16 = norteVioRender.renderCtrl;
            SceneNode scene16 = norteVioRender.scene;
            ctrl16.getClass();
            SceneNode reverseFakeAod6 = scene16.findByPath("reverse_fake_aod");
            if (reverseFakeAod6 != null) {
                reverseFakeAod6.active = false;
            }

            norteVioRender.renderCtrl.resetBlackMask(norteVioRender.scene);
            return;
        }

        if (userOperationType == ScreenState.AOD_HOME) {
            AnimatorTime.setFrameInterval(16.67f);
            norteVioRender.scene.setRenderInterval(16.0f);

            NorteVioRenderCtrl ctrl17 = norteVioRender.renderCtrl;
            SceneNode scene17 = norteVioRender.scene;
            ctrl17.getClass();
            SceneNode reverseBlackMask8 = scene17.findByPath("reverse_black_mask");

            // Unlike AOD_LOCK, this branch does not require the previous state to be LOCK_AOD and
            // neither clears nor starts the sets. The hide track and callback are added to the
            // existing animation, and the method goes on to the reset steps.
            if (reverseBlackMask8 != null && reverseBlackMask8.active && reverseBlackMask8.skew < 1.0f) {
                animation.addTrack(norteVioRender.renderCtrl.createBlackMaskAnim(norteVioRender.scene, 350.0f));

                NorteVioRenderCtrl ctrl18 = norteVioRender.renderCtrl;
                SceneNode scene18 = norteVioRender.scene;
                ctrl18.getClass();
                SceneNode reverseBlackMask9 = scene18.findByPath("reverse_black_mask");
                if (reverseBlackMask9 != null) {
                    SetVisibleAniOp setVisibleAniOp5 = new SetVisibleAniOp();
                    setVisibleAniOp5.owner = reverseBlackMask9;
                    setVisibleAniOp5.position = 350.0f;
                    setVisibleAniOp5.visible = true;
                    callbackAniOp4 = setVisibleAniOp5;
                } else {
                    callbackAniOp4 = null;
                }
                animation.addCallback(callbackAniOp4);

                e_2.logDebug("NorteVioRender", "[AnimationCreateCallback] hide black mask for AOD_HOME");
            }

            norteVioRender.renderCtrl.resetAodOffset(norteVioRender.scene);
            norteVioRender.scene.applyState(screenState);

            NorteVioRenderCtrl ctrl19 = norteVioRender.renderCtrl;
            SceneNode scene19 = norteVioRender.scene;
            ctrl19.getClass();
            SceneNode reverseFakeAod7 = scene19.findByPath("reverse_fake_aod");
            if (reverseFakeAod7 != null) {
                reverseFakeAod7.active = false;
            }

            norteVioRender.renderCtrl.resetBlackMask(norteVioRender.scene);
            return;
        }

        // LOCK_HOME only deactivates the fake AOD node and resets the mask. Any other state gets
        // nothing beyond the drawable flags set earlier.
        if (userOperationType == ScreenState.LOCK_HOME) {
            NorteVioRenderCtrl ctrl20 = norteVioRender.renderCtrl;
            SceneNode scene20 = norteVioRender.scene;
            ctrl20.getClass();
            SceneNode reverseFakeAod8 = scene20.findByPath("reverse_fake_aod");
            if (reverseFakeAod8 != null) {
                reverseFakeAod8.active = false;
            }

            norteVioRender.renderCtrl.resetBlackMask(norteVioRender.scene);
        }
    }
}
