/*
 * Keeps animation clips keyed by AnimationType, tracks which one is current, and routes keyguard
 * touch events to the current clip when it is a SlideClip. switchTo ends the current clip with
 * onExit and then starts the new one. resetClip and seekToEnd replace the current clip without
 * that exit step. onKeyguardSlide turns raw down, move, up and cancel events into the slide clip's
 * tracking fields and then either lets the gesture stand or calls reverseAnim. adjustPosition and
 * selectFirstFrame work on the field layout set up by the default constructor.
 */
package app.slide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.exifinterface.media.LogFormat;
import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.WallpaperApplication;

import app.player.playback.WindowKey;
import app.wallpaper.WallpaperDisplayHelper;
import logging.LogText;
import oneshot.render.VideoPlayer;
import base.Period;
import base.Timeline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The two constructors give the untyped fields different types. The default one makes frames an
 * ArrayList, player a Period and timeline a Timeline. The other makes frames a
 * Context, player a VideoPlayer, clips a HashMap and timeline a main-thread Handler. Each method
 * casts to one of these sets, so it only works on an instance built by the matching constructor.
 */
public final class AnimationController {
    /**
     * Under the second constructor this is the AnimationType-to-clip map, so each type holds at
     * most one clip.
     */
    public Object clips;
    /**
     * Read as an AnimationClip by the switching and touch methods. It is null after resetClip, or
     * after switchTo or seekToEnd find no clip for their type.
     */
    public Object currentClip;
    public final Object frames;
    /**
     * Set when a second pointer goes down and cleared only on the next first-pointer down, so it
     * covers the whole gesture up to release.
     */
    public boolean multiTouch;
    public final Object player;
    public Object timeline;

    public AnimationController() {
        this.frames = new ArrayList();
        this.player = new Period();
        this.timeline = Timeline.EMPTY;
    }

    public AnimationController(Context context, VideoPlayer videoPlayer) {
        this.frames = context;
        this.player = videoPlayer;
        this.clips = new HashMap();
        this.timeline = new Handler(Looper.getMainLooper());
        this.multiTouch = false;
    }

    /**
     * Reads the uid of the period at index key.periodId.windowIndex in the stored timeline and
     * looks that uid up in newTimeline. When found, it returns a key with the new period index, so
     * a period that moved from index 2 to index 4 gets a key with index 4. Otherwise the key comes
     * back unchanged. The stored timeline is not replaced here, and each lookup overwrites the
     * shared Period object.
     */
    public WindowKey adjustPosition(WindowKey key, final Timeline newTimeline)  {
        final Period period = (Period) this.player;
        // If either timeline is empty there is no period to match, so the key is returned as is.
        if (!newTimeline.isEmpty() && !((Timeline) this.timeline).isEmpty()) {
            int index = newTimeline.getIndexOfPeriod(((Timeline) this.timeline)
                    .getPeriod(key.periodId.windowIndex, period, true).uid);
            // -1 means the period is not present in the new timeline.
            if (index == -1) {
                return key;
            }
            newTimeline.getPeriod(index, period, false).getClass();
            return new WindowKey(key.periodId.withPeriodIndex(index));
        }
        return key;
    }

    /**
     * A second registration for the same type replaces the first.
     */
    public final void registerClip(AnimationType type, AnimationClip clip) {
        ((HashMap)this.clips).put(type, clip);
    }

    /**
     * currentClip is cleared first so the next switchTo skips onExit, and no clip is told to exit
     * after it has been reset.
     */
    public final void resetClip() {
        this.currentClip = null;
        resetClips();
    }

    /**
     * Resets every registered clip, including the current one, and leaves currentClip untouched.
     */
    public final void resetClips() {
        for (AnimationClip clip : (Collection<AnimationClip>) ((HashMap)this.clips).values()) {
            clip.reset();
        }
    }

    /**
     * Always targets the AOD_LOCK clip, whatever is current, and makes it current without calling
     * onExit on the old one. With no AOD_LOCK clip registered, currentClip becomes null and the
     * callback is never called.
     */
    public final void seekToEnd(ClipCallback callback) {
        this.currentClip = (AnimationClip)((HashMap)this.clips).get(AnimationType.AOD_LOCK);
        if (this.currentClip != null) {
            LogUtils.logDebug("Animator", "[seekToEnd] AnimationType: " + (AnimationClip)this.currentClip);
            ((AnimationClip)this.currentClip).seekToEnd(callback);
        }

    }

    public final void selectFirstFrame() {
        ArrayList frameList = (ArrayList)this.frames;
        if (!frameList.isEmpty()) {
            this.currentClip = (WindowKey)frameList.get(0);
        }

    }

    /**
     * Exit runs before start, so a player reset done in onExit (as Lock2AodAnimationClip and type
     * 1 of SlideAnimationClip do) lands before the new clip checks and drives the player. The
     * outgoing clip receives its successor, which is null for an unregistered type. In that case
     * currentClip is cleared and the callback is never called.
     */
    public final void switchTo(AnimationType type, ClipCallback callback) {
        AnimationClip next = (AnimationClip)((HashMap)this.clips).get(type);
        AnimationClip previous = (AnimationClip)this.currentClip;
        if (previous != null) {
            LogUtils.logDebug("Animator", "[onExit] AnimationType: " + this.currentClip);
            ((AnimationClip)this.currentClip).onExit(next);
        }

        this.currentClip = next;
        if (next != null) {
            LogUtils.logDebug("Animator", "[start] AnimationType: " + type);
            ((AnimationClip)this.currentClip).start(callback);
        }

    }

    /**
     * actionMasked carries Android MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel, and 5
     * (after masking with 255) a second pointer down. Only a current SlideClip reacts; for any
     * other clip the only effect is the multiTouch update. A down records the start point, moves
     * after the first 200 ms drive the slide, and up or cancel end tracking and choose between
     * unlock and reverseAnim.
     */
    public final void onKeyguardSlide(int actionMasked, float rawX, float rawY, float velocity, boolean unlockOnKeyguard) {
        boolean canSlide = false;
        if (actionMasked == 0) {
            this.multiTouch = false;
            LogUtils.logDebug("Animator", "[onKeyguardSlide] SingleTouch");
        } else if ((actionMasked & 255) == 5) {
            this.multiTouch = true;
            LogUtils.logDebug("Animator", "[onKeyguardSlide] MultiTouch");
        }

        AnimationClip clip = (AnimationClip)this.currentClip;
        if (clip != null && clip instanceof SlideClip) {
            SlideClip slideClip = (SlideClip)clip;
            boolean isMultiTouch = this.multiTouch;
            AnimationController clipController = slideClip.controller;
            // A negative action is only logged, and no clip state changes.
            if (actionMasked < 0) {
                StringBuilder builder = new StringBuilder("actionMasked: ");
                builder.append(actionMasked);
                builder.append(", rawX: ");
                builder.append(rawX);
                builder.append(", rawY: ");
                LogText.appendFloatPair(builder, rawY, ", velocity: ", velocity, ", isUnlockOnKeyguard\uff1a");
                LogText.appendBooleanAndLog(builder, unlockOnKeyguard, "SlideAnimationClip");
                return;
            }

            boolean tracking = slideClip.tracking;
            int action = actionMasked;
            // a move without a preceding down is handled as a down
            if (!tracking && action == 2) {
                action = 0;
            }

            // Stored before branching so the secure-lock test at ACTION_UP sees the value passed
            // with this event.
            slideClip.unlockOnKeyguard = unlockOnKeyguard;
            if (action != 0) {
                if (action == 1) {
                    LogText.appendIntAndLog(new StringBuilder("From Keyguard ACTION_UP velocityY---: ").append(velocity)
                            .append(", isUnlockAction: true, isUnlockOnKeyguard: ").append(unlockOnKeyguard)
                            .append(", startRawY: ").append(slideClip.startScrollY).append(", deltaY: "),
                            (int)(rawY - slideClip.startScrollY), "SlideAnimationClip");
                    // Clearing these resets the gesture state, so a later move without a down is
                    // handled as a down.
                    slideClip.scrolling = false;
                    slideClip.firstMove = true;
                    slideClip.tracking = false;
                    // With a secure lock screen and no unlock on keyguard, release always
                    // reverses, whatever the gesture was.
                    if (slideClip.lockScreenSecure && !slideClip.unlockOnKeyguard) {
                        slideClip.reverseAnim("ACTION_UP");
                        return;
                    }

                    boolean result = slideClip.isSlideGesture(slideClip.startScrollX, slideClip.startScrollY, rawX, rawY);
                    StringBuilder builder = LogText.startWithBoolean("From Keyguard ACTION_UP flag: ", ", mStartScrollX: ", result);
                    builder.append(slideClip.startScrollX);
                    builder.append(", mStartScrollY: ");
                    LogText.appendFloatPair(builder, slideClip.startScrollY, ", currentX: ", rawX, ", currentY: ");
                    LogFormat.appendFloatAndLog(builder, rawY, "SlideAnimationClip");
                    // Unlock needs all of these: isSlideGesture is true, the start point is in the
                    // lower half of the screen, velocity is at least 5000 or travel from
                    // startScrollY (which moves may re-anchor) exceeds 150 times density, and
                    // there was no second finger. Example: density 3 gives a 450 px threshold, so
                    // a slow 500 px upward drag from y 1800 on a 2400 px screen passes, while a
                    // 400 px drag reverses.
                    if (result && slideClip.startScrollY > slideClip.screenHeight / 2.0F
                            && (Math.abs(velocity) >= 5000.0F || Math.abs((int)(rawY - slideClip.startScrollY)) > slideClip.density * 150.0F)
                            && !isMultiTouch) {
                        LogUtils.logWarn("SlideAnimationClip", "ACTION_UP unlock");
                        return;
                    }

                    slideClip.reverseAnim("ACTION_UP2");
                    return;
                }

                if (action != 2) {
                    if (action == 3) {
                        slideClip.reverseAnim("ACTION_CANCEL");
                        return;
                    }
                } else if (((VideoPlayer)clipController.player).lastRenderedIndex >= slideClip.startFrame - 1 && tracking) {
                    // lastUpdateFrame is stamped on down in this method. Moves within 200 ms of it
                    // only re-anchor the start point, so the slide is measured from where the
                    // finger is once that window has passed.
                    long deltaTime = SystemClock.elapsedRealtime() - slideClip.lastUpdateFrame;
                    if (deltaTime < 200L) {
                        slideClip.startScrollX = rawX;
                        slideClip.startScrollY = rawY;
                        LogUtils.logDebug("SlideAnimationClip", "[ACTION_MOVE] scroll deltaTime: " + deltaTime);
                        return;
                    }

                    // Only the first counted move of a gesture queries the lock state and decides
                    // canSlide, so the reflection calls run once per gesture.
                    if (slideClip.firstMove) {
                        Context context = (Context)clipController.frames;
                        // Falls back to user 0 when the reflected getUserId returns null or
                        // throws.
                        int userId = 0;
                        try {
                            Object obj = WallpaperDisplayHelper.invokeMethod(WallpaperApplication.appContext, "getUserId");
                            if (obj == null) {
                                LogUtils.logInfo("OneShotUtils", "[getUserId] obj is null");
                                userId = 0;
                            } else {
                                userId = (Integer) obj;
                                LogUtils.logInfo("OneShotUtils", "[getUserId] currentUserId: " + userId);
                            }
                        } catch (Exception e2) {
                            LogUtils.logErrorWithThrowable("OneShotUtils", "[getUserId] error", e2);
                        }

                        boolean result;
                        // The labeled block lets a null result skip the result log. An exception
                        // is logged and treated as not secure.
                        check: {
                            try {
                                Object obj2 = WallpaperDisplayHelper.invokeMethod(
                                        WallpaperDisplayHelper.newLockPatternUtils(new Object[] { context }, new Class[] { Context.class }),
                                        "isSecure",
                                        userId
                                );
                                if (obj2 == null) {
                                    LogUtils.logInfo("OneShotUtils", "[isSetLockScreenPassword] obj is null");
                                    result = false;
                                    break check;
                                }
                                result = (Boolean) obj2;
                            } catch (Exception e2) {
                                LogUtils.logErrorWithThrowable("OneShotUtils", "[isSetLockScreenPassword] error", e2);
                                result = false;
                            }
                            LogText.logWithBoolean("[isSetLockScreenPassword] result: ", "OneShotUtils", result);
                        }

                        slideClip.lockScreenSecure = result;
                        slideClip.firstMove = false;
                        // Slide eligibility is judged from the down point, not from the
                        // re-anchored start point.
                        canSlide = slideClip.isSlideGesture(slideClip.downX, slideClip.downY, rawX, rawY);
                        LogUtils.logInfo("SlideAnimationClip",
                                LogText.startWithBoolean("isCanSlide: ", ", mStartScrollY: ", canSlide).append(slideClip.startScrollY)
                                .append(", rawY: ").append(rawY).toString());
                        ((VideoPlayer)clipController.player).checkVideoPlayer();
                    }

                    // canSlide can be true only on the first counted move, so lastScrollY is
                    // anchored once per gesture. In this method, only up and down clear scrolling
                    // again.
                    if (canSlide) {
                        slideClip.lastScrollY = slideClip.startScrollY;
                        slideClip.scrolling = true;
                    }

                    if (slideClip.scrolling) {
                        // Upward motion gives a negative value, and totalDeltaY is the distance
                        // above the anchor: anchor 1800 and rawY 1500 give scrollValue -300 and
                        // totalDeltaY 300. Moving down re-anchors at rawY and zeroes totalDeltaY,
                        // so later upward travel is measured from the lowest point reached.
                        float scrollValue = rawY - slideClip.startScrollY;
                        slideClip.currentScrollValue = scrollValue;
                        if (scrollValue < 0.0F) {
                            slideClip.totalDeltaY = -scrollValue;
                        } else {
                            slideClip.startScrollY = rawY;
                            slideClip.totalDeltaY = 0.0F;
                        }

                        // deltaY is the movement since the previous counted move, so events that
                        // did not move the finger can be ignored below.
                        slideClip.deltaY = Math.abs(rawY - slideClip.lastScrollY);
                        slideClip.lastScrollY = rawY;
                        Handler handler = slideClip.handler;
                        LogFormat.appendFloatAndLog(new StringBuilder("doKeyguardSlide mTotalDeltaY\uff1a ")
                                .append(slideClip.totalDeltaY).append(", mDeltaY: ").append(slideClip.deltaY)
                                .append(", mCurrentScrollValue: ").append(slideClip.currentScrollValue)
                                .append(", mCurrentAnimationValue: "), slideClip.currentPosition, "SlideAnimationClip");
                        float totalDeltaY = slideClip.totalDeltaY;
                        // Acts only on real upward travel, actual finger movement and a changed
                        // total, which drops repeated identical events.
                        if (totalDeltaY > 0.001F && slideClip.deltaY > 0.01F && totalDeltaY != slideClip.lastTotalDeltaY) {
                            if (slideClip.currentScrollValue < 0.0F) {
                                // Message 1002 is sent only when a spring exists and the target
                                // differs from currentPosition by more than 0.1. Pending messages
                                // are cleared first so just one is queued.
                                if (slideClip.spring != null && Math.abs(totalDeltaY - slideClip.currentPosition) > 0.1) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.sendEmptyMessage(1002);
                                }
                            } else {
                                slideClip.reverseAnim("doKeyguardSlide");
                            }

                            slideClip.lastTotalDeltaY = slideClip.totalDeltaY;
                        }
                    }
                }
            } else {
                // The recorded time opens the 200 ms window in which moves only re-anchor, and the
                // down point is kept apart from the start point because only the start point gets
                // re-anchored.
                slideClip.lastUpdateFrame = SystemClock.elapsedRealtime();
                slideClip.startScrollX = rawX;
                slideClip.startScrollY = rawY;
                slideClip.downX = rawX;
                slideClip.downY = rawY;
                slideClip.scrolling = false;
                slideClip.firstMove = true;
                slideClip.tracking = true;
                LogFormat.appendFloatAndLog(new StringBuilder("From Keyguard ACTION_DOWN rawX: ").append(slideClip.startScrollX)
                        .append(", rawY: "), slideClip.startScrollY, "SlideAnimationClip");
            }
        }
    }
}
