/*
 * Implements a horizontal seek bar whose progress snaps to evenly spaced tick values, with tick
 * drawing, a damped drag that sticks to nearby ticks, key stepping, tick haptics and a floating
 * value toast. Touch input flows through onTouchEvent to xToProgress and updateProgressFromTouch,
 * then into updateProgressWithStick, which sets the progress and notifies the listener once per
 * tick change. computeTickProgresses fills tickProgressValues, which drawing, snapping, haptics
 * and the toast text all read; onMeasure and setTickCount mark it dirty so drawTickMarks or
 * snapToTickProgress rebuild it. initVSeekbar creates the animators that touch, key and animation
 * paths use, so it must run before them. The toast host is chosen once in initToastView, and every
 * show call re-arms a delayed dismiss on toastHandler.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.DrawableUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TextViewUtils;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Method;

public final class VGearSeekBar extends AbstractTickSeekbar {

    /**
     * A distance of 5 dp, held as pixels in STICK_TOUCH_SLOP_PX; performTickHaptic turns that
     * pixel count into a progress distance, stepThreshold, within which a progress counts as
     * sitting on a tick.
     */
    private static final int STICK_TOUCH_SLOP_DP = 5;
    public static final int STICK_TOUCH_SLOP_PX = com.bumptech.glide.e_2.systemDpToPx(STICK_TOUCH_SLOP_DP);
    public int toastColor;
    /**
     * Holds the tick index, not the progress, at the last listener callback;
     * updateProgressWithStick skips the callback while currentTick still equals it, unless the
     * forced-callback flag is set.
     */
    public int lastCallbackProgress;
    /**
     * Set to -10000 on up and cancel to mean there is no earlier move sample, so the next tracked
     * move does not compute a direction from a stale x.
     */
    public float lastTouchX;
    /**
     * True when the drag moves toward lower progress: x decreasing with negative velocity in
     * left-to-right layouts, x increasing with positive velocity when mirrored for RTL.
     * updateProgressWithStick subtracts the damped distance when this is true and adds it
     * otherwise.
     */
    public boolean isMovingForward;
    /**
     * Absolute horizontal pixels moved, either since the previous tracked sample or, on the move
     * that starts tracking, since the down point; updateProgressWithStick scales it into progress
     * units.
     */
    public float moveDistance;
    public boolean isStrengthenEnabled;
    public boolean isInitialTouchPending;
    /**
     * Progress distance equal to tickGapPx, recomputed on every updateProgressWithStick call; a
     * progress closer than this to a tick value is treated as near that tick, and
     * performTickHaptic treats a bigger jump as a tick change.
     */
    public int stepSize;
    public boolean isSkipStopCallback;
    /**
     * Progress distance for STICK_TOUCH_SLOP_PX at the current content width; performTickHaptic
     * vibrates only when the progress is closer than this to its nearest tick.
     */
    public int stepThreshold;
    public boolean isFirstMove;
    public ValueAnimator stickAnimator;
    public VelocityTracker velocityTracker;
    /**
     * One third of the pixel spacing between tick centres, truncated; for a 400 px content width
     * and 5 ticks the spacing is 100 and this is 33.
     */
    public int tickGapPx;
    public boolean isProgressChangeImmediate;
    /**
     * End value of the latest animateToProgress; a later tap animation starts from it instead of
     * the current progress when immediate change is on and the animator is still running.
     */
    public float pendingTargetProgress;
    public boolean isStickEnabled;
    public boolean isHighlightProgressEnabled;
    public boolean isRefreshColorOnAttach;
    public boolean isForceShowTickMark;
    public ProgressAnimatorUpdateListener stickUpdateListener;
    public ProgressAnimatorListener stickEndListener;
    public AccessibilityManager accessibilityManager;
    public long toastDelayMillis;
    public Handler toastHandler;
    public GearToastDismissRunnable dismissToastRunnable;
    public boolean isToastFadingOut;
    public int velocityThreshold;
    public int tickMarkColor;
    /**
     * Index of a tick drawn with highlightDrawable instead of mTickMark; -1 means no tick is drawn
     * that way.
     */
    public int highlightTickIndex;
    public Drawable highlightDrawable;
    public int keyIncrement;
    public int touchSlop;
    public float touchDownY;
    public boolean isTracking;
    public boolean isPressedByTouch;
    public boolean isScrollIntercepted;
    /**
     * One progress value per tick, in increasing order, rebuilt by computeTickProgresses; index i
     * is tick i counted from the minimum end.
     */
    public int[] tickProgressValues;
    /**
     * Set by onMeasure and setTickCount so the next reader rebuilds tickProgressValues against the
     * current width before using tickGapPx.
     */
    public boolean isTickDirty;
    /**
     * Set by setCurrentTickLevel; the next drawTickMarks moves the progress to that tick's value
     * and clears it, so the move waits until the view draws.
     */
    public boolean isTickRefreshNeeded;
    public int toastAnimDuration;
    public ValueAnimator progressAnimator;
    public PathInterpolator stickInterpolator;
    /**
     * Tick index at the last haptic or explicit tick set; -1 makes setCurrentTickLevel apply even
     * when currentTick already matches.
     */
    public int lastTickIndex;
    /**
     * Progress at the last haptic; -1 means none yet, which stops the first call from counting as
     * a jump.
     */
    public int lastProgressValue;
    /**
     * Set by performTickHaptic when progress jumps more than stepSize, so a vibration fires even
     * if the nearest tick index did not change.
     */
    public boolean isTickChangePending;
    public Vibrator vibrator;
    public boolean isVibrateEnabled;

    public VGearSeekBar(Context context) {
        super(context);
    }

    /**
     * Sets the progress without animation and then repositions the thumb with the same call
     * updateProgressWithStick makes after each change.
     */
    public static void applyProgress(VGearSeekBar seekBar, int progress) {
        seekBar.setProgressCompat(progress, false);
        seekBar.setStretchThumbPos(seekBar.getWidth(), seekBar.getThumb(), seekBar.getScale(), Integer.MIN_VALUE);
    }

    /**
     * Builds the thumb, tick mark and track drawables, then sizes, interpolators and animators.
     * With the global theme flag set it first looks up thumb and track drawables by name in
     * another resource package; when the flag is off or the lookup yields null it falls back to
     * the bundled resources. The toast view is also created here, and progressAnimator is left
     * without values until animateToProgress supplies them.
     */
    @Override
    public final void initVSeekbar() {
        LogUtils2.debug("vseekbar_6.0.0.12_VAbsNew", "init");
        isCompatible = false;
        needRadius = true;
        accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (isApplyGlobalTheme) {
            int mThumbRes = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int pressThumb = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectThumb = ResourceUtils.getIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            mGlobalThemeDrawable = SeekBarDrawables.createStateListDrawable(
                    WallpaperDisplayHelper.getDrawableSafe(mContext, mThumbRes),
                    WallpaperDisplayHelper.getDrawableSafe(mContext, pressThumb),
                    WallpaperDisplayHelper.getDrawableSafe(mContext, selectThumb)
            );
            // setThumbInternal only runs with a non-null state list, so a failed lookup leaves the
            // fallback block below to install the bundled thumb.
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }

        // Covers both the theme flag being off and a theme lookup that returned null, so a thumb
        // is installed in either case.
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            int themeColor = WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_theme_color_rom14_0);
            mOriginThumb = SeekBarDrawables.applySvgColors(mContext, R.drawable.torviria_vseekbar_thumb_rom14_0, themeColor, -1, false);
            setThumbInternal(mOriginThumb);
        }
        // The tick mark is a square gradient drawable using the large tick width for both sides.
        setTickMark(SeekBarDrawables.createGradientDrawable(
                getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_press_large_tick_size_width_rom14_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_press_large_tick_size_width_rom14_0),
                WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_tick_color_rom14_0), false
        ));
        setThumbOffset(WallpaperDisplayHelper.getDimensionPixelOffsetSafe(mContext, R.dimen.torviria_vseekbar_thumb_offset_rom14_0));

        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        // Caps the thumb exclusion size at the pressed thumb's half width from resources.
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_thumb_minus_half_width_press_major_rom14_5);

        vibrator = getContext().getSystemService(Vibrator.class);

        // Same theme-first, bundled-fallback pattern as the thumb, applied to the progress track
        // drawable.
        if (isApplyGlobalTheme) {
            int mProgressResIdBg = ResourceUtils.getIdentifier(mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int mProgressResIdWork = ResourceUtils.getIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int mProgressResIdSecondary = ResourceUtils.getIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            mGlobalThemeProgressDrawable = SeekBarDrawables.createScaledLayerDrawable(
                    mContext,
                    WallpaperDisplayHelper.getDrawableSafe(mContext, mProgressResIdBg),
                    WallpaperDisplayHelper.getDrawableSafe(mContext, mProgressResIdWork),
                    WallpaperDisplayHelper.getDrawableSafe(mContext, mProgressResIdSecondary),
                    minHeight
            );
            if (mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        }

        // The off and end colors are transparent unless highlight progress is enabled;
        // setEnableHighlightProgress only stores the flag, so it affects the track only if it is
        // set before this method runs.
        if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {
            int on = WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_work_color_rom13_5);
            int off = isHighlightProgressEnabled ? WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_primary_color_rom13_5) : Color.TRANSPARENT;
            int end = isHighlightProgressEnabled ? WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_primary_highlight_color_rom13_5) : Color.TRANSPARENT;
            mOriginDrawable = SeekBarDrawables.createClippedLayerDrawable(mContext, on, off, end, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_press_large_tick_size_width_rom14_0), true);
            setProgressDrawableInternal(mOriginDrawable);
        }

        initToastView();

        LogUtils2.log("vseekbar_6.0.0.12_VAbsNew setupVigourTheme");

        // maxHeight is the enlarged pressed height that a strengthened drag switches to;
        // currentHeight and minHeight start at the middle height, and currentHeight is what
        // updateThumbAndTrackPos uses for the track.
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_horizontal_press_big_height_rom13_0);
        currentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_horizontal_press_middle_height_rom14_0);
        minHeight = currentHeight;
        setMinHeight(minHeight);
        setLayerType(AbstractVSeekbar.LAYER_TYPE_SOFTWARE, null);
        mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_vseekbar_elastic_curve_rom13_0);
        mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_vseekbar_shrink_curve_rom14_0);
        stickInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_vseekbar_stick_curve_rom14_0);

        strengthen_anim_time = mContext.getResources().getInteger(R.integer.torviria_vseekbar_strengthen_anim_duration_rom13_0);
        shrink_anim_time = mContext.getResources().getInteger(R.integer.torviria_vseekbar_shrink_anim_duration_rom14_0);
        toastAnimDuration = mContext.getResources().getInteger(R.integer.torviria_vseekbar_toast_anim_duration_rom14_0);

        // Runs from 0 to 1; startStrengthenAnimation starts it and attaches the listener that
        // turns the fraction into a thumb height.
        strengthenThumbAnimator = ValueAnimator.ofFloat(0, 1);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
        strengthenThumbAnimator.setDuration(strengthen_anim_time);
        // Created empty so it can be reused; animateToProgress sets its float values and swaps its
        // listeners before every start.
        progressAnimator = ValueAnimator.ofFloat();
        progressAnimator.setInterpolator(stickInterpolator);
        progressAnimator.setDuration(toastAnimDuration);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRefreshColorOnAttach) {
            setColorFromSystem();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        toastHandler.removeCallbacks(dismissToastRunnable);
        if (mCustomAnchor != null) {
            isToastFadingOut = false;
            float toastCoordinateX = mToastView.getTranslationX();
            float toastCoordinateY = mToastView.getTranslationY();
            mToastView.setTranslationX(toastCoordinateX);
            mToastView.setTranslationY(toastCoordinateY);
            mToastView.setVisibility(View.INVISIBLE);
        } else {
            if (isToastRootView()) {
                fadeOutToast();
            } else {
                if (null != mToastWindow && mToastWindow.isShowing()) {
                    mToastWindow.dismiss();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        DisplayUtils.prepareCanvas(canvas);
        if (isUseOldDrawStyle()) {
            super.onDraw(canvas);
        }
        drawTickMarks(canvas);
        drawThumb(canvas);

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        DisplayUtils.prepareCanvas(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Draws the track through drawCircleRect, then brings the tick data up to date: when flagged
     * it rebuilds tickProgressValues if needed and moves the progress to currentTick's value,
     * passing the forced-callback flag as the notify flag. It then walks the ticks from the left
     * with a translated canvas.
     */
    public final void drawTickMarks(Canvas canvas) {
        DisplayUtils.prepareCanvas(canvas);
        int offsetX;
        drawCircleRect(canvas);

        if (mTickMark != null) {
            if (isTickRefreshNeeded || isTickDirty) {
                if (tickProgressValues == null || isTickDirty) {
                    computeTickProgresses();
                }
                updateProgressWithStick(tickProgressValues[currentTick], false, false, true, isForceSeekbarChangeCallback);
                isTickRefreshNeeded = false;
            }
            DisplayUtils.prepareCanvas(canvas);

            // Ticks are drawn only with three or more ticks; with two ticks divisions is 1 and
            // nothing is drawn.
            final int divisions = tickCount - 1;
            if (divisions > 1) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a half size of 1 px is
                // used instead.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                final int centerY = getHeight() / 2;
                // Bounds are centred on x = 0 and the view's vertical centre; the canvas
                // translation moves that origin to each tick in turn.
                mTickMark.setBounds(-halfW, centerY - halfH, halfW, centerY + halfH);

                // Spreads the ticks across the content width minus one tick width; for width 300,
                // padding 20 and 20, tick width 10 and 5 ticks, the gap is 250 / 4 = 62.5 px.
                final float gap = ((float) (getWidth() - getPaddingLeft() - getPaddingRight() - w)) / divisions;
                final int count = canvas.save();
                // Starts at the centre of the first tick, half a tick width in from the left
                // padding.
                offsetX = getPaddingLeft() + halfW;
                canvas.translate(offsetX, 0);

                // Every branch that draws a tick before the last also translates by gap, which
                // keeps the canvas origin on tick i; a branch that skips drawing still has to
                // translate when later ticks are drawn.
                for (int i = 0; i < tickCount; ++i) {
                    // Ticks already passed by the progress are hidden on newer styles
                    final boolean shouldSkipDraw = isProgressInThumbCenter && !isForceShowTickMark && tickCount > 1
                            && (SeekBarDrawables.isVigourAboveVersion(mContext, 6.0f) ||
                            (!SeekBarDrawables.vigourSupported && WallpaperUtils.getMergedRomVersion(mContext) > 15.0f))
                            && getProgressInternal() > tickProgressValues[isLayoutRtl() && mMirrorForRtl ? tickCount - 1 - i : i];

                    // The passed-tick test reads the tick index mirrored as tickCount - 1 - i in
                    // RTL, because drawing always goes from the left.
                    if (shouldSkipDraw) {
                        if (i != tickCount - 1) {
                            canvas.translate(gap, 0);
                        }
                    } else {
                        // 常规处理
                        if (highlightTickIndex != -1 && i == highlightTickIndex && highlightDrawable != null) {
                            // The highlight drawable copies the tick mark's bounds, so it is drawn
                            // at the same size and position as a normal tick.
                            highlightDrawable.setBounds(mTickMark.getBounds());
                            highlightDrawable.draw(canvas);
                            if (i != tickCount - 1) {
                                canvas.translate(gap, 0);
                            }
                        } else {
                            boolean shouldSkipTick = false;
                            // While stretching toward the start, only the tick at the stretched
                            // edge is hidden: the last one in RTL, the first one otherwise. While
                            // stretching the other way no tick is drawn unless force-show is on,
                            // in which case all but one edge tick are drawn.
                            if (isAtStretching) {
                                if (isLayoutRtl()) {
                                    if (isAtStretchingStart) {
                                        shouldSkipTick = i == tickCount - 1;
                                    } else {
                                        if (isForceShowTickMark) {
                                            if (i != 0) {
                                                mTickMark.draw(canvas);
                                            }
                                            if (i != tickCount - 1) {
                                                canvas.translate(gap, 0);
                                            }
                                        }
                                        shouldSkipTick = true;
                                    }
                                } else {
                                    // For i = 0 the canvas still moves by gap so the following
                                    // ticks keep their places.
                                    if (isAtStretchingStart) {
                                        if (i == 0) {
                                            canvas.translate(gap, 0);
                                            shouldSkipTick = true;
                                        }
                                    } else {
                                        if (isForceShowTickMark && i != tickCount - 1) {
                                            mTickMark.draw(canvas);
                                            canvas.translate(gap, 0);
                                        }
                                        shouldSkipTick = true;
                                    }
                                }
                            }

                            if (!shouldSkipTick) {
                                if (i == tickCount - 1) {
                                    mTickMark.draw(canvas);
                                } else {
                                    mTickMark.draw(canvas);
                                    canvas.translate(gap, 0);
                                }
                            }
                        }
                    }
                }
                // Restores the canvas saved before the first translate, undoing all the per-tick
                // translations.
                canvas.restoreToCount(count);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !mTouchable) {
            return false;
        }

        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside the bar means this view gets no further events
                // of that gesture.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                stretchDownTime = System.currentTimeMillis();
                mIsTouching = true;
                isFirstMove = true;
                isFirstTouch = true;
                initSeekbarBound();
                // Keeps ancestors from taking the gesture while this view decides between drag and
                // scroll.
                getParent().requestDisallowInterceptTouchEvent(true);

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                mTouchDownX = event.getX();
                touchDownY = event.getY();
                mMovingX = event.getX();

                boolean isInThumbRegion;
                // A down counts as on the thumb when its distance from the thumb centre is at most
                // mCurrentThumbHeight; in RTL the centre is measured from the right padding. LTR
                // example: padding 20, thumb position 100, height 30 accepts x from 90 to 150.
                if (isLayoutRtl() && mMirrorForRtl) {
                    isInThumbRegion = Math.abs(mTouchDownX - getPaddingRight() - contentWidth + currentThumbPosition) <= mCurrentThumbHeight;
                } else {
                    isInThumbRegion = Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight;
                }

                // A press on the thumb enlarges it and shows the toast at once instead of waiting
                // for the slop.
                if (isInThumbRegion) {
                    startStrengthenAnimation();
                    showToastAtPosition(-1, -1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Velocity is computed in pixels per second; getXVelocity and the threshold checks
                // in updateProgressWithStick read this value.
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);

                if (isTracking) {
                    if (lastTouchX != -10000.0f) {
                        // The direction is updated only after more than 1 px of travel, so tiny
                        // jitter cannot flip it, while moveDistance is updated on every sample.
                        if (Math.abs(event.getX() - lastTouchX) > 1.0f) {
                            if (isLayoutRtl() && mMirrorForRtl) {
                                isMovingForward = event.getX() - lastTouchX > 0 && velocityTracker.getXVelocity() > 0;
                            } else {
                                isMovingForward = event.getX() - lastTouchX < 0 && velocityTracker.getXVelocity() < 0;
                            }
                        }
                        moveDistance = Math.abs(event.getX() - lastTouchX);
                    }
                    lastTouchX = event.getX();
                    mMovingX = event.getX();
                    updateProgressFromTouch(event, false);
                    showToastAtPosition(-1, -1);
                    trackStretchEvent(event);
                    return true;
                } else {
                    // Not tracking yet: the gesture is still either a scroll for the parent or a
                    // horizontal drag.
                    float touchX = event.getX();
                    float touchY = event.getY();

                    // Vertical travel past the slop, or a finger above the view, hands the gesture
                    // back to the parent unless the thumb is already enlarged; isScrollIntercepted
                    // then makes up or cancel return without changing progress.
                    if ((Math.abs(touchY - touchDownY) > touchSlop || touchY < 0) && !startStrengthenAnim) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        isScrollIntercepted = true;
                        return false;
                    } else if (!isScrollIntercepted && Math.abs(touchX - mTouchDownX) > touchSlop) {

                        // The first horizontal move past the slop jumps the progress to the finger
                        // with notification on but does not start tracking; when strengthening
                        // applies it enlarges the thumb and track to maxHeight and returns.
                        if (isFirstMove) {
                            isFirstMove = false;
                            int targetProgress = Math.round(xToProgress(touchX));
                            updateProgressWithStick(targetProgress, false, false, false, true);
                            showToastAtPosition(-1, -1);

                            if (isStrengthenEnabled && vigourStyle && isProgressInThumbCenter && !isUsingGlobalTheme) {
                                startStrengthenAnim = true;
                                mCurrentThumbHeight = currentHeight = maxHeight;
                                updateThumbAndTrackPos(getWidth(), getHeight());
                                return true;
                            }
                        } else {
                            // The next move starts tracking: it fixes direction and distance
                            // relative to the down point, presses the view, raises
                            // onStartTrackingTouch and applies the first tracked progress.
                            if (!startStrengthenAnim) {
                                startStrengthenAnimation();
                            }
                            if (isLayoutRtl() && mMirrorForRtl) {
                                isMovingForward = touchX > mTouchDownX && velocityTracker.getXVelocity() > 0;
                            } else {
                                isMovingForward = touchX < mTouchDownX && velocityTracker.getXVelocity() < 0;
                            }
                            moveDistance = Math.abs(event.getX() - mTouchDownX);
                            showToastAtPosition(-1, -1);
                            setPressed(true);
                            if (mThumb != null) {
                                invalidate(mThumb.getBounds());
                            }
                            isTracking = true;
                            isPressedByTouch = true;
                            lastTouchX = event.getX();
                            onStartTrackingTouch();
                            updateProgressFromTouch(event, false);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                return true;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                lastTouchX = -10000.0f;
                mMovingX = -10000.0f;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);

                // A gesture given to a scroll ends here without a progress update or tracking
                // callbacks.
                if (isScrollIntercepted) {
                    isScrollIntercepted = false;
                    return false;
                }

                // A tap without drag is wrapped in start tracking and an update from the tap x,
                // animated only when the thumb was not enlarged; onStopTrackingTouch is raised
                // here only when the thumb was enlarged and the skip flag is clear.
                if (!isTracking) {
                    isTracking = true;
                    onStartTrackingTouch();
                    updateProgressFromTouch(event, !startStrengthenAnim);
                    isTracking = false;
                    if (startStrengthenAnim && !isSkipStopCallback) {
                        onStopTrackingTouch();
                    }
                } else {
                    // mIsTouching is already false, so with stick on this update takes the
                    // non-touching path and animates the current progress to its nearest tick.
                    if (isStickEnabled) {
                        updateProgressFromTouch(event, false);
                    }

                    isTracking = false;
                    if (!isSkipStopCallback) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }

                // Shrinks the stretched bar and refreshes the toast, which also re-arms its
                // dismiss delay.
                startStretchShrinkAnim();
                showToastAtPosition(-1, -1);
                invalidate();

                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            // Cancel ends tracking without changing progress, unlike up.
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = -10000.0f;
                mMovingX = -10000.0f;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);

                if (isScrollIntercepted) {
                    isScrollIntercepted = false;
                    return false;
                }

                if (isTracking) {
                    isTracking = false;
                    isPressedByTouch = false;
                    if (!isSkipStopCallback) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }

                startStretchShrinkAnim();
                showToastAtPosition(-1, -1);
                invalidate();

                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }

    @Override
    public void setTickProgress(int[] values) {
        // ignored
    }

    @Override
    public int getCurrentTickLevel() {
        return currentTick;
    }

    @Override
    public void setCurrentTickLevel(int tickLevel) {
        if (tickCount <= 1) return;

        if (tickLevel >= tickCount - 1) {
            tickLevel = tickCount - 1;
        } else if (tickLevel < 0) {
            tickLevel = 0;
        }

        if (currentTick != tickLevel || lastTickIndex == -1) {
            currentTick = tickLevel;
            lastTickIndex = tickLevel;
            isTickChangePending = false;
            lastProgressValue = -1;
            isTickRefreshNeeded = true;
            invalidate();
        }
    }

    @Override
    public final boolean verifyDrawable(Drawable who) {
        return who == mThumb || who == mTickMark || super.verifyDrawable(who);
    }

    @Override
    public int getKeyProgressIncrement() {
        return 0;
    }

    @Override
    public void setKeyProgressIncrement(int delta) {
        // ignored
    }

    @Override
    public int getTickCount() {
        return 0;
    }

    /**
     * Moves the progress to a neighbouring tick on the left/right arrow, minus, equals and plus keys.
     * The direction is mirrored for right-to-left layouts.
     *
     * @param keyCode the key code
     * @param event   the key event
     * @return true if the key event was handled
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = keyIncrement;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (isLayoutRtl()) {
                    increment = -increment;
                }
                increment = -increment;
                // Key moves pass fromUser, animate, snap and notify all true, the same flags
                // setProgressInternal uses.
                updateProgressWithStick(snapToTickProgress(getProgress() + increment), true, true, true, true);
                onKeyChange();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (isLayoutRtl()) {
                    increment = -increment;
                }
                updateProgressWithStick(snapToTickProgress(getProgress() + increment), true, true, true, true);
                onKeyChange();
                return true;
            }


            if (keyCode == KeyEvent.KEYCODE_MINUS) {
                if (isLayoutRtl()) {
                    increment = -increment;
                }
                increment = -increment;
                updateProgressWithStick(snapToTickProgress(getProgress() + increment), true, true, true, true);
                onKeyChange();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_PLUS) {
                if (isLayoutRtl()) {
                    increment = -increment;
                }
                updateProgressWithStick(snapToTickProgress(getProgress() + increment), true, true, true, true);
                onKeyChange();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        this.isTickDirty = true;
        computeTickProgresses();
        ViewCompat.setAccessibilityDelegate(this, new SeekBarAccessibilityHelper(this, 1));
    }

    @Override
    public final boolean isShowProgress() {
        return true;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getCurrentDrawableCompat();
        if (isAllowStretchAnimator() || isHadStartView || isHadEndView) {
            int startPadding = isLayoutRtl() ? stretchPaddingEnd : stretchPaddingStart;
            int endPadding = isLayoutRtl() ? stretchPaddingStart : stretchPaddingEnd;
            setPadding(startPadding, getPaddingTop(), endPadding, getPaddingBottom());
        } else if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }

        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        int minThumbHeight = MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx;
        if (thumbHeight < minThumbHeight) thumbHeight = minThumbHeight;

        int dw = 0;
        int dh = 0;
        if (drawable != null) {
            // The drawable's intrinsic width is clamped between the minimum and maximum width
            // before padding is added.
            dw = Math.max(getMinWidthCompat(),
                    Math.min(getMaxWidthCompat(), drawable.getIntrinsicWidth()));
            dh = Math.max(thumbHeight,
                    Math.max(getMinHeightCompat(),
                            Math.min(getMaxHeightCompat(), drawable.getIntrinsicHeight())));
        }

        dw = dw + getPaddingLeft() + getPaddingRight();
        dh = dh + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0),
                resolveSizeAndState(dh, heightMeasureSpec, 0));
        isTickDirty = true;
    }

    @Override
    public final void updateThumbAndTrackPos(int w, int h) {
        if (mThumb != null) {
            changeThumbRes();

            final int thumbWidth = h - getPaddingTop() - getPaddingBottom();
            final Drawable track = getCurrentDrawableCompat();
            final Drawable thumb = mThumb;
            final int trackHeight = currentHeight;
            final int maxThumbHeight = Math.max(mCurrentThumbHeight, trackHeight);
            final int trackOffsetY = (thumbWidth - trackHeight) / 2;
            final int thumbOffsetY = (thumbWidth - maxThumbHeight) / 2;

            if (track != null) {
                int padding = w - getPaddingEnd() - getPaddingStart();
                int stretchWidth = getStretchWidth();
                track.setBounds(-currentStartStretchDistance, trackOffsetY, padding + stretchWidth - currentStartStretchDistance, trackOffsetY + trackHeight);
            }

            if (thumb != null) {
                setStretchThumbPos(w, thumb, getScale(), thumbOffsetY);
            }
        }
    }

    public final int progressToTickIndex(int progress) {
        // Rounds progress above min to the nearest tick. For min 0, range 100 and 5 ticks a tick
        // spans 25, so 37 maps to index 1 and 38 maps to index 2. The result is clamped to
        // [0, tickCount - 1].
        float adjustValue = (getMax() - getMinCompat()) / ((float) tickCount - 1);
        int offsetValue = (int) ((progress - getMinCompat()) / adjustValue + 0.5f);
        if (offsetValue >= tickCount - 1) {
            return tickCount - 1;
        } else if (offsetValue < 0) {
            return 0;
        } else {
            return offsetValue;
        }
    }

    /**
     * Negative anchorProgress means the current progress and negative contentProgress means the
     * anchor's value is used for the text. The x is that value's share of the content width, for
     * example 25 of 0 to 100 over 400 px is 100. A hidden toast is shown, with an animation in the
     * content frame or a posted runnable otherwise; a shown one is moved. Each valid call re-arms
     * the dismiss delay, while an invalid toast is hidden.
     */
    public final void showToastAtPosition(int contentProgress, int anchorProgress) {
        final long delayMillis = toastDelayMillis;
        final Handler handler = toastHandler;
        final GearToastDismissRunnable runnable = dismissToastRunnable;

        // Nothing happens when the toast is off or there are no tick texts to show.
        if (!isToastEnabled || tickContentDes == null || tickContentDes.isEmpty()) return;

        int effectiveAnchorProgress = anchorProgress < 0 ? getProgress() : anchorProgress;
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int calculatedPosition = (int) (((effectiveAnchorProgress - getMinCompat()) / (getMax() - (float) getMinCompat())) * availableWidth);

        if (!isShow()) {
            int moveToast = contentProgress < 0 ? effectiveAnchorProgress : contentProgress;
            setToastContent(moveToast);

            final int[] location = new int[2];
            transToastLocation(location, calculatedPosition);
            if (isToastValid) {
                // Checked again because setToastContent and transToastLocation ran in between, and
                // the toast may only be shown while attached.
                if (!isShow()) {
                    if (isAttachedToWindow()) {
                        if (isToastRootView()) {
                            int[] loc = getToastLoc(location);
                            if (isToastEnabled && isToastRootView()) {
                                isToastFadingOut = false;
                                Animation an = AnimationUtils.loadAnimation(mContext, R.anim.torviria_vseekbar_toast_anim_show_rom13_5);
                                an.setAnimationListener(new ToastAnimationListener(this, loc, 1));
                                mToastView.startAnimation(an);
                            }
                        } else {
                            post(new ToastShowRunnable(this, location, 0));
                        }
                    }
                }

                // Removing before posting keeps only one pending dismiss, so repeated calls during
                // a drag push the dismiss further out.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delayMillis);
                return;
            }

            if (isToastRootView()) {
                fadeOutToast();
                return;
            }

            if (null != mToastWindow && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        } else {
            int moveToast = contentProgress < 0 ? effectiveAnchorProgress : contentProgress;
            setToastContent(moveToast);

            final int[] location = new int[2];
            transToastLocation(location, calculatedPosition);
            if (isToastValid) {
                if (isShow()) {
                    if (isToastRootView()) {
                        resetToastParam(getToastLoc(location));
                    } else {
                        post(new ToastShowRunnable(this, location, 1));
                    }

                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delayMillis);
                }
            } else {
                if (isToastRootView()) {
                    fadeOutToast();
                    return;
                }

                if (mToastWindow != null && mToastWindow.isShowing()) {
                    mToastWindow.dismiss();
                }
            }
        }
    }

    @Override
    public final void dismissToast() {
        if (toastHandler != null && dismissToastRunnable != null) {
            toastHandler.removeCallbacks(dismissToastRunnable);
        }
        if (isToastRootView()) {
            fadeOutToast();
        } else {
            if (null != mToastWindow && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    /**
     * isToastFadingOut stops repeated calls from restarting the fade; the show path and detach
     * clear it.
     */
    public final void fadeOutToast() {
        if (!isToastEnabled || !isToastRootView() || mToastView.getVisibility() != View.VISIBLE) return;
        if (!isToastFadingOut) {
            isToastFadingOut = true;
            // 自定义渐隐动画
            Animation fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.torviria_vseekbar_toast_anim_dismiss_rom13_5);
            fadeOut.setAnimationListener(new ToastDismissAnimationListener(this, 1));
            mToastView.startAnimation(fadeOut);
        }
    }

    @Override
    public final void initToastView() {
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(R.layout.torviria_vseekbar_popup_view_rom13_5, null);
        }

        if (mToastView != null && mToastView.getParent() != null) {
            ((ViewGroup) mToastView.getParent()).removeView(mToastView);
        }
        mToastRootView = null;
        mToastWindow = null;

        if (mCustomAnchor != null) {
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAnchor.addView(mToastView, param);
            mToastView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
                    mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mToastRootView.addView(mToastView, param);
                    mToastView.setVisibility(View.INVISIBLE);
                } else {
                    mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mToastWindow.setAnimationStyle(R.style.torviria_vseekbar_popup_anim_rom13_5);
                }
            } else {
                mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mToastWindow.setAnimationStyle(R.style.torviria_vseekbar_popup_anim_rom13_5);
            }
        }
        toastColor = ResourceUtils.getThemeResId(mContext, R.color.torviria_vseekbar_toast_color_rom13_5, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color");
        if (mToastTextView == null) {
            mToastTextView = mToastView.findViewById(R.id.torviria_vseekbar_toast_value_rom13_5);
            if (WallpaperUtils.getMergedRomVersion(mContext) >= 14.0f) {
                TextViewUtils.applyDefaultStyle(mToastTextView);
            }
            // The background is tinted only with the global theme on and a positive color resource
            // id; SRC_ATOP keeps the background's shape and alpha.
            if (isApplyGlobalTheme && toastColor > 0 && mToastTextView != null && mToastTextView.getBackground() != null) {
                mToastTextView.getBackground().setColorFilter(
                        new PorterDuffColorFilter(WallpaperDisplayHelper.getColorSafe(mContext, toastColor), PorterDuff.Mode.SRC_ATOP)
                );

            }
        }

        checkFollowRadius();
    }

    @Override
    public void setToastColor(int color) {
        isSetToastColor = true;
        mToastBgColor = color;
        boolean isCurrentThemeAdjust;
        isCurrentThemeAdjust = SystemColorUtils.isSystemColorEnabled();
        SystemColorUtils.refreshSystemColor();
        int userColor = SystemColorUtils.systemColor;
        if (isFollowSystemColor && isCurrentThemeAdjust && userColor != -1) {
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public void setToastTextColor(int color) {
        if (mToastTextView != null && color != -1) {
            mToastTextView.setTextColor(color);
        }
    }

    @Override
    public void setCalculateMode(int mode) {
        // ignored
    }

    @Override
    public void setShowTickMark(boolean showTickMark) {
        // ignored
    }

    @Override
    public void setEnableStick(boolean isEnable) {
        isStickEnabled = isEnable;
    }

    @Override
    public final void enableVibrator(boolean enable) {
        isVibrateEnabled = false;
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        LogUtils2.debug("vseekbar_6.0.0.12_VAbsNew", " setAllowRefreshColorWhenAttach allow:" + allow);
        isRefreshColorOnAttach = allow;
    }

    @Override
    public final void enableToast(boolean enable) {
        isToastEnabled = enable;
    }

    @Override
    public void setTickMarkColor(int newColor) {
        if (newColor == -1) return;
        this.tickMarkColor = newColor;
        this.highlightTickIndex = -1;
        if (mTickMark != null) {
            Drawable drawable = mTickMark.getConstantState().newDrawable().mutate();
            ColorStateList colorStateList = ColorStateList.valueOf(this.tickMarkColor);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            this.highlightDrawable = DrawableUtils.tint(drawable, colorStateList);
        }
        if (highlightTickIndex == -1 && tickMarkColor != -1) {
            mTickMark = highlightDrawable;
        }
    }

    /**
     * Redraws only when the value changes; force-show keeps ticks that the progress has passed and
     * ticks hidden while stretching.
     */
    public void setForceShowTickMark(boolean forceShowTickMark) {
        if (isForceShowTickMark == forceShowTickMark) return;
        isForceShowTickMark = forceShowTickMark;
        invalidate();
    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {
        isHighlightProgressEnabled = enable;
    }

    @Override
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        // ignored
    }

    @Override
    public void setToastListener(ToastMarker toastMarker) {
        // ignored
    }

    @Override
    public void setToastListener(TickTextProvider tickTextProvider) {
        // ignored
    }

    @Override
    public void setToastListener(ToastEventListener toastEventListener) {
        // ignored
    }

    @Override
    public void setMinSlidingValue(int minSlidingValue) {
        // ignored
    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        // ignored
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        // ignored
    }

    @Deprecated
    public void setOnSeekBarChangeListener(LegacySeekBarListener l) {
        // ignored
    }

    @Override
    public void setProgressChangeImmediately(boolean immediately) {
        isProgressChangeImmediate = immediately;
    }

    @Override
    public void setAnimDistance(int animDistanceDp) {
        // ignored
    }

    @Override
    public final boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        updateProgressWithStick(progress, true, true, true, true);
        return true;
    }

    /**
     * isToastValid stays false only without a text view; an index past the end of the text list
     * keeps the previous text but still marks the toast valid.
     */
    private void setToastContent(int toastValue) {
        isToastValid = false;
        if (mToastTextView == null) return;
        final int index = progressToTickIndex(toastValue);
        if (tickContentDes != null && tickContentDes.size() > index) {
            final String currentText = (String) tickContentDes.get(index);
            mToastTextView.setText(currentText);
        }
        isToastValid = true;
    }

    @Override
    public final void changeTickMarkColor(int color, int color2) {
        if (mTickMark == null) return;
        if (color == -1) {
            color = WallpaperDisplayHelper.getColorSafe(mContext, R.color.torviria_vseekbar_tick_color_rom14_0);
        }
        Drawable resultDrawable = SeekBarDrawables.createGradientDrawable(
                getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_press_large_tick_size_width_rom14_0),
                getResources().getDimensionPixelSize(R.dimen.torviria_vseekbar_press_large_tick_size_width_rom14_0),
                color,
                false
        );
        mTickMark = resultDrawable;
        setTickMark(resultDrawable);
    }

    public void setVelocityThreshold(int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    /**
     * Absolute x velocity in pixels per second from the last move, or 0 when no gesture is
     * tracked.
     */
    private float getXVelocity() {
        return velocityTracker != null ? Math.abs(velocityTracker.getXVelocity()) : 0f;
    }


    /**
     * Fires a tick vibration when the progress is within stepThreshold of its nearest tick and
     * that tick differs from the last one, or a jump of more than stepSize was seen. With range
     * 100, 400 px content and a slop of 15 px, stepThreshold is 3, so 49 near tick 50 qualifies
     * and 46 does not.
     */
    public final void performTickHaptic(int progress) {
        float offset = Math.abs(progress - lastProgressValue);
        if (offset > stepSize) {
            if (lastProgressValue != -1) {
                isTickChangePending = true;
            }
        }
        int tickIndex = progressToTickIndex(Math.round(progress));

        int totalWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        if (totalWidth > 0) {
            stepThreshold = (getMax() - getMinCompat()) * STICK_TOUCH_SLOP_PX / totalWidth;
        }

        if (tickIndex != -1) {
            float difference = Math.abs(progress - tickProgressValues[tickIndex]);
            if (difference < stepThreshold) {
                if (lastTickIndex != tickIndex || isTickChangePending) {
                    Integer lra = -1;
                    // Vibration needs the flag, a vibrator, a support value of "1" and the system
                    // haptic setting not 0, read as 1 when absent. The method is found by name
                    // through reflection on the runtime Vibrator class, and any failure is logged
                    // and swallowed.
                    if (isVibrateEnabled) {
                        String support = SeekBarDrawables.getLraSupport();
                        boolean isVibratePro = "1".equals(support);
                        if (vibrator != null && isVibratePro) {
                            if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                                Class<? extends Vibrator> vibratorClass = vibrator.getClass();
                                Method method = null;
                                try {
                                    method = vibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                                    if (null != method) {
                                        method.invoke(vibrator, 113, lra, lra);
                                    }
                                } catch (Exception e) {
                                    LogUtils2.debug("vseekbar_6.0.0.12_VAbsNew", "trigger vibrate error");
                                }
                            }
                        }
                    }

                    // State is updated even when no vibration ran, so the next call compares
                    // against this tick.
                    lastTickIndex = tickIndex;
                    isTickChangePending = false;
                    lastProgressValue = progress;
                }
            }
        }
    }


    /**
     * Returns the value of the tick nearest to progress and, as a side effect, makes that tick
     * currentTick; with ticks 0, 25, 50, 75, 100, 60 gives index 2 and returns 50. Rebuilds the
     * ticks first if they are missing or dirty.
     */
    public final int snapToTickProgress(int progress) {
        if (tickProgressValues == null || isTickDirty) {
            computeTickProgresses();
        }
        progress = progressToTickIndex(progress);
        if (progress != currentTick) {
            currentTick = progress;
        }
        return tickProgressValues[progress];
    }

    /**
     * Computes the progress to apply: the target as given when not touching, or a damped move from
     * the current progress while dragging. It then checks for a nearby tick, optionally starts the
     * 50 ms stick animation, sets progress, triggers haptics and notifies the listener when the
     * tick changed. Nothing happens while dragging in a stretch with the stretch animator allowed.
     */
    public final void updateProgressWithStick(int targetProgress, boolean fromUser, boolean animate, boolean snapToTick, boolean notifyListener) {
        if (isAllowStretchAnimator() && isAtStretching && mIsTouching) return;
        int width = getWidth() - getPaddingEnd() - getPaddingStart();

        if (width > 0) {
            // Example: range 100, 400 px content and tickGapPx 33 give a stepSize of 8 progress
            // units.
            stepSize = (getMax() - getMinCompat()) * tickGapPx / width;
        } else {
            // Before layout the width is 0, so one hundredth of the range is used instead to avoid
            // dividing by zero.
            stepSize = (getMax() - getMinCompat()) / 100;
        }

        int resultProgress;
        if (!mIsTouching) {
            resultProgress = targetProgress;
        } else {
            resultProgress = getProgress();
            // The damped move applies only when the target lies on the travel side of the current
            // progress, at or below it moving forward and at or above it otherwise.
            if (isMovingForward ? targetProgress <= resultProgress : targetProgress >= resultProgress) {
                int interval = width / (tickProgressValues.length - 1);
                float coefficient;
                // Scales the finger x by content width over screen width and subtracts the start
                // padding, floored at 0; its remainder within one tick interval sets the damping.
                float moveStep = Math.max((float) width / DisplayUtils.getScreenWidth(mContext) * mMovingX - getPaddingStart(), 0);
                float absOffset = moveStep % interval;
                // Damp the drag between ticks unless the finger moves fast
                if (velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= velocityThreshold) {
                    coefficient = 1.0f;
                } else {
                    // Slow drags are damped from 0.9 at a tick down to about 0.82 just before the
                    // next; fast drags move 1 to 1.
                    coefficient = 9.0f / (absOffset / interval + 10.0f);
                }

                // Converts pixels moved into progress: 40 px over 400 px content with range 100 is
                // 10, times 0.9 is 9, truncated to an int.
                float percentage = ((moveDistance / (getWidth() - getPaddingLeft() - getPaddingRight())) + 0) * (getMax() - getMinCompat());
                int intPercentage = (int) (percentage * coefficient);
                if (isMovingForward) {
                    resultProgress -= intPercentage;
                } else {
                    resultProgress += intPercentage;
                }
            }
        }

        // A tick within stepSize counts only when the progress has reached or passed it in the
        // travel direction. With stick on, the first such tick ends the search and becomes the
        // target unless the finger is faster than velocityThreshold or the bar is stretching; with
        // stick off the caller's target is kept.
        boolean tickValueFound = false;
        for (int tickProgressValue : tickProgressValues) {

            if (Math.abs(resultProgress - tickProgressValue) < stepSize) {

                // 依据移动的方向来判断开启吸附动画
                if (isMovingForward ? resultProgress >= tickProgressValue : resultProgress <= tickProgressValue) {
                    tickValueFound = true;
                }

                if (tickValueFound && isStickEnabled) {
                    //超过吸附滑动速度的阈值认为不吸附
                    if (getXVelocity() > velocityThreshold) {
                        tickValueFound = false;
                    } else if (!isAtStretching) {
                        targetProgress = tickProgressValue;
                    }
                    break;
                }

            }
        }

        // When a tick was found or the finger is up, the result becomes the target; while dragging
        // with stick, the 50 ms animator first eases from the damped value to the tick, except at
        // progress 0 with the stretch animator allowed.
        if (tickValueFound || !mIsTouching) {
            if (isStickEnabled && tickValueFound && mIsTouching && resultProgress != targetProgress && !isAtStretching && !mStickAnimating
                    && getXVelocity() <= velocityThreshold && (!isAllowStretchAnimator() || targetProgress != 0)) {
                LogUtils2.info("vseekbar_6.0.0.12_VAbsNew", "initStickAnimator startProgress:" + resultProgress + " endProgress:" + targetProgress + " getCurrentTickLevel():" + getCurrentTickLevel());
                stickAnimator = ValueAnimator.ofFloat(resultProgress, targetProgress);
                stickAnimator.setInterpolator(stickInterpolator);
                stickAnimator.setDuration(50);
                stickAnimator.addUpdateListener(new TickAnimatorUpdater(this, targetProgress, 1));
                stickAnimator.addListener(new StickAnimatorListener(this, targetProgress));
                if (stickAnimator.isRunning()) {
                    stickAnimator.cancel();
                }
                stickAnimator.start();
            }
            resultProgress = targetProgress;
        }

        // Snapping applies only with stick on and no stretch; otherwise the unsnapped value is set
        // directly.
        if (snapToTick && isStickEnabled && !isAtStretching) {
            setProgress(snapToTickProgress(resultProgress), animate);
        } else {
            setProgressCompat(resultProgress, animate);
        }

        // Haptics are skipped while the stick animation runs, so the tick reached by it does not
        // vibrate twice.
        if (!mStickAnimating) {
            if (isStickEnabled && !isAtStretching) {
                performTickHaptic(resultProgress);
            }
        }

        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        // The listener hears only tick changes unless callbacks are forced, yet receives the exact
        // progress value.
        if (notifyListener && mOnSeekBarChangeListener != null) {
            float progress = resultProgress;
            if (lastCallbackProgress == currentTick && !isForceSeekbarChangeCallback) {
                return;
            }
            lastCallbackProgress = currentTick;
            mOnSeekBarChangeListener.onProgressUpdate((int) progress, fromUser);
        }
    }


    /**
     * Three paths: an animated jump to the touched tick on a pending initial touch; after release,
     * an animation from the current progress to its nearest tick with stick on, or to the touch
     * point with stick off; while touching, a direct damped update without snapping, after
     * snapToTickProgress has set currentTick.
     */
    public final void updateProgressFromTouch(MotionEvent event, boolean animate) {
        // Calculate progress from touch position
        float xPosition = Math.round(event.getX());
        float yPosition = Math.round(event.getY());
        float targetProgress = xToProgress(xPosition);
        if (animate && isInitialTouchPending) {
            float startProgress;
            if (isProgressChangeImmediate && pendingTargetProgress != -1f && progressAnimator.isRunning()) {
                startProgress = pendingTargetProgress;
            } else {
                startProgress = getProgress();
            }
            float finalProgress = snapToTickProgress(Math.round(targetProgress));
            if (!isStickEnabled) {
                finalProgress = Math.round(targetProgress);
            }
            animateToProgress(startProgress, finalProgress);
        } else {
            if (!mIsTouching) {
                float startProgress = getProgress();
                float finalProgress = snapToTickProgress(Math.round(startProgress));

                if (!isStickEnabled) {
                    finalProgress = Math.round(targetProgress);
                }
                animateToProgress(startProgress, finalProgress);
            } else {
                snapToTickProgress(Math.round(targetProgress));
                updateProgressWithStick(Math.round(targetProgress), true, false, false, true);
            }
        }
    }

    // Maps a touch x coordinate to a progress value, mirrored for RTL.
    public final float xToProgress(float x) {
        int width = getWidth();
        float ratio;
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (isLayoutRtl() && mMirrorForRtl) {
            if (x > width - getPaddingLeft()) {
                ratio = 0;
            } else if (x < getPaddingLeft()) {
                ratio = 1;
            } else {
                ratio = (availableWidth - x + getPaddingLeft()) / availableWidth;
            }
        } else {
            if (x < getPaddingLeft()) {
                ratio = 0;
            } else if (x > width - getPaddingRight()) {
                ratio = 1;
            } else {
                ratio = (x - getPaddingLeft()) / availableWidth;
            }
        }
        return ratio * (getMax() - getMinCompat()) + getMinCompat();
    }

    /**
     * Does nothing when start equals end. Otherwise it detaches the previous update and end
     * listeners so only the newest pair stays on the shared animator, shows the toast with the end
     * value's text at the start position, and starts the animation.
     */
    public final void animateToProgress(float startProgress, float endProgress) {
        if (startProgress == endProgress) return;
        pendingTargetProgress = endProgress;
        progressAnimator.setFloatValues(startProgress, endProgress);

        if (stickUpdateListener != null) {
            progressAnimator.removeUpdateListener(stickUpdateListener);
        }

        if (stickEndListener != null) {
            progressAnimator.removeListener(stickEndListener);
        }

        stickUpdateListener = new ProgressAnimatorUpdateListener(this, endProgress, 1);
        progressAnimator.addUpdateListener(stickUpdateListener);
        stickEndListener = new ProgressAnimatorListener(this, endProgress, 1);
        progressAnimator.addListener(stickEndListener);

        showToastAtPosition(Math.round(endProgress), Math.round(startProgress));

        if (progressAnimator != null) {
            if (progressAnimator.isRunning() && isProgressChangeImmediate) {
                progressAnimator.cancel();
            }
            progressAnimator.start();
        }
    }

    /**
     * Only enlarges the thumb when enabled, progress follows the thumb centre, the thumb is not
     * user-supplied and the style allows it. startStrengthenAnim is set even under the global
     * theme, which keeps a vertical move from releasing the gesture, but the animation itself runs
     * only without it.
     */
    public final void startStrengthenAnimation() {
        if (!isStrengthenEnabled) return;
        if (!isProgressInThumbCenter || isThumbFromUser || !vigourStyle) return;

        startStrengthenAnim = true;
        if (isUsingGlobalTheme) return;

        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
        strengthenThumbAnimator.setDuration(strengthen_anim_time);
        strengthenThumbAnimator.start();

        strengthenThumbAnimator.addUpdateListener(new ThumbHeightUpdateListener(this, 1));
    }

    @Override
    public final void startShrinkAnim() {
        if (isStrengthenEnabled || vigourStyle) {
            super.startShrinkAnim();
        }

    }

    @Override
    public final void onStartTrackingTouch() {
        isTracking = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTracking();
        }
    }

    @Override
    public final void onStopTrackingTouch() {
        isTracking = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTracking();
        }
    }

    /**
     * Caches the thumb size, sets tickGapPx to a third of the pixel spacing between ticks and
     * fills one progress value per tick, then clears the dirty flag. Example: 400 px content and 5
     * ticks give a 100 px spacing and tickGapPx 33.
     */
    public final void computeTickProgresses() {
        final int divisions = tickCount - 1;
        mThumbWidth = mThumb == null ? 0 : mThumb.getIntrinsicWidth();
        mThumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        float gap = ((float) (getWidth() - getPaddingLeft() - getPaddingRight())) / divisions;
        tickGapPx = (int) (1 * gap / 3);
        int barWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int range = getMax() - getMinCompat();
        tickProgressValues = new int[tickCount];
        tickProgressValues[0] = getMinCompat();

        // Integer division by tickCount - 1. One tick has no division, so its step is 0.
        int step = divisions > 0 ? range / divisions : 0;
        for (int i = 0; i < tickCount; i++) {
            // Each entry ends up as min + i * step whatever the float value was, because any
            // mismatch is overwritten on the next lines. For min 0, range 100 and 5 ticks, step
            // is 25, giving 0, 25, 50, 75, 100. For min 0, range 10 and 4 ticks, step is 3,
            // giving 0, 3, 6, 9.
            tickProgressValues[i] = (int) ((float) range / barWidth * (i * gap));

            int reservedProgress = getMinCompat() + i * step;
            if (reservedProgress != tickProgressValues[i]) {
                tickProgressValues[i] = reservedProgress;
            }
        }
        isTickDirty = false;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.GONE && visibility != View.INVISIBLE) {
            return;
        }
        dismissToast();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

}
