/*
 * Groups animation tracks and timed callbacks on one timeline that a caller drives by passing the
 * current time to update. start marks every track as reversed, so update blends from each node's
 * live currentState. update takes an eased fraction from each running track's interpolator and
 * writes property values onto the scene nodes in its pairs, choosing the from and to
 * NodeProperties by the ScreenState transition. isComplete both reports completion and rewrites
 * each track's finished flag, which update reads to skip tracks. copy builds a reset set that
 * replays the same enabled tracks.
 */
package app.animation2;

import android.util.Pair;
import android.view.animation.Interpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;

import java.util.ArrayList;

import render.node2.NodeProperties;
import render.node2.SceneNode;

public class AnimationSet {

    /**
     * Selects which pair of node states update blends between; a value outside the handled
     * transitions leaves both states null, so every listed property is written as 0.
     */
    public ScreenState state;
    public ArrayList<AnimationSpec> tracks;
    /**
     * Each callback is fired once when currentTime reaches its position, and all of them must be
     * active before isComplete can return true.
     */
    public ArrayList<TransitionState> callbacks;
    /**
     * Last time given to update; isComplete compares it against track ends and, when looping,
     * against duration.
     */
    public float currentTime;
    /**
     * Read only by isComplete while looping; copy resets it to 0.
     */
    public int duration;
    public int repeatCount;
    public boolean looping;
    public boolean started;
    public int counter = 0;

    /**
     * A new set starts empty, not looping and not started; state, duration and repeatCount keep
     * their Java defaults (null and 0).
     */
    public AnimationSet() {
        tracks = new ArrayList<>();
        callbacks = new ArrayList<>();
        this.currentTime = 0;
        this.looping = false;
        this.started = false;
    }

    /**
     * Null is ignored and the same track may be added twice.
     */
    public final void addTrack(AnimationSpec track){
        if(track != null) {
            tracks.add(track);
        }
    }

    /**
     * Null or empty lists are ignored. Tracks keep their insertion order, which is the order
     * update applies them, so a later track writing the same node property overwrites an earlier
     * one.
     */
    public final void addTracks(ArrayList<AnimationSpec> t){
        if (t != null && !t.isEmpty()) {
            tracks.addAll(t);
        }
    }

    public final void addCallback(TransitionState callback){
        if(callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Only empties the two lists; time, state and flags are left as they were.
     */
    public final void clear (){
        tracks.clear();
        callbacks.clear();
    }

    /**
     * Keeps counter, state and repeatCount, takes only the enabled tracks, and copies each
     * callback through its own copy method. It then resets time, duration, looping and started,
     * and clears each track's flags. The interpolator objects are the same instances as in this
     * set's tracks, so the spring reset below also applies to this set's springs.
     */
    public final AnimationSet copy (){
        AnimationSet copy = new AnimationSet();
        copy.counter = this.counter;
        copy.state = this.state;
        copy.repeatCount = this.repeatCount;
        copy.started = this.started;
        copy.tracks = this.copyRepeatingTracks();
        ArrayList<TransitionState> callObj = new ArrayList<>();
        for (TransitionState callback : this.callbacks){
            callObj.add(callback.copy());
        }
        copy.callbacks = callObj;
        copy.currentTime = 0;
        copy.duration = 0;
        copy.looping = false;
        copy.started = false;
        // A spring track restarts from value 0 with its configured initial velocity, and its
        // started flag is cleared because isComplete treats that flag as the track's finished
        // state.
        for (AnimationSpec a : copy.tracks){
            Interpolator interpolator = a.interpolator;
            if(interpolator instanceof SpringAnimationInterpolator) {
                ((SpringAnimationInterpolator) interpolator).started = false;
                DynamicAnimation<?> dynamicAnimation = ((SpringAnimationInterpolator) interpolator).springAnimation;
                dynamicAnimation.setStartValue(0);
                dynamicAnimation.setStartVelocity(((SpringAnimationInterpolator) interpolator).initialVelocity);
            }
            a.reversed = false;
            a.finished = false;
        }
        // Inactive callbacks fire again once the copy's time passes their positions.
        for (TransitionState c : copy.callbacks){
            c.active = false;
        }
        return copy;
    }

    /**
     * Builds a new AnimationSpec for each enabled track and drops disabled ones; for example,
     * three tracks with the middle one disabled give two. The pairs list and interpolator are
     * shared by reference rather than duplicated, started is carried over, and reversed and
     * finished are cleared.
     */
    public final ArrayList<AnimationSpec> copyRepeatingTracks(){
        ArrayList<AnimationSpec> result = new ArrayList<>();

        for (AnimationSpec animation : tracks) {
            if(animation.enabled) {
                AnimationSpec repeatedAnimation = new AnimationSpec();
                repeatedAnimation.pairs = new ArrayList<>();
                repeatedAnimation.started = false;
                repeatedAnimation.enabled = true;
                repeatedAnimation.owner = animation.owner;
                repeatedAnimation.startPosition = animation.startPosition;
                repeatedAnimation.length = animation.length;
                repeatedAnimation.interpolator = animation.interpolator;
                repeatedAnimation.pairs = animation.pairs;
                repeatedAnimation.started = animation.started;
                repeatedAnimation.reversed = false;
                repeatedAnimation.finished = false;
                repeatedAnimation.type = animation.type;
                result.add(repeatedAnimation);
            }
        }
        return result;
    }

    /**
     * When looping, this returns true as soon as currentTime reaches duration, without checking
     * tracks or callbacks. Otherwise an empty set returns true.
     */
    public boolean isComplete (){
        if(looping){
            if(currentTime >= duration)
                return true;
        }
        boolean flag = true;
        // Check if all the animations are complete
        for (AnimationSpec animation : tracks) {
            boolean finished = animation.finished;
            // A time-based track finishes at startPosition + length; for example, start 100 and
            // length 300 finish once currentTime is at least 400.
            animation.finished = currentTime >= animation.startPosition + animation.length;
            // A spring track ignores its time window, and its finished state comes from the
            // spring's started flag.
            if(animation.interpolator instanceof SpringAnimationInterpolator){
                animation.finished = ((SpringAnimationInterpolator) animation.interpolator).started;
            }
            // The step listener fires only on the change from unfinished to finished, and only for
            // a non-zero type, so it runs once per track per run. Because update skips finished
            // tracks, calling this between updates is what stops finished tracks from being
            // rewritten.
            if(!finished){
                if (animation.finished && animation.type != 0) {
                    OnStepListener listener = animation.owner.onStepListener;
                    if (listener != null) listener.onStep(animation.type);
                }
            }
            if(!animation.finished){
                flag = false;
            }
        }
        // Check if all the callbacks are called
        for(TransitionState animation : callbacks){
            if(!animation.active){
                flag = false;
            }
        }
        return flag;
    }

    /**
     * With reversed set, update replaces the start state with each node's currentState, so a
     * transition begun mid-way continues from where the node is.
     */
    public final void start (){
        for (AnimationSpec animation : tracks) {
            animation.reversed = true;
        }
        started = true;
    }

    /**
     * currentTime decides which tracks run and which callbacks fire; it is passed together with
     * timeline to the track's interpolate call to get the fraction t.
     */
    public void update(float currentTime, float timeline) {
        this.currentTime = currentTime;
        for (AnimationSpec a : tracks) {
            // Tracks before their start position leave their nodes untouched, and finished tracks
            // are no longer written.
            if (a.finished || currentTime < a.startPosition) continue;
            float t = a.interpolate(currentTime, timeline);
            // Each entry is cast to a pair of a target node and the properties to animate on it.
            for (Object entry : a.pairs) {
                Pair<SceneNode, ArrayList<AnimProperty>> pair = (Pair<SceneNode, ArrayList<AnimProperty>>) entry;
                NodeProperties currState;
                NodeProperties nextState;
                SceneNode nodeTo = pair.first;
                ArrayList<AnimProperty> propery = pair.second;

                // Maps the transition to its from and to states: AOD_LOCK is aod to lock,
                // LOCK_HOME is lock to home, AOD_HOME is aod to home, the three HOME_AOD values
                // are home to aod, LOCK_AOD is lock to aod, and TEXT_ASIDE or TEXT_SHOW go from
                // the node's currentState to lock.
                if (state == ScreenState.AOD_LOCK) {
                    currState = nodeTo.stateAod;
                    nextState = nodeTo.stateLock;
                } else if (state == ScreenState.LOCK_HOME) {
                    currState = nodeTo.stateLock;
                    nextState = nodeTo.stateHome;
                } else if (state == ScreenState.AOD_HOME) {
                    currState = nodeTo.stateAod;
                    nextState = nodeTo.stateHome;
                } else if (state == ScreenState.HOME_AOD ||
                        state == ScreenState.HOME_AOD_UNLOCKED ||
                        state == ScreenState.HOME_AOD_LOCKED) {
                    currState = nodeTo.stateHome;
                    nextState = nodeTo.stateAod;
                } else if (state == ScreenState.LOCK_AOD) {
                    currState = nodeTo.stateLock;
                    nextState = nodeTo.stateAod;
                }  else if(state == ScreenState.TEXT_ASIDE || state == ScreenState.TEXT_SHOW){
                    currState = nodeTo.currentState;
                    nextState = nodeTo.stateLock;
                } else {
                    nextState = null;
                    currState = null;
                }

                // Only the start state is replaced; the target still comes from the transition, so
                // an unhandled state still leaves nextState null.
                if(a.reversed) currState = nodeTo.currentState;

                for (AnimProperty p : propery) {
                    // The property's ordinal selects which state field is interpolated
                    float value = 0.0f;
                    // Without both states the value stays 0.0f, and the second switch still writes
                    // that 0 to the node.
                    if (currState != null && nextState != null) {
                        // The property's ordinal picks which NodeProperties field is read here;
                        // the second switch uses the same ordinal to pick the node field that is
                        // written.
                        switch (p.ordinal()) {
                            case 0:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.localXOffset, currState.localXOffset, t, currState.localXOffset);
                                break;
                            case 1:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.localYOffset, currState.localYOffset, t, currState.localYOffset);
                                break;
                            case 2:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.posX, currState.posX, t, currState.posX);
                                break;
                            case 3:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.posY, currState.posY, t, currState.posY);
                                break;
                            case 4:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.posXOffset, currState.posXOffset, t, currState.posXOffset);
                                break;
                            case 5:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.posYOffset, currState.posYOffset, t, currState.posYOffset);
                                break;
                            case 6:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.posZ, currState.posZ, t, currState.posZ);
                                break;
                            case 7:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.rotationX, currState.rotationX, t, currState.rotationX);
                                break;
                            case 8:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.rotationY, currState.rotationY, t, currState.rotationY);
                                break;
                            case 9:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.rotationZ, currState.rotationZ, t, currState.rotationZ);
                                break;
                            case 10:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.scaleX, currState.scaleX, t, currState.scaleX);
                                break;
                            case 11:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.scaleY, currState.scaleY, t, currState.scaleY);
                                break;
                            case 12:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.alpha, currState.alpha, t, currState.alpha);
                                break;
                            case 13: {
                                int step;
                                if (nextState.index >= currState.index) {
                                    // Steps through frame indices, counting both ends. Going up
                                    // from 2 to 5 at t 0.5 gives round(4 * 0.5) = 2 and step
                                    // min(4, 5) = 4; at t 1 it is capped at 5. Going down from 5
                                    // to 2 at t 0.5 gives max(3, 2) = 3.
                                    int round = Math.round((nextState.index - currState.index + 1) * t);
                                    step = Math.min(currState.index + round, nextState.index);
                                } else {
                                    int round = Math.round((currState.index - nextState.index + 1) * t);
                                    step = Math.max(currState.index - round, nextState.index);
                                }
                                value = step;
                                break;
                            }
                            case 14:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.blur, currState.blur, t, currState.blur);
                                break;
                            case 15:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.deltaHue, currState.deltaHue, t, currState.deltaHue);
                                break;
                            case 16:
                                // These two switch at once: t of 0 gives the current state's flag,
                                // and any positive t gives the next state's flag.
                                value = t > 0.0f ? (nextState.isTransparent ? 1 : 0) : (currState.isTransparent ? 1 : 0);
                                break;
                            case 17:
                                value = t > 0.0f ? (nextState.isVisible ? 1 : 0) : (currState.isVisible ? 1 : 0);
                                break;
                            case 18:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.colorScale, currState.colorScale, t, currState.colorScale);
                                break;
                            case 19:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.cv01, currState.cv01, t, currState.cv01);
                                break;
                            case 20:
                                value = androidx.exifinterface.media.a_2.interpolate(nextState.cv02, currState.cv02, t, currState.cv02);
                                break;
                            default:
                                break;
                        }
                    }
                    // Ordinals are matched by number, so reordering the AnimProperty constants
                    // changes both the field read above and the field written here.
                    switch (p.ordinal()) {
                        case 0:
                            nodeTo.alignX = value;
                            break;
                        case 1:
                            nodeTo.alignY = value;
                            break;
                        case 2:
                            nodeTo.posX = value;
                            break;
                        case 3:
                            nodeTo.posY = value;
                            break;
                        case 4:
                            nodeTo.pivotX = value;
                            break;
                        case 5:
                            nodeTo.pivotY = value;
                            break;
                        case 6:
                            nodeTo.depth = value;
                            break;
                        case 7:
                            nodeTo.opacity = value;
                            break;
                        case 8:
                            nodeTo.zOrder = value;
                            break;
                        case 9:
                            nodeTo.rotation = value;
                            break;
                        case 10:
                            nodeTo.scaleX = value;
                            break;
                        case 11:
                            nodeTo.scaleY = value;
                            break;
                        case 12:
                            nodeTo.skew = value;
                            break;
                        case 13:
                            // The frame value from case 13 is already a whole number, so the cast
                            // drops nothing.
                            nodeTo.setFrame((int) value);
                            break;
                        case 14:
                            nodeTo.shiftX = value;
                            break;
                        case 15:
                            nodeTo.shiftY = value;
                            break;
                        case 16:
                            // Any positive value counts as true; the flag cases only ever produce
                            // 0 or 1.
                            nodeTo.setVisible(value > 0.0f);
                            break;
                        case 17:
                            nodeTo.active = value > 0.0f;
                            break;
                        case 18:
                            nodeTo.tintAlpha = value;
                            break;
                        case 19:
                            nodeTo.tintR = value;
                            break;
                        case 20:
                            nodeTo.tintG = value;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Call all existing callbacks when appropriate
        for (TransitionState c : callbacks){
            // Each callback is reset and marked active once its position is reached, so it fires
            // at most once until copy clears active. Callbacks are checked even for tracks that
            // were skipped above.
            if(!c.active && c.position<=currentTime){
                c.reset();
                c.active = true;
            }
        }
    }
}
