/*
 * Turns a requested screen-state change into two animation sets: a forward one with queue id 0,
 * picked from findTextAnimation, and a reverse one with queue id 1, picked from reverseQueue.
 * These are fed to forwardRecord and reverseRecord. startTransition checks the change against
 * lastAnimationType and decides whether it interrupts the running work. On the interrupt path it
 * may retime the new tracks against the sets saved in animationRecords. It then notifies the
 * listener, enqueues both sets and asks the frame driver to start ticking. The constructor's mode
 * fixes the frame driver, and each startTransition branch casts callbackHolder to the type its
 * mode stored.
 */
package app.animation2;

import animation.AnimationCallback;
import android.os.Handler;
import android.os.Looper;

import app.frame.CallbackHolder;
import app.ipc.ResourceHolder;
import app.media.CodecInfoHolder;
import app.mesh.AlgoServiceController;
import androidx.exifinterface.media.LogHelper;
import render.node2.TransitionScene;

import java.util.ArrayDeque;
import java.util.ArrayList;

public final class AnimationController {
    public TransitionScene findAnimation;
    /**
     * Replaced by every startTransition call before validation, so a rejected transition still
     * overwrites it.
     */
    public AnimationCallback callback;
    /**
     * Cleared by the branch of startTransition for a nonzero mode when an AOD_HOME or LOCK_HOME
     * transition arrives while it is not idle.
     */
    public final ResourceHolder customSequence;
    public OnStepListener onStepListener;
    /**
     * Frame driver: an AlgoServiceController when mode is 1, otherwise a CallbackHolder whose
     * controller points back here; startTransition casts it to match.
     */
    public Object callbackHolder;
    public boolean enabled;
    /**
     * Handler on the main looper, so runnables startTransition posts through it run on the main
     * thread.
     */
    public Handler handler;
    public long lastTime;
    /**
     * Type of the last accepted transition; NONE after the int constructor, and the basis for
     * deciding whether the next type is allowed and whether it interrupts.
     */
    public ScreenState lastAnimationType;
    /**
     * History of accepted transitions: pushFrame stores each type with its forward and reverse
     * sets, and getFrame(0) is read back when retiming.
     */
    public final CodecInfoHolder animationRecords;
    /**
     * When true, interrupting transitions rewrite the new sets' tracks against the sets in
     * animationRecords before starting; false after construction.
     */
    public boolean needModifyDuration;
    /**
     * Candidate reverse sets; the obtain methods pick from it with queue id 1 on behalf of
     * reverseRecord.
     */
    public final ArrayList reverseQueue;
    /**
     * Candidate forward sets, used by both startTransition branches with queue id 0 on behalf of
     * forwardRecord.
     */
    public final ArrayList findTextAnimation;
    /**
     * Selects the frame driver in the constructor (1 versus any other value) and the branch of
     * startTransition (0 versus any other value).
     */
    public int mode;
    /**
     * Optional; when set, it is told about each accepted transition before the sets are enqueued.
     */
    public TransitionListener listener;
    public float durationScale;
    /**
     * Forward record: record.second is read as its ArrayDeque of queued sets and record.third as
     * the set used when that queue is empty.
     */
    public final ResourceHolder forwardRecord;
    /**
     * Reverse counterpart of forwardRecord, read the same way by the obtain methods.
     */
    public final ResourceHolder reverseRecord;

    /**
     * Runs the byte constructor for the collections, then picks the frame driver by mode; both
     * branches create the main-looper handler and set lastAnimationType to NONE.
     */
    public AnimationController(int mode) {
        this((byte) 0);
        this.mode = mode;
        switch (mode) {
            case 1:
                // Mode 1 drives frames through an AlgoServiceController, which startTransition's
                // non-zero branch casts back to.
                this.handler = new Handler(Looper.getMainLooper());
                this.callbackHolder = new AlgoServiceController(this);
                this.lastAnimationType = ScreenState.NONE;
                return;
            default:
                // Any other mode wires a CallbackHolder to this controller and to a
                // ChoreographerFrameTask given that holder; startTransition's mode-0 branch casts
                // back to CallbackHolder.
                this.handler = new Handler(Looper.getMainLooper());
                CallbackHolder callbackHolder = new CallbackHolder();
                callbackHolder.controller = this;
                callbackHolder.frameCallback = new ChoreographerFrameTask(0, callbackHolder);
                this.callbackHolder = callbackHolder;
                this.lastAnimationType = ScreenState.NONE;
                return;
        }
    }

    /**
     * Allocates the collections and records and clears both flags; handler, callbackHolder and
     * lastAnimationType stay null here and are set by the int constructor.
     */
    public AnimationController(byte unused) {
        this.findTextAnimation = new ArrayList();
        this.reverseQueue = new ArrayList();
        this.durationScale = 16.0f;
        this.enabled = false;
        this.forwardRecord = new ResourceHolder(7, (byte) 0);
        this.reverseRecord = new ResourceHolder(7, (byte) 0);
        this.animationRecords = new CodecInfoHolder(2, (byte) 0);
        this.customSequence = new ResourceHolder(7, (byte) 0);
        this.needModifyDuration = false;
    }

    /**
     * Picks the set for one record. On interrupt it returns a copy of the first candidate whose
     * state matches, ignoring timing. Otherwise it takes a reference set from the record and
     * copies the first matching candidate whose repeatCount is -1 or at least the reference's
     * elapsed time. A match can also mark the reference set looping and set its duration. With no
     * match an empty AnimationSet carrying only id and state is returned, so the result is never
     * null.
     */
    public static AnimationSet obtainAnimation(int id, ScreenState state, ResourceHolder record, ArrayList<AnimationSet> animations, boolean interrupt) {
        if (interrupt) {
            AnimationSet target = null;
            for (AnimationSet candidate : animations) {
                if (candidate.state == state) {
                    target = candidate;
                    break;
                }
            }
            AnimationSet result = null;
            if (target != null) {
                result = target.copy();
            }
            // No candidate for this state: fall back to a bare set holding just the queue id and
            // state.
            if (result == null) {
                result = new AnimationSet();
                result.counter = id;
                result.state = state;
            }
            StringBuilder builder = new StringBuilder("[AnimatorAsync] getReverseBreakAnimation type: ");
            builder.append(result.state);
            builder.append(" queueId: ");
            LogHelper.appendIntAndLog(builder, result.counter, "AsyncAnimator");
            return result;
        }
        // The reference set is the queue's tail, or record.third when the queue is empty; either
        // may be null.
        ArrayDeque queue = (ArrayDeque) record.second;
        AnimationSet last = queue.isEmpty() ? (AnimationSet) record.third : (AnimationSet) queue.getLast();
        // Elapsed time is truncated to int, e.g. 120.7 becomes 120; with no reference set it is
        // Integer.MAX_VALUE, so only a repeatCount of -1 or Integer.MAX_VALUE can match.
        int currentElapse = last == null ? Integer.MAX_VALUE : (int) last.currentTime;
        int length = animations.size();
        AnimationSet result = null;
        for (int i = 0; i < length; i++) {
            AnimationSet animation = animations.get(i);
            if (animation.state != state) {
                continue;
            }
            int repeat = animation.repeatCount;
            // The first match wins: with currentElapse 120 and candidates of repeatCount 100 then
            // 200, 100 is skipped and 200 is copied; -1 matches any time.
            if (repeat >= currentElapse || repeat == -1) {
                result = animation.copy();
                break;
            }
        }
        // With both a match and a reference set, -1 sets the old duration to 0; a finite
        // repeatCount not yet passed, e.g. 200 against 120.7, becomes the old duration. Either way
        // the old set loops and the new one starts. A match made on the truncated time can still
        // fail the second test: currentTime 200.5 gives currentElapse 200 and matches 200, but
        // 200.5 > 200, so neither set is touched.
        if (!(result == null || last == null)) {
            int repeatCount = result.repeatCount;
            if (repeatCount == -1) {
                last.duration = 0;
                last.looping = true;
                result.start();
            } else if (repeatCount != Integer.MAX_VALUE && last.currentTime <= repeatCount) {
                last.duration = repeatCount;
                last.looping = true;
                result.start();
            }
        }
        if (result == null) {
            result = new AnimationSet();
            result.counter = id;
            result.state = state;
        }
        StringBuilder builder = new StringBuilder("[AnimatorAsync] getForwardAnimation type: ");
        builder.append(result.state);
        builder.append(" queueId: ");
        LogHelper.appendIntAndLog(builder, result.counter, "AsyncAnimator");
        return result;
    }

    /**
     * Same selection as obtainAnimation, step for step, with only the log tag changed; used by
     * startTransition when mode is not 0.
     */
    public static AnimationSet obtainTextAnimation(int id, ScreenState state, ResourceHolder record, ArrayList<AnimationSet> animations, boolean interrupt) {
        if (interrupt) {
            AnimationSet target = null;
            for (AnimationSet candidate : animations) {
                if (candidate.state == state) {
                    target = candidate;
                    break;
                }
            }
            AnimationSet result = null;
            if (target != null) {
                result = target.copy();
            }
            if (result == null) {
                result = new AnimationSet();
                result.counter = id;
                result.state = state;
            }
            StringBuilder builder = new StringBuilder("[AnimatorAsync] getReverseBreakAnimation type: ");
            builder.append(result.state);
            builder.append(" queueId: ");
            LogHelper.appendIntAndLog(builder, result.counter, "TextAnimatorAsync");
            return result;
        }
        ArrayDeque queue = (ArrayDeque) record.second;
        AnimationSet last = queue.isEmpty() ? (AnimationSet) record.third : (AnimationSet) queue.getLast();
        int currentElapse = last == null ? Integer.MAX_VALUE : (int) last.currentTime;
        int length = animations.size();
        AnimationSet result = null;
        for (int i = 0; i < length; i++) {
            AnimationSet animation = animations.get(i);
            if (animation.state != state) {
                continue;
            }
            int repeat = animation.repeatCount;
            if (repeat >= currentElapse || repeat == -1) {
                result = animation.copy();
                break;
            }
        }
        if (!(result == null || last == null)) {
            int repeatCount = result.repeatCount;
            if (repeatCount == -1) {
                last.duration = 0;
                last.looping = true;
                result.start();
            } else if (repeatCount != Integer.MAX_VALUE && last.currentTime <= repeatCount) {
                last.duration = repeatCount;
                last.looping = true;
                result.start();
            }
        }
        if (result == null) {
            result = new AnimationSet();
            result.counter = id;
            result.state = state;
        }
        StringBuilder builder = new StringBuilder("[AnimatorAsync] getForwardAnimation type: ");
        builder.append(result.state);
        builder.append(" queueId: ");
        LogHelper.appendIntAndLog(builder, result.counter, "TextAnimatorAsync");
        return result;
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public final void onAnimationStop(AnimationSet animation) {
    }

    /**
     * Accepts or rejects a move to type, based on lastAnimationType. An accepted move gets a
     * forward and a reverse set from the obtain methods. On the interrupt path these are
     * optionally retimed, started at once, and both record queues are cleared. Then the listener
     * is told and both sets are enqueued. Frame callbacks are requested if a record still has
     * work, and type becomes lastAnimationType and is pushed into animationRecords. The two
     * branches differ in which moves interrupt, the customSequence stop, the obtain method and the
     * frame driver.
     */
    public final void startTransition(ScreenState type, AnimationCallback callback) {

        switch (mode) {
            case 0: {
                com.bumptech.glide.e_2.logDebug("AsyncAnimator", "[AnimatorAsync] animationType " + type + " mLastAnimationType: " + this.lastAnimationType);
                this.callback = callback;
                ScreenState state = this.lastAnimationType;
                // Eight ordered pairs among AOD_LOCK, LOCK_AOD, LOCK_HOME, HOME_AOD and AOD_HOME
                // that break into each other, e.g. AOD_LOCK followed by LOCK_AOD.
                boolean zIsLockAodTransition = (state == ScreenState.AOD_LOCK && type == ScreenState.LOCK_AOD)
                        || ((state == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD)
                        || ((state == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD)
                        || ((state == ScreenState.AOD_HOME && type == ScreenState.LOCK_AOD)
                        || ((state == ScreenState.LOCK_AOD && type == ScreenState.AOD_LOCK)
                        || ((state == ScreenState.LOCK_AOD && type == ScreenState.AOD_HOME)
                        || ((state == ScreenState.HOME_AOD && type == ScreenState.AOD_LOCK)
                        || (state == ScreenState.HOME_AOD && type == ScreenState.AOD_HOME)))))));
                boolean zIsAlwaysOnTransition;
                // After an earlier transition, interrupting also covers the listed HOME_AOD_LOCKED
                // and HOME_AOD_UNLOCKED pairs. From NONE only LOCK_AOD, HOME_AOD or
                // HOME_AOD_UNLOCKED interrupt, and obtainAnimation's interrupt path then just
                // copies the first candidate with that state.
                if (state != ScreenState.NONE) {
                    zIsAlwaysOnTransition = zIsLockAodTransition
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_LOCKED && type == ScreenState.AOD_HOME)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_LOCKED && type == ScreenState.AOD_LOCK)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.AOD_HOME)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.AOD_LOCK)
                            || (this.lastAnimationType == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD_UNLOCKED)
                            || (this.lastAnimationType == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD_UNLOCKED);
                } else {
                    zIsAlwaysOnTransition = type == ScreenState.LOCK_AOD || type == ScreenState.HOME_AOD || type == ScreenState.HOME_AOD_UNLOCKED;
                }
                // Non-interrupting moves are allowed only from NONE to AOD_LOCK, LOCK_HOME or
                // AOD_HOME, or from AOD_LOCK to LOCK_HOME. For example, NONE then LOCK_HOME passes
                // with interrupt false and takes the queued path, while LOCK_HOME then AOD_LOCK is
                // rejected.
                boolean zCheckAnimationCondition = zIsAlwaysOnTransition || ((state == ScreenState.NONE)
                        ? (type == ScreenState.AOD_LOCK || type == ScreenState.LOCK_HOME || type == ScreenState.AOD_HOME)
                        : (state == ScreenState.AOD_LOCK && type == ScreenState.LOCK_HOME));
                if (!zCheckAnimationCondition) {
                    com.bumptech.glide.e_2.logDebug("AsyncAnimator", "[AnimatorAsync] invalid operation");
                    // Rejected: lastAnimationType, the records and animationRecords stay as they
                    // were.
                    return;
                }
                ResourceHolder forwardRecord = this.forwardRecord;
                ArrayList findTextAnimation = this.findTextAnimation;
                // On the queued path obtainAnimation may already have marked a record's reference
                // set looping and started the new set before the listener runs.
                AnimationSet obtainAnimation = obtainAnimation(0, type, forwardRecord, findTextAnimation, zIsAlwaysOnTransition);
                ResourceHolder reverseRecord = this.reverseRecord;
                ArrayList fetchAnimation = this.reverseQueue;
                AnimationSet obtainAnimation2 = obtainAnimation(1, type, reverseRecord, fetchAnimation, zIsAlwaysOnTransition);
                CodecInfoHolder animationRecords = this.animationRecords;
                if (zIsAlwaysOnTransition) {
                    LogHelper.appendBooleanAndLog(new StringBuilder("[AnimatorAsync] isNeedModifyDuration="), needModifyDuration, "AsyncAnimator");
                    if (needModifyDuration) {
                        // The saved frame's second and third are read as the previous forward and
                        // reverse sets, the order in which pushFrame receives them below.
                        ResourceHolder record = animationRecords.getFrame(0);
                        if (record == null) {
                            com.bumptech.glide.e_2.logDebug("AsyncAnimator", "modifyAnimationDuration:record == null");
                        } else {
                            ScreenState previous = this.lastAnimationType;
                            // Direct reversals (AOD_LOCK and LOCK_AOD, HOME_AOD and AOD_HOME) take
                            // the else branch and pass the old set's currentTime to d_2.trimTracksForReverse. Of the
                            // rest, only HOME_AOD to AOD_LOCK is retimed, passing the whole old
                            // set to d_2.fillEmptyDurations. Each retime needs non-null new tracks and an
                            // unfinished old set.
                            if (previous == ScreenState.NONE
                                    || (previous != ScreenState.AOD_LOCK || type != ScreenState.LOCK_AOD)
                                    && (previous != ScreenState.LOCK_AOD || type != ScreenState.AOD_LOCK)
                                    && (previous != ScreenState.HOME_AOD || type != ScreenState.AOD_HOME)
                                    && (previous != ScreenState.AOD_HOME || type != ScreenState.HOME_AOD)) {
                                if (previous == ScreenState.HOME_AOD && type == ScreenState.AOD_LOCK) {
                                    if (obtainAnimation.tracks != null) {
                                        AnimationSet forwardLast = (AnimationSet) record.second;
                                        if (forwardLast != null && !forwardLast.isComplete()) {
                                            obtainAnimation.tracks = com.bumptech.glide.d_2.fillEmptyDurations(obtainAnimation, (AnimationSet) record.second);
                                        }
                                    }
                                    if (obtainAnimation2.tracks != null) {
                                        AnimationSet reverseLast = (AnimationSet) record.third;
                                        if (reverseLast != null && !reverseLast.isComplete()) {
                                            obtainAnimation2.tracks = com.bumptech.glide.d_2.fillEmptyDurations(obtainAnimation2, (AnimationSet) record.third);
                                        }
                                    }
                                }
                            } else {
                                if (obtainAnimation.tracks != null) {
                                    AnimationSet forwardLast = (AnimationSet) record.second;
                                    if (forwardLast != null && !forwardLast.isComplete()) {
                                        obtainAnimation.tracks = com.bumptech.glide.d_2.trimTracksForReverse(obtainAnimation, ((AnimationSet) record.second).currentTime);
                                    }
                                }
                                if (obtainAnimation2.tracks != null) {
                                    AnimationSet reverseLast = (AnimationSet) record.third;
                                    if (reverseLast != null && !reverseLast.isComplete()) {
                                        obtainAnimation2.tracks = com.bumptech.glide.d_2.trimTracksForReverse(obtainAnimation2, ((AnimationSet) record.third).currentTime);
                                    }
                                }
                            }
                        }
                    }
                    // Interrupting sets are started here and both records' queues are cleared
                    // before the pair is enqueued below; the queued path skips both steps.
                    obtainAnimation.start();
                    obtainAnimation2.start();
                    forwardRecord.clearQueue();
                    reverseRecord.clearQueue();
                }
                // The listener sees the previous lastAnimationType, since it is updated only after
                // enqueuing, along with the full candidate lists.
                TransitionListener listener = this.listener;
                if (listener != null) {
                    listener.onTransition(type, this.lastAnimationType, obtainAnimation, findTextAnimation, obtainAnimation2, fetchAnimation, zIsAlwaysOnTransition);
                }

                // Both sets are enqueued on every accepted transition, interrupting or not.
                this.forwardRecord.enqueueAnimation(obtainAnimation);
                this.reverseRecord.enqueueAnimation(obtainAnimation2);
                // Frames are requested only while a record is not idle; AsyncFrameRunnable with
                // argument 1 is posted through the controller's main-looper handler.
                if (!this.forwardRecord.isIdle() || !this.reverseRecord.isIdle()) {
                    CallbackHolder callbackHolder = (CallbackHolder) this.callbackHolder;
                    ((AnimationController) callbackHolder.controller).handler.post(new AsyncFrameRunnable(callbackHolder, 1));
                }
                // Updated only after the checks and listener above, which compare against the
                // previous type.
                this.lastAnimationType = type;
                // Saved for the next interrupting transition, whose retiming reads getFrame(0).
                animationRecords.pushFrame(type, obtainAnimation, obtainAnimation2);
                return;
            }
            default: {
                com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "[AnimatorAsync] KEY_PFM_R: animationType " + type + " mLastAnimationType: " + this.lastAnimationType);
                this.callback = callback;
                ScreenState state2 = this.lastAnimationType;
                boolean zIsLockAodTransition2 = (state2 == ScreenState.AOD_LOCK && type == ScreenState.LOCK_AOD)
                        || ((state2 == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD)
                        || ((state2 == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD)
                        || ((state2 == ScreenState.AOD_HOME && type == ScreenState.LOCK_AOD)
                        || ((state2 == ScreenState.LOCK_AOD && type == ScreenState.AOD_LOCK)
                        || ((state2 == ScreenState.LOCK_AOD && type == ScreenState.AOD_HOME)
                        || ((state2 == ScreenState.HOME_AOD && type == ScreenState.AOD_LOCK)
                        || (state2 == ScreenState.HOME_AOD && type == ScreenState.AOD_HOME)))))));
                // Unlike mode 0, AOD_LOCK to LOCK_HOME interrupts here, and from NONE
                // HOME_AOD_LOCKED also interrupts.
                boolean interrupt;
                if (state2 != ScreenState.NONE) {
                    interrupt = zIsLockAodTransition2
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD_LOCKED)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_LOCKED && type == ScreenState.AOD_HOME)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_LOCKED && type == ScreenState.AOD_LOCK)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.AOD_HOME)
                            || (this.lastAnimationType == ScreenState.HOME_AOD_UNLOCKED && type == ScreenState.AOD_LOCK)
                            || (this.lastAnimationType == ScreenState.LOCK_HOME && type == ScreenState.HOME_AOD_UNLOCKED)
                            || (this.lastAnimationType == ScreenState.AOD_HOME && type == ScreenState.HOME_AOD_UNLOCKED)
                            || (this.lastAnimationType == ScreenState.AOD_LOCK && type == ScreenState.LOCK_HOME);
                } else {
                    interrupt = type == ScreenState.LOCK_AOD || type == ScreenState.HOME_AOD || type == ScreenState.HOME_AOD_UNLOCKED || type == ScreenState.HOME_AOD_LOCKED;
                }
                // Same non-interrupting moves from NONE as mode 0; AOD_LOCK to LOCK_HOME is
                // already counted as interrupting here.
                if (!interrupt && !(state2 == ScreenState.NONE && (type == ScreenState.AOD_LOCK || type == ScreenState.LOCK_HOME || type == ScreenState.AOD_HOME))) {
                    com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "[AnimatorAsync] invalid operation");
                    return;
                }
                // Entering AOD_HOME or LOCK_HOME clears any pending customSequence work before the
                // new sets are chosen.
                if ((type == ScreenState.AOD_HOME || type == ScreenState.LOCK_HOME) && this.customSequence != null && !this.customSequence.isIdle()) {
                    com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "mCustomSequenceAnimation stop");
                    this.customSequence.clearQueue();
                }
                ResourceHolder forwardRecord2 = this.forwardRecord;
                ArrayList findTextAnimation2 = this.findTextAnimation;
                // Text sets come from the same candidate lists and records as mode 0, so both
                // branches share one set of runtime state.
                AnimationSet obtainTextAnimation = obtainTextAnimation(0, type, forwardRecord2, findTextAnimation2, interrupt);
                ResourceHolder reverseRecord2 = this.reverseRecord;
                ArrayList fetchAnimation2 = this.reverseQueue;
                AnimationSet obtainTextAnimation2 = obtainTextAnimation(1, type, reverseRecord2, fetchAnimation2, interrupt);
                CodecInfoHolder animationRecords2 = this.animationRecords;
                // Same retiming, start and queue clearing as the mode-0 branch, with the same
                // reversal test deciding between the two kinds of retime.
                if (interrupt) {
                    LogHelper.appendBooleanAndLog(new StringBuilder("[AnimatorAsync] isNeedModifyDuration="), needModifyDuration, "TextAnimatorAsync");
                    if (needModifyDuration) {
                        ResourceHolder record2 = animationRecords2.getFrame(0);
                        if (record2 == null) {
                            com.bumptech.glide.e_2.logDebug("TextAnimatorAsync", "modifyAnimationDuration:record == null");
                        } else {
                            ScreenState previous2 = this.lastAnimationType;
                            if (previous2 == ScreenState.NONE
                                    || (previous2 != ScreenState.AOD_LOCK || type != ScreenState.LOCK_AOD)
                                    && (previous2 != ScreenState.LOCK_AOD || type != ScreenState.AOD_LOCK)
                                    && (previous2 != ScreenState.HOME_AOD || type != ScreenState.AOD_HOME)
                                    && (previous2 != ScreenState.AOD_HOME || type != ScreenState.HOME_AOD)) {
                                if (previous2 == ScreenState.HOME_AOD && type == ScreenState.AOD_LOCK) {
                                    if (obtainTextAnimation.tracks != null) {
                                        AnimationSet forwardLast = (AnimationSet) record2.second;
                                        if (forwardLast != null && !forwardLast.isComplete()) {
                                            obtainTextAnimation.tracks = com.bumptech.glide.d_2.fillEmptyDurations(obtainTextAnimation, (AnimationSet) record2.second);
                                        }
                                    }
                                    if (obtainTextAnimation2.tracks != null) {
                                        AnimationSet reverseLast = (AnimationSet) record2.third;
                                        if (reverseLast != null && !reverseLast.isComplete()) {
                                            obtainTextAnimation2.tracks = com.bumptech.glide.d_2.fillEmptyDurations(obtainTextAnimation2, (AnimationSet) record2.third);
                                        }
                                    }
                                }
                            } else {
                                if (obtainTextAnimation.tracks != null) {
                                    AnimationSet forwardLast = (AnimationSet) record2.second;
                                    if (forwardLast != null && !forwardLast.isComplete()) {
                                        obtainTextAnimation.tracks = com.bumptech.glide.d_2.trimTracksForReverse(obtainTextAnimation, ((AnimationSet) record2.second).currentTime);
                                    }
                                }
                                if (obtainTextAnimation2.tracks != null) {
                                    AnimationSet reverseLast = (AnimationSet) record2.third;
                                    if (reverseLast != null && !reverseLast.isComplete()) {
                                        obtainTextAnimation2.tracks = com.bumptech.glide.d_2.trimTracksForReverse(obtainTextAnimation2, ((AnimationSet) record2.third).currentTime);
                                    }
                                }
                            }
                        }
                    }
                    obtainTextAnimation.start();
                    obtainTextAnimation2.start();
                    forwardRecord2.clearQueue();
                    reverseRecord2.clearQueue();
                }
                TransitionListener listener2 = this.listener;
                if (listener2 != null) {
                    listener2.onTransition(type, this.lastAnimationType, obtainTextAnimation, findTextAnimation2, obtainTextAnimation2, fetchAnimation2, interrupt);
                }

                this.forwardRecord.enqueueAnimation(obtainTextAnimation);
                this.reverseRecord.enqueueAnimation(obtainTextAnimation2);
                // Posts FrameCallbackRunnable mode 1 on the main thread; it does nothing if the
                // frame callback is already bound.
                if (!this.forwardRecord.isIdle() || !this.reverseRecord.isIdle()) {
                    AlgoServiceController algoServiceController = (AlgoServiceController) this.callbackHolder;
                    ((AnimationController) algoServiceController.delegate).handler.post(new FrameCallbackRunnable(algoServiceController, 1));
                }
                // Updated after the listener, as in mode 0, and then saved for the next retiming.
                this.lastAnimationType = type;
                animationRecords2.pushFrame(type, obtainTextAnimation, obtainTextAnimation2);
                return;
            }
        }
    }

    /** The same as startTransition. */
    public final void registerTransition(ScreenState type, AnimationCallback callback) {
        startTransition(type, callback);
    }
}
