/*
 * Turns touch events on a View or a dialog window into a rubber-band stretch and a spring-back.
 * onTouchEvent routes down, move and up/cancel to handleTouchDown, handleTouchMove and
 * handleTouchUp. That order matters, because each move measures its pointer delta against the
 * baseline the down step records. During a move, the summed drag is mapped through an exponential
 * curve into a translation and a pair of scales whose product stays at the press scale squared.
 * The result goes either to an external callback or to the shared WallpaperSensorManager registry.
 * On release, springs on the View's own properties, on window progress holders or on
 * external-transform holders bring the target back to rest, with velocity taken from an optional
 * VelocityTracker.
 */
package app.anim2;

import animation.AnimationHandler;
import animation.spring.SpringAnimationSet;
import animation.spring.FloatValueHolder2;
import app.accessibility.CallbackAdapter;
import app.anim.util.StaticUtils;
import app.anim.util.VAnimationLog;
import app.dialog.VDialog;
import sheet.AnimationSettings;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import java.util.WeakHashMap;

/**
 * Liquid spring animation helper.
 *
 * Stretches and moves a target while it is dragged and springs it back on release.
 * The target is either a View or a window.
 */
public final class LiquidSpringAnimationHelper {
    private static final String TAG = "VLiquidSpringAnimationHelper";

    /** Target is a View */
    private static final int TARGET_VIEW = 0;
    /** Target is a window */
    private static final int TARGET_WINDOW = 1;

    /** No drag */
    private static final int DRAG_MODE_NONE = 0;
    /** Horizontal drag bits: 1 stretches only on negative drag, 2 only on positive drag */
    private static final int DRAG_MASK_HORIZONTAL = 0x3;
    /** Vertical drag bits: 4 stretches only on negative drag, 8 only on positive drag */
    private static final int DRAG_MASK_VERTICAL = 0xc;

    /**
     * Upper bound in pixels per second for tracker readings. handleTouchUp asks the tracker for
     * velocities capped at this value and then divides by it, so a release at the cap yields a
     * spring velocity equal to mRelativeVelocityFactor.
     */
    private static final float MAX_VELOCITY = 20000.0f;

    /**
     * The default 3 sets both horizontal bits, so a new helper drags horizontally and stretches
     * for either sign of the X delta. A value of 12 does the same vertically, 15 enables both
     * axes, and 0 keeps only the click press.
     */
    public int mDragMode = 3;
    /**
     * Either a ViewAnimTarget or a WindowAnimTarget, matching mTargetType. getTargetView casts by
     * that type, so the two fields must always change together.
     */
    public TransformTarget mAnimTarget = null;
    public int mTargetType = TARGET_VIEW;
    /**
     * Obtained lazily on the first tracked down or move, and recycled and set back to null at the
     * end of handleTouchUp.
     */
    public VelocityTracker mVelocityTracker = null;
    public final AnimationSettings mProperty = new AnimationSettings(11);
    /**
     * When false no samples are collected, so the tracker sentinel in mReleaseVelocity resolves to
     * a release velocity of zero.
     */
    public boolean mTrackVelocity = false;

    // Drag progress holders
    public final FloatValueHolder2 mSwipeHandleValueHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mSwipeDistValueHolder = new FloatValueHolder2(0.0f);
    /**
     * Holds the X scale factor of the latest drag step: the curve's finalScale for a horizontal
     * drag and its reciprocal for a vertical one. The single-axis move paths read it as their X
     * scale.
     */
    public final FloatValueHolder2 mSwipeScaleHandleValueHolder = new FloatValueHolder2(1.0f);
    /**
     * Y counterpart of the holder above: the reciprocal for a horizontal drag and finalScale
     * itself for a vertical one.
     */
    public final FloatValueHolder2 mSwipeDistScaleValueHolder = new FloatValueHolder2(1.0f);

    // Touch state
    public float mTouchBaseX = 0.0f;
    /**
     * Holds the previous raw Y sample rather than the down point, because each
     * computeVerticalScale call moves it to the current pointer position.
     */
    public float mTouchBaseY = 0.0f;
    /**
     * Signed translation from the latest drag step. Its magnitude stays below the maximum drag
     * distance because the easing curve never reaches 1.
     */
    public float mMoveDistanceX = 0.0f;
    public float mMoveDistanceY = 0.0f;
    /**
     * Cap on drag translation per axis. A value of 0 or less makes the scale computations fall
     * back to 84 pixels.
     */
    public float mMaxDragDistanceX = 0.0f;
    public float mMaxDragDistanceY = 0.0f;

    // Screen dimensions
    public float mScreenHeightPx = 600.0f;

    /**
     * Running sum of deltas since the down or the last baseline reset. Its sign picks the drag
     * direction and its size feeds the exponential curve.
     */
    public float mTotalDeltaX = 0.0f;
    public float mTotalDeltaY = 0.0f;

    // Click press holders
    public final FloatValueHolder2 mClickScaleXHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mClickScaleYHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mSpareScaleXHolder = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mSpareScaleYHolder = new FloatValueHolder2(1.0f);

    {
        // The value of this property is read but not used.
        SystemProperties.getBoolean("persist.vivo.enable_liquid.animation", false);
    }

    // Window target spring holders
    public final FloatValueHolder2 mWindowTranslateXHolder = new FloatValueHolder2(1.0f);
    /**
     * These four hold a progress value, not a transform. resetScales puts each at 1, and the
     * window release springs drive them toward 0 while ScaleUpdater receives the window's captured
     * start values.
     */
    public final FloatValueHolder2 mWindowTranslateYHolder = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mWindowScaleXHolder = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mWindowScaleYHolder = new FloatValueHolder2(1.0f);

    /**
     * Registry returned by getInstance. The move handlers write translation state into it, and
     * handleTouchUp cancels its frame callback before releasing.
     */
    public final WallpaperSensorManager springRegistry = WallpaperSensorManager.getInstance();

    {
        // The values of these properties are read but not used.
        Float.parseFloat(SystemProperties.get("persist.vivo.soft_anim.max_drag_region_factor", "0.5f"));
        Float.parseFloat(SystemProperties.get("persist.vivo.soft_anim.scale_factor", "1.0f"));
    }

    // Relative velocity : actualVelocity = gestureVelocity × relativeVelocityFactor
    public final float mRelativeVelocityFactor =
            Float.parseFloat(SystemProperties.get("persist.vivo.soft_anim.relative_velocity_factor", "1.0f"));

    // Pivot values; NaN means half of the target's width/height
    public float mPivotX = Float.NaN;
    /**
     * Set a pivot to a pixel value to override the centre. Setting it back to NaN restores the
     * width- or height-based default.
     */
    public float mPivotY = Float.NaN;

    /**
     * Smallest change each spring treats as visible. It is passed to every spring this helper
     * creates.
     */
    public final float mMinVisibleChange = 0.0001f;
    /**
     * Rest values for the View scale springs. Translation springs always end at 0 instead.
     */
    public final float mViewScaleXEnd = 1.0f;
    public final float mViewScaleYEnd = 1.0f;

    /** Release velocity; 100 means the velocity is taken from the VelocityTracker */
    public float mReleaseVelocity = 100.0f;

    /**
     * Scale spring duration and bounce, passed straight to setSpring. A duration of 0 or less
     * makes every create method skip that property with a warning. applyReleaseConfig overwrites
     * all four of these values.
     */
    public float mScaleXDuration = 0.35f;
    public float mScaleYDuration = 0.35f;
    public float mScaleXBounce = 0.3f;
    public float mScaleYBounce = 0.3f;
    /**
     * The translation spring settings are final, so only the scale springs can be retuned at
     * runtime.
     */
    public final float mTranslateXDuration = 0.35f;
    public final float mTranslateYDuration = 0.35f;
    public final float mTranslateXBounce = 0.3f;
    public final float mTranslateYBounce = 0.3f;

    /**
     * This class only cancels these eight restrict holders, in cleanSelfAnimations.
     */
    public final FloatValueHolder2 mRestrictTranslateXHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mRestrictTranslateYHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mRestrictCurveTranslateXHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mRestrictCurveTranslateYHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mRestrictInitPressScaleX = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mRestrictInitPressScaleY = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mRestrictInitPressCurveScaleX = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mRestrictInitPressCurveScaleY = new FloatValueHolder2(1.0f);

    // Click press state
    public boolean mIsClickPressing = false;
    /**
     * Raw down position. It is kept to measure the 10 pixel slop that turns a click into a drag.
     */
    public float mDownRawX = 0.0f;
    public float mDownRawY = 0.0f;
    /**
     * Target scale of the press spring started on ACTION_DOWN. The click release springs go back
     * to 1.
     */
    public float mClickPressScale = 1.2f;
    /**
     * A duration of 0 or less skips the press spring, but the touch is still marked as a click.
     */
    public float mClickPressDuration = 0.15f;
    /**
     * Start velocities for the press and release click springs, passed as they are.
     */
    public int mClickPressVelocity = 0;
    public float mClickReleaseDuration = 0.15f;
    /**
     * Bounce for the pure-click release spring, set higher than the 0.3 used by the drag springs.
     */
    public float mClickReleaseBounce = 1.2f;
    public int mClickReleaseVelocity = 0;
    /**
     * Multiplier applied to every drag scale. Only the horizontal-only release paths set it back
     * to 1.
     */
    public float mPressScale = 1.0f;
    /**
     * False skips the press spring while still marking the touch as a click.
     */
    public boolean mEnableClickPressScale = true;

    // Last transform handed to the external callback
    public float mLastExternalScaleX = 1.0f;
    /**
     * Recorded during moves on View targets while the external transform is forced or not yet
     * applied by the helper. createViewExternalSpringAnimation starts its holders from these
     * values.
     */
    public float mLastExternalScaleY = 1.0f;
    public float mLastExternalTranslateX = 0.0f;
    public float mLastExternalTranslateY = 0.0f;

    // External callback spring holders
    public final FloatValueHolder2 mExtScaleXHolder = new FloatValueHolder2(1.0f);
    /**
     * Holders for the external release springs: the scale holders spring to 1 and the translation
     * holders to 0.
     */
    public final FloatValueHolder2 mExtScaleYHolder = new FloatValueHolder2(1.0f);
    public final FloatValueHolder2 mExtTranslateXHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mExtTranslateYHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mClickOffsetXHolder = new FloatValueHolder2(0.0f);
    public final FloatValueHolder2 mClickOffsetYHolder = new FloatValueHolder2(0.0f);

    /**
     * When set, the two-axis and vertical move paths send the transform to applyTransform instead
     * of the registry. Horizontal-only moves do so only on View targets. View releases then use
     * the external holder springs rather than View property springs.
     */
    public CallbackAdapter mExternalTransformCallback = null;
    /**
     * Reset to false on each down and in cleanSelfAnimations. While it is true and not forced,
     * View moves stop updating the mLastExternal values and View releases use the View property
     * springs.
     */
    public boolean mExternalTransformAppliedViaHelper = false;
    /**
     * Makes the move paths keep recording the last external transform even while the applied flag
     * is set.
     */
    public boolean mForceExternalTransform = false;

    // Stretch strength per axis
    public float mDragFactorX = 0.22f;
    /**
     * The easing value stays below 1, so the scale factor approaches 1.22 for very long drags.
     * Example: a drag of one screen height gives 1 - e^-1 ≈ 0.632 and a factor of 1 + 0.22 × 0.632
     * ≈ 1.139.
     */
    public float mDragFactorY = 0.22f;

    /**
     * Create helper for a View target.
     */
    public LiquidSpringAnimationHelper(View view) {
        // The target must be set before computeScreenHeight runs, because that method finds the
        // context through getTargetView. Without it the height would fall back to 600.
        mAnimTarget = new ViewAnimTarget(view);
        mTargetType = TARGET_VIEW;
        mScreenHeightPx = computeScreenHeight();
    }

    /**
     * Bind a VDialog as the window animation target.
     */
    public LiquidSpringAnimationHelper(VDialog dialog) {
        // Window targets resolve their context through the dialog's content view. If that view is
        // null, the screen height stays at 600.
        mAnimTarget = new WindowAnimTarget(dialog);
        mTargetType = TARGET_WINDOW;
        mScreenHeightPx = computeScreenHeight();
    }

    /** Limits a velocity to [-20000, 20000] and drops velocities below 100. */
    public static float clampVelocity(float velocity) {
        // Examples: 50 returns 0, 150 returns 150, 25000 returns 20000 and -25000 returns -20000.
        // NaN fails both comparisons and comes back unchanged.
        float abs = Math.abs(velocity);
        if (abs < 100.0f) {
            return 0.0f;
        }
        if (abs > MAX_VELOCITY) {
            if (velocity > 0.0f) {
                return MAX_VELOCITY;
            }
            velocity = -MAX_VELOCITY;
        }
        return velocity;
    }

    /**
     * Called right after each applyTransform in the move handlers. In this body both branches
     * write a log line and no state changes.
     */
    public final void applyExternalTransform(float scaleX, float scaleY, float translateX, float translateY) {
        if (mExternalTransformCallback == null) {
            VAnimationLog.info(TAG, "onTransformUpdateViewSize: mExternalTransformCallback == null");
            return;
        }
        VAnimationLog.info(TAG,
                "onTransformUpdateViewSize: baseSize not set, baseW=0.0, baseH=0.0, fallback to raw scale");
    }

    /** Reset the window target holders to identity. */
    public final void resetScales() {
        // Must run before the window create*SpringAnimation calls. Those springs run each holder
        // from its current value to 0, so this sets the start of that 1-to-0 progress.
        mWindowTranslateXHolder.value = 1.0f;
        mWindowTranslateYHolder.value = 1.0f;
        mWindowScaleXHolder.value = 1.0f;
        mWindowScaleYHolder.value = 1.0f;
    }

    /**
     * Restart drag tracking from the current pointer position.
     */
    public final void resetTouchBaseline(MotionEvent ev) {
        // Each axis is reset only if its drag bits are set, so a one-axis mode leaves the other
        // axis's baseline and totals untouched.
        if (isVerticalDragEnabled()) {
            mTouchBaseY = ev.getRawY();
            mSwipeDistValueHolder.value = 0.0f;
            mSwipeDistScaleValueHolder.value = 1.0f;
            mMoveDistanceY = 0.0f;
            mTotalDeltaY = 0.0f;
            VAnimationLog.debug(TAG, "resetTouchBaseline Y: newBaseY=" + mTouchBaseY);
        }
        if ((mDragMode & DRAG_MASK_HORIZONTAL) != 0) {
            mTouchBaseX = ev.getRawX();
            mSwipeHandleValueHolder.value = 0.0f;
            mSwipeScaleHandleValueHolder.value = 1.0f;
            mMoveDistanceX = 0.0f;
            mTotalDeltaX = 0.0f;
            VAnimationLog.debug(TAG, "resetTouchBaseline X: newBaseX=" + mTouchBaseX);
        }
    }

    /**
     * Retunes only the scale springs, to duration 1 and bounce 1.2, and fixes the release velocity
     * that handleTouchUp uses. Passing 100 keeps the tracker-based velocity. Any other value, 0
     * included, is used as is for both axes.
     */
    public final void applyReleaseConfig(int velocity) {
        mScaleXDuration = 1.0f;
        mScaleYDuration = 1.0f;
        mScaleXBounce = 1.2f;
        mScaleYBounce = 1.2f;
        mReleaseVelocity = velocity;
    }

    /**
     * Returns true when there is no target view, custom desktop mode is on,
     * super power saving or drive mode is on, or the global setting reads "0.0".
     */
    public final boolean isLiquidDisabled() {
        // A window target whose content view is null also counts as disabled, since the context
        // comes from that view.
        View view = getTargetView();
        if (view == null) {
            return true;
        }
        Context context = view.getContext();
        boolean customDesktopMode;
        try {
            Display display;
            // getDisplay can throw for contexts without a display. The fallback asks WindowManager
            // for its default display instead.
            try {
                display = context.getDisplay();
            } catch (Exception e) {
                VAnimationLog.error("StaticUtils", "getDisplay error");
                display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
            if (display != null) {
                // The reflected class and method are cached in static StaticUtils fields. The
                // lookup cost is therefore paid once, while this check runs on every down, move
                // and up.
                if (StaticUtils.sVivoCastAppManagerClass == null) {
                    StaticUtils.sVivoCastAppManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                }
                if (StaticUtils.sIsCustomDesktopModeByIdMethod == null) {
                    StaticUtils.sIsCustomDesktopModeByIdMethod =
                            StaticUtils.sVivoCastAppManagerClass.getMethod("isCustomDesktopModeById", int.class);
                }
                StaticUtils.sIsCustomDesktopModeByIdMethod.setAccessible(true);
                // Invoked statically with the display id. Any failure in lookup or invocation
                // lands in the Throwable catch and counts as not being in that mode.
                customDesktopMode = (Boolean) StaticUtils.sIsCustomDesktopModeByIdMethod.invoke(null, display.getDisplayId());
            } else {
                customDesktopMode = false;
            }
        } catch (Throwable t) {
            VAnimationLog.debug("StaticUtils", "isCustomDesktopModeById error, " + t.getMessage());
            customDesktopMode = false;
        }
        VAnimationLog.debug("StaticUtils", "isCustomDesktopModeById error, " + customDesktopMode);
        // The remaining checks read a system property, a System setting and a Global setting. Any
        // one of the four conditions being on disables the effect.
        boolean superPowerSave = SystemProperties.getBoolean("sys.super_power_save", false);
        boolean driveMode = (context == null ? 0
                : Settings.System.getInt(context.getContentResolver(), "drive_mode_enabled", 0)) != 0;
        // Only the first key of StaticUtils.sGlobalSettingKeys is consulted. The effect is off
        // only when that setting is exactly the string "0.0"; a missing setting leaves it on.
        String globalSettingKey = StaticUtils.sGlobalSettingKeys[0];
        boolean settingDisabled = TextUtils.equals(
                Settings.Global.getString(context.getContentResolver(), globalSettingKey), "0.0");
        return customDesktopMode || superPowerSave || driveMode || settingDisabled;
    }

    /**
     * Computes the horizontal scale factor from the X drag delta.
     */
    public final float computeHorizontalScale(MotionEvent ev) {
        // Raw screen coordinates are used, so the delta does not change with the target's own
        // scale or translation.
        float baseX = ev.getRawX();
        float swipeDelta = baseX - mTouchBaseX;
        // The baseline moves to the current point on each call, so each delta is incremental and
        // is summed into mTotalDeltaX.
        mTouchBaseX = baseX;

        float baseScale = mPressScale;
        // 84 pixels is the translation cap when no maximum drag distance has been configured.
        float maxDist = mMaxDragDistanceX > 0f ? mMaxDragDistanceX : 84f;
        float totalDelta = mTotalDeltaX + swipeDelta;
        mTotalDeltaX = totalDelta;
        int subDir = mDragMode & DRAG_MASK_HORIZONTAL;

        // One-sided modes: with bit 1 only a negative total stretches, and with bit 2 only a
        // positive one. On the wrong side the translation is zero and the plain press scale is
        // returned. With both bits (mode 3) subDir is 3, so neither test matches.
        if (subDir == 1 && totalDelta >= 0f || subDir == 2 && totalDelta <= 0f) {
            mMoveDistanceX = 0f;
            mSwipeScaleHandleValueHolder.value = 1f;
            mSwipeDistScaleValueHolder.value = 1f;
            return baseScale * 1f;
        }

        float swipeDirection = totalDelta >= 0f ? 1f : -1f;
        // Exponential easing that is 0 with no drag and approaches 1 as the drag grows. Example
        // with a 2400 px screen and a 600 px total: e^-0.25 ≈ 0.779, so normalizedDiff ≈ 0.221.
        // That gives mMoveDistanceX ≈ 0.221 × 84 ≈ 18.6 and finalScale ≈ 1 + 0.22 × 0.221 ≈ 1.049.
        float normalizedDiff = 1f - (float) Math.exp(-(Math.abs(totalDelta) / mScreenHeightPx));
        mMoveDistanceX = swipeDirection * normalizedDiff * maxDist;
        float finalScale = mDragFactorX * normalizedDiff * 1f + 1f;
        float result = mPressScale * finalScale;

        // X grows by finalScale and Y shrinks by its reciprocal, so in the example above the
        // holders read about 1.049 and 0.954. The move handler multiplies both by the press scale.
        mSwipeScaleHandleValueHolder.value = finalScale;
        mSwipeDistScaleValueHolder.value = 1f / finalScale;

        return result;
    }

    /**
     * Computes the vertical scale factor from the Y drag delta.
     */
    public final float computeVerticalScale(MotionEvent ev) {
        // Same incremental scheme as the horizontal version, applied to the Y axis with the
        // vertical mask bits 4 and 8.
        float baseY = ev.getRawY();
        float swipeDelta = baseY - mTouchBaseY;
        mTouchBaseY = baseY;

        float baseScale = mPressScale;
        float maxDist = mMaxDragDistanceY > 0f ? mMaxDragDistanceY : 84f;
        float totalDelta = mTotalDeltaY + swipeDelta;
        mTotalDeltaY = totalDelta;
        int subDir = mDragMode & DRAG_MASK_VERTICAL;

        // With bit 4 only an upward (negative) total stretches, and with bit 8 only a downward
        // one. Mode 12 stretches in both directions.
        if (subDir == 4 && totalDelta >= 0f || subDir == 8 && totalDelta <= 0f) {
            mMoveDistanceY = 0f;
            mSwipeScaleHandleValueHolder.value = 1f;
            mSwipeDistScaleValueHolder.value = 1f;
            return baseScale * 1f;
        }

        float swipeDirection = totalDelta >= 0f ? 1f : -1f;
        // The curve still divides by the screen height, as for X, so both axes need the same drag
        // length to reach the same stretch.
        float normalizedDiff = 1f - (float) Math.exp(-(Math.abs(totalDelta) / mScreenHeightPx));
        mMoveDistanceY = swipeDirection * normalizedDiff * maxDist;
        float finalScale = mDragFactorY * normalizedDiff * 1f + 1f;
        float result = mPressScale * finalScale;

        // The holders are swapped relative to the horizontal case. Y stretches by finalScale and X
        // shrinks by its reciprocal, and the vertical move path reads them as its X and Y scales.
        mSwipeScaleHandleValueHolder.value = 1f / finalScale;
        mSwipeDistScaleValueHolder.value = finalScale;

        return result;
    }

    /**
     * Cancels every animation this helper can start on its target and holders, then clears the
     * applied flag. handleTouchDown calls it for window targets before a new gesture.
     */
    public final void cleanSelfAnimations() {
        View view = getTargetView();
        if (view != null) {
            AnimationHandler.cancelView(view);
        }
        AnimationHandler.cancelAnimation(mWindowTranslateXHolder);
        AnimationHandler.cancelAnimation(mWindowTranslateYHolder);
        AnimationHandler.cancelAnimation(mWindowScaleXHolder);
        AnimationHandler.cancelAnimation(mWindowScaleYHolder);
        AnimationHandler.cancelAnimation(mRestrictTranslateXHolder);
        AnimationHandler.cancelAnimation(mRestrictTranslateYHolder);
        AnimationHandler.cancelAnimation(mRestrictCurveTranslateXHolder);
        AnimationHandler.cancelAnimation(mRestrictCurveTranslateYHolder);
        AnimationHandler.cancelAnimation(mRestrictInitPressScaleX);
        AnimationHandler.cancelAnimation(mRestrictInitPressScaleY);
        AnimationHandler.cancelAnimation(mRestrictInitPressCurveScaleX);
        AnimationHandler.cancelAnimation(mRestrictInitPressCurveScaleY);
        AnimationHandler.cancelAnimation(mClickScaleXHolder);
        AnimationHandler.cancelAnimation(mClickScaleYHolder);
        AnimationHandler.cancelAnimation(mSpareScaleXHolder);
        AnimationHandler.cancelAnimation(mSpareScaleYHolder);
        AnimationHandler.cancelAnimation(mClickOffsetXHolder);
        AnimationHandler.cancelAnimation(mClickOffsetYHolder);
        AnimationHandler.cancelAnimation(mExtScaleXHolder);
        AnimationHandler.cancelAnimation(mExtScaleYHolder);
        AnimationHandler.cancelAnimation(mExtTranslateXHolder);
        AnimationHandler.cancelAnimation(mExtTranslateYHolder);
        VAnimationLog.debug(TAG, "cleanSelfAnimations: self animations cleaned");
        // Reset the external-applied flag so the next rebound runs
        mExternalTransformAppliedViaHelper = false;
    }

    /**
     * Real screen height in px, 600 if it cannot be measured.
     */
    public final float computeScreenHeight() {
        // Reads the real display metrics of the target's context. A missing view, context or
        // WindowManager, or a non-positive height, yields 600.
        View view = getTargetView();
        if (view != null) {
            Context cx = view.getContext();
            if (cx != null) {
                WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    // getRealMetrics reports the full display size rather than the app's usable
                    // area, so the drag curve does not vary with system bars.
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    float h = dm.heightPixels;
                    if (h > 0) return h;
                }
            }
        }
        return 600f;
    }

    /**
     * Runs mWindowScaleXHolder from its current value (1 after resetScales) to 0. ScaleUpdater
     * receives the window's scale at release and property index 2, and SpringEndHandler receives
     * the same index. Across the four window springs the indices are 0 translate X, 1 translate Y,
     * 2 scale X and 3 scale Y.
     */
    public final void createScaleXSpringAnimation(float velocity, float startValue) {
        // The duration is mutable, so this spring can be turned off by setting mScaleXDuration to
        // 0 or less.
        if (mScaleXDuration <= 0.0f) {
            VAnimationLog.warn(TAG, "createScaleXSpringAnimation: duration <= 0, skip animation. duration="
                    + mScaleXDuration + ", property=SCALE_X");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(mWindowScaleXHolder);
        animation.setSpring(null, 0.0f, mScaleXDuration, mScaleXBounce);
        animation.setStartVelocity(null, velocity, false);
        animation.setMinVisibleChange(null, mMinVisibleChange);
        animation.addUpdateListener(new ScaleUpdater(this, startValue, 2));
        animation.addEndListener(null, new SpringEndHandler(this, 2));
        animation.start();
    }

    /**
     * Same as the scale X spring, but on mWindowScaleYHolder with property index 3.
     */
    public final void createScaleYSpringAnimation(float velocity, float startValue) {
        if (mScaleYDuration <= 0.0f) {
            VAnimationLog.warn(TAG, "createScaleYSpringAnimation: duration <= 0, skip animation. duration="
                    + mScaleYDuration + ", property=SCALE_Y");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(mWindowScaleYHolder);
        animation.setSpring(null, 0.0f, mScaleYDuration, mScaleYBounce);
        animation.setStartVelocity(null, velocity, false);
        animation.setMinVisibleChange(null, mMinVisibleChange);
        animation.addUpdateListener(new ScaleUpdater(this, startValue, 3));
        animation.addEndListener(null, new SpringEndHandler(this, 3));
        animation.start();
    }

    /**
     * Window translation X spring with index 0. It uses the final translation settings, so its
     * skip branch depends only on that constant.
     */
    public final void createTransXSpringAnimation(float velocity, float startValue) {
        float duration = mTranslateXDuration;
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createTransXSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=TRANSLATION_X");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(mWindowTranslateXHolder);
        animation.setSpring(null, 0.0f, duration, mTranslateXBounce);
        animation.setStartVelocity(null, velocity, false);
        animation.setMinVisibleChange(null, mMinVisibleChange);
        animation.addUpdateListener(new ScaleUpdater(this, startValue, 0));
        animation.addEndListener(null, new SpringEndHandler(this, 0));
        animation.start();
    }

    /**
     * Window translation Y spring with index 1, otherwise identical to the translation X spring.
     */
    public final void createTransYSpringAnimation(float velocity, float startValue) {
        float duration = mTranslateYDuration;
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createTransYSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=TRANSLATION_Y");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(mWindowTranslateYHolder);
        animation.setSpring(null, 0.0f, duration, mTranslateYBounce);
        animation.setStartVelocity(null, velocity, false);
        animation.setMinVisibleChange(null, mMinVisibleChange);
        animation.addUpdateListener(new ScaleUpdater(this, startValue, 1));
        animation.addEndListener(null, new SpringEndHandler(this, 1));
        animation.start();
    }

    /**
     * Springs the last externally applied transform back to identity through the external callback.
     */
    public final void createViewExternalSpringAnimation(float velocityX, float velocityY) {
        // Each property is enabled by its own duration. Disabled properties are logged and skipped
        // while the others still spring.
        boolean scaleXEnabled = mScaleXDuration > 0.0f;
        boolean scaleYEnabled = mScaleYDuration > 0.0f;
        float translateXDuration = mTranslateXDuration;
        boolean translateXEnabled = translateXDuration > 0.0f;
        float translateYDuration = mTranslateYDuration;
        boolean translateYEnabled = translateYDuration > 0.0f;
        if (!scaleXEnabled) {
            VAnimationLog.warn(TAG, "createViewExternalSpringAnimation: duration <= 0, skip animation. duration="
                    + mScaleXDuration + ", property=SCALE_X");
        }
        if (!scaleYEnabled) {
            VAnimationLog.warn(TAG, "createViewExternalSpringAnimation: duration <= 0, skip animation. duration="
                    + mScaleYDuration + ", property=SCALE_Y");
        }
        if (!translateXEnabled) {
            VAnimationLog.warn(TAG, "createViewExternalSpringAnimation: duration <= 0, skip animation. duration="
                    + translateXDuration + ", property=TRANSLATION_X");
        }
        if (!translateYEnabled) {
            VAnimationLog.warn(TAG, "createViewExternalSpringAnimation: duration <= 0, skip animation. duration="
                    + translateYDuration + ", property=TRANSLATION_Y");
        }
        // Nothing starts when all four durations are 0 or less.
        if (scaleXEnabled || scaleYEnabled || translateXEnabled || translateYEnabled) {
            float startScaleX = mLastExternalScaleX;
            float startScaleY = mLastExternalScaleY;
            float startTranslateX = mLastExternalTranslateX;
            float startTranslateY = mLastExternalTranslateY;
            // The pivot is resolved once here, so all four updaters scale around the same point
            // for the whole spring.
            float pivotX = getPivotX();
            float pivotY = getPivotY();
            getStartDelay(View.SCALE_X);
            getStartDelay(View.SCALE_Y);
            getStartDelay(View.TRANSLATION_X);
            getStartDelay(View.TRANSLATION_Y);
            // Seeding the holders with the last external transform makes the springs start exactly
            // where the drag left the target, so the release does not jump.
            mExtScaleXHolder.value = startScaleX;
            mExtScaleYHolder.value = startScaleY;
            mExtTranslateXHolder.value = startTranslateX;
            mExtTranslateYHolder.value = startTranslateY;
            // One flag per property, set once its spring has finished
            boolean[] scaleXDone = {false};
            // The flags are one-element arrays so the listeners can share and flip them. Each
            // updater receives its own flag first, then the other three flags, each paired with
            // that property's start value.
            boolean[] scaleYDone = {false};
            boolean[] translateXDone = {false};
            boolean[] translateYDone = {false};
            float minVisibleChange = mMinVisibleChange;
            if (scaleXEnabled) {
                // animateDelayed with 0 starts at once, matching getStartDelay. The scale springs
                // target 1.
                SpringAnimationSet animation = AnimationHandler.animateDelayed(0L, mExtScaleXHolder);
                animation.setSpring(null, 1.0f, mScaleXDuration, mScaleXBounce);
                animation.setStartVelocity(null, velocityX, false);
                animation.setMinVisibleChange(null, minVisibleChange);
                // Scale X uses ScaleStateUpdater. The other three use TransformUpdater, told apart
                // by its last argument: 0 scale Y, 1 translate X, 2 translate Y.
                animation.addUpdateListener(new ScaleStateUpdater(this, scaleXDone, scaleYDone, startScaleY,
                        translateXDone, startTranslateX, translateYDone, startTranslateY, startScaleX, pivotX, pivotY));
                // The SpringEndLogger indices 0 to 3 follow the order scale X, scale Y, translate
                // X, translate Y.
                animation.addEndListener(null, new SpringEndLogger(0));
                animation.start();
            }
            if (scaleYEnabled) {
                SpringAnimationSet animation = AnimationHandler.animateDelayed(0L, mExtScaleYHolder);
                animation.setSpring(null, 1.0f, mScaleYDuration, mScaleYBounce);
                animation.setStartVelocity(null, velocityY, false);
                animation.setMinVisibleChange(null, minVisibleChange);
                animation.addUpdateListener(new TransformUpdater(this, scaleYDone, scaleXDone, startScaleX,
                        translateXDone, startTranslateX, translateYDone, startTranslateY, pivotX, pivotY, 0));
                animation.addEndListener(null, new SpringEndLogger(1));
                animation.start();
            }
            if (translateXEnabled) {
                SpringAnimationSet animation = AnimationHandler.animateDelayed(0L, mExtTranslateXHolder);
                // Translation springs target 0, so the external transform returns to no offset.
                animation.setSpring(null, 0.0f, translateXDuration, mTranslateXBounce);
                // The X velocity drives both X springs, and the Y velocity drives both Y springs.
                animation.setStartVelocity(null, velocityX, false);
                animation.setMinVisibleChange(null, minVisibleChange);
                animation.addUpdateListener(new TransformUpdater(this, translateXDone, scaleXDone, startScaleX,
                        scaleYDone, startScaleY, translateYDone, startTranslateY, pivotX, pivotY, 1));
                animation.addEndListener(null, new SpringEndLogger(2));
                animation.start();
            }
            if (translateYEnabled) {
                SpringAnimationSet animation = AnimationHandler.animateDelayed(0L, mExtTranslateYHolder);
                animation.setSpring(null, 0.0f, translateYDuration, mTranslateYBounce);
                animation.setStartVelocity(null, velocityY, false);
                animation.setMinVisibleChange(null, minVisibleChange);
                animation.addUpdateListener(new TransformUpdater(this, translateYDone, scaleXDone, startScaleX,
                        scaleYDone, startScaleY, translateXDone, startTranslateX, pivotX, pivotY, 2));
                animation.addEndListener(null, new SpringEndLogger(3));
                animation.start();
            }
        }
    }

    /**
     * Springs the View's SCALE_X to mViewScaleXEnd through AnimationHandler.animate(view). Used on
     * release whenever the external spring path is not taken.
     */
    public final void createViewScaleXSpringAnimation(float duration, float bounce, float velocity) {
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createViewScaleXSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=SCALE_X");
            return;
        }
        View view = getTargetView();
        if (view == null) {
            VAnimationLog.warn(TAG, "createViewScaleXSpringAnimation: view is null, skip animation");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(view);
        Property<View, Float> property = View.SCALE_X;
        animation.setSpring(property, mViewScaleXEnd, duration, bounce);
        animation.setStartVelocityForAll(velocity, false);
        animation.setMinVisibleChange(property, mMinVisibleChange);
        animation.start();
    }

    /**
     * Y counterpart of the View scale X spring, with the same skip rules for duration and a
     * missing view.
     */
    public final void createViewScaleYSpringAnimation(float duration, float bounce, float velocity) {
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createViewScaleYSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=SCALE_Y");
            return;
        }
        View view = getTargetView();
        if (view == null) {
            VAnimationLog.warn(TAG, "createViewScaleYSpringAnimation: view is null, skip animation");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(view);
        Property<View, Float> property = View.SCALE_Y;
        animation.setSpring(property, mViewScaleYEnd, duration, bounce);
        animation.setStartVelocityForAll(velocity, false);
        animation.setMinVisibleChange(property, mMinVisibleChange);
        animation.start();
    }

    /**
     * Springs TRANSLATION_X back to 0 with the given duration and bounce.
     */
    public final void createViewTranslationXSpringAnimation(float duration, float bounce, float velocity) {
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createViewTranslationXSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=TRANSLATION_X");
            return;
        }
        View view = getTargetView();
        if (view == null) {
            VAnimationLog.warn(TAG, "createViewTranslationXSpringAnimation: view is null, skip animation");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(view);
        Property<View, Float> property = View.TRANSLATION_X;
        animation.setSpring(property, 0.0f, duration, bounce);
        animation.setStartVelocityForAll(velocity, false);
        animation.setMinVisibleChange(property, mMinVisibleChange);
        animation.start();
    }

    /**
     * Springs TRANSLATION_Y back to 0. Like the other View springs, it is skipped when the target
     * has no view.
     */
    public final void createViewTranslationYSpringAnimation(float duration, float bounce, float velocity) {
        if (duration <= 0.0f) {
            VAnimationLog.warn(TAG, "createViewTranslationYSpringAnimation: duration <= 0, skip animation. duration="
                    + duration + ", property=TRANSLATION_Y");
            return;
        }
        View view = getTargetView();
        if (view == null) {
            VAnimationLog.warn(TAG, "createViewTranslationYSpringAnimation: view is null, skip animation");
            return;
        }
        SpringAnimationSet animation = AnimationHandler.animate(view);
        Property<View, Float> property = View.TRANSLATION_Y;
        animation.setSpring(property, 0.0f, duration, bounce);
        animation.setStartVelocityForAll(velocity, false);
        animation.setMinVisibleChange(property, mMinVisibleChange);
        animation.start();
    }

    /** Pivot X; half of the target width (or 50) when not set. */
    public final float getPivotX() {
        // Example: a 300 px wide target with no pivot set gives 150. With no target the width
        // falls back to 100, giving 50.
        if (Float.isNaN(mPivotX)) {
            TransformTarget animTarget = mAnimTarget;
            return (animTarget != null ? animTarget.getWidth() : 100) / 2.0f;
        }
        return mPivotX;
    }

    /** Pivot Y; half of the target height (or 50) when not set. */
    public final float getPivotY() {
        // The height is read on each call, so a layout change between gestures moves the default
        // pivot with it.
        if (Float.isNaN(mPivotY)) {
            TransformTarget animTarget = mAnimTarget;
            return (animTarget != null ? animTarget.getHeight() : 100) / 2.0f;
        }
        return mPivotY;
    }

    /** Start delay for a property's spring; every property starts at once. */
    public final long getStartDelay(Property property) {
        return 0L;
    }

    /**
     * Returns the View associated with the current target:
     * Type A returns the View itself; Type B returns the window's content view.
     * Returns null if no target is configured.
     */
    public final View getTargetView() {
        // The cast chosen by mTargetType assumes mAnimTarget has the matching class, which both
        // constructors set up together.
        TransformTarget animTarget = mAnimTarget;
        if (animTarget == null) {
            VAnimationLog.debug(TAG, "getView() is null object!");
            return null;
        }
        if (isViewTarget()) {
            return ((ViewAnimTarget) animTarget).view;
        }
        return ((WindowAnimTarget) animTarget).getContentView();
    }

    /**
     * Returns the target only when it is a WindowAnimTarget, and logs an error otherwise.
     * handleTouchDown calls it for View targets as well, where it logs and returns null and leaves
     * the captured scales at 1.
     */
    public final WindowAnimTarget getWindowTarget() {
        TransformTarget animTarget = mAnimTarget;
        if (animTarget instanceof WindowAnimTarget) {
            return (WindowAnimTarget) animTarget;
        }
        VAnimationLog.error(TAG, "getWindowTarget: mAnimationTarget is not WindowAnimationTarget, type="
                + (animTarget == null ? "null" : animTarget.getClass().getSimpleName()));
        return null;
    }

    /**
     * Press animation triggered on MotionEvent.ACTION_DOWN.
     */
    public final void handleTouchDown(MotionEvent ev) {
        // Either a target or an external callback is enough to proceed; with neither there is
        // nothing to transform.
        TransformTarget animTarget = mAnimTarget;
        if (animTarget == null && mExternalTransformCallback == null) {
            VAnimationLog.debug(TAG, "mAnimationTarget == null and no external callback, skip");
            return;
        }
        // isLiquidDisabled returns true when there is no target view, so a helper with only a
        // callback and no view also stops here.
        if (isLiquidDisabled()) {
            VAnimationLog.debug(TAG, "handleTouchDownEvent: liquid animation disabled by five-scene check");
            return;
        }
        VAnimationLog.debug(TAG, ">>>>>>>>>>>>> handleTouchDownEvent start <<<<<<<<<<<<");

        // Window path: capture current scale to avoid animation jumps
        float curWindowScaleX;
        float curWindowScaleY;
        // The window scale is read before any cancel. A spring interrupted by this touch therefore
        // keeps its current scale instead of snapping back to 1.
        WindowAnimTarget wt = getWindowTarget();
        if (wt != null) {
            curWindowScaleX = wt.scaleX;
            curWindowScaleY = wt.scaleY;
        } else {
            curWindowScaleY = 1f;
            curWindowScaleX = 1f;
        }

        // Cleared before a new gesture so the move handlers record the external transform again.
        mExternalTransformAppliedViaHelper = false;

        // 1) Cancel previous animations
        if (getTargetView() != null) {
            if (isViewTarget()) {
                AnimationHandler.cancelView(getTargetView());
                AnimationHandler.cancelAnimation(mExtScaleXHolder);
                AnimationHandler.cancelAnimation(mExtScaleYHolder);
                AnimationHandler.cancelAnimation(mExtTranslateXHolder);
                AnimationHandler.cancelAnimation(mExtTranslateYHolder);
                AnimationHandler.cancelAnimation(mClickScaleXHolder);
                AnimationHandler.cancelAnimation(mClickScaleYHolder);
                AnimationHandler.cancelAnimation(mClickOffsetXHolder);
                AnimationHandler.cancelAnimation(mClickOffsetYHolder);
            } else {
                // View targets have the view's own animations and the external and click holder
                // springs cancelled here. Window targets also have every holder spring cancelled.
                // Both cases are skipped when there is no target view.
                cleanSelfAnimations();
            }
        }

        // 2) Velocity tracking
        if (mTrackVelocity) {
            // Obtained lazily, so turning on mTrackVelocity mid-gesture starts sampling from the
            // next event.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
        }

        // 3) Reset + prepare animation target
        if (animTarget != null) {
            ((WeakHashMap) springRegistry.holder).remove(animTarget);
            animTarget.prepare();

            // Window: carry the captured scale over so the new gesture starts where the old one stopped
            if (!isViewTarget() && (curWindowScaleX != 1f || curWindowScaleY != 1f)) {
                // Applied only when the captured scale differs from identity, around the current
                // pivot. It is committed at once so the first frame of the new gesture shows the
                // carried-over scale.
                animTarget.setScaleTransform(curWindowScaleX, curWindowScaleY, getPivotX(), getPivotY());
                animTarget.commit();
            }
        }

        // 4) Click press animation
        mDownRawX = ev.getRawX();
        // The down point is kept for the click slop test. The touch counts as a click until a move
        // exceeds that slop.
        mDownRawY = ev.getRawY();
        mIsClickPressing = true;
        if (mEnableClickPressScale) {
            float pressScale = mClickPressScale;
            float pressDuration = mClickPressDuration;
            int pressVelocity = mClickPressVelocity;
            // A non-positive press duration skips only the press spring. The touch still counts as
            // a click, and drag setup still runs below.
            if (pressDuration <= 0.0f) {
                VAnimationLog.warn(TAG, "playClickPressScaleAnimation: duration <= 0, skip animation. duration="
                        + pressDuration + ", property=SCALE_X");
            } else {
                View view = getTargetView();
                if (view != null) {
                    float scaleX = view.getScaleX();
                    float scaleY = view.getScaleY();
                    boolean viewTarget = isViewTarget();
                    float minVisibleChange = mMinVisibleChange;
                    if (viewTarget) {
                        // Only the X holder is animated, from the View's current scale; the Y
                        // holder is just seeded with the current Y scale. The update listener is
                        // MultiModeUpdater in mode 0.
                        mClickScaleXHolder.value = scaleX;
                        mClickScaleYHolder.value = scaleY;
                        SpringAnimationSet animation = AnimationHandler.animate(mClickScaleXHolder);
                        // The press spring heads for mClickPressScale with bounce 0, whereas the
                        // click release spring uses mClickReleaseBounce.
                        animation.setSpring(null, pressScale, pressDuration, 0.0f);
                        animation.setStartVelocity(null, pressVelocity, false);
                        animation.setMinVisibleChange(null, minVisibleChange);
                        animation.addUpdateListener(new MultiModeUpdater(0, this));
                        animation.start();
                    } else {
                        WindowAnimTarget target = getWindowTarget();
                        // The window press starts from the window's own scale, falling back to 1,
                        // and TranslateUpdater receives the pivot resolved at this moment.
                        float startScaleX = target != null ? target.scaleX : 1.0f;
                        float startScaleY = target != null ? target.scaleY : 1.0f;
                        mClickScaleXHolder.value = startScaleX;
                        mClickScaleYHolder.value = startScaleY;
                        float pivotX = getPivotX();
                        float pivotY = getPivotY();
                        SpringAnimationSet animation = AnimationHandler.animate(mClickScaleXHolder);
                        animation.setSpring(null, pressScale, pressDuration, 0.0f);
                        animation.setStartVelocity(null, pressVelocity, false);
                        animation.setMinVisibleChange(null, minVisibleChange);
                        animation.addUpdateListener(new TranslateUpdater(this, pivotX, pivotY));
                        animation.start();
                    }
                }
            }
        }
        VAnimationLog.debug(TAG, "handleTouchDownEvent: click press start, scale=" + mClickPressScale);

        // 5) Drag-mode setup
        // DRAG_MODE_NONE: skip drag-mode init, but keep click-press already started above
        int dragMode = mDragMode;
        // Mode 0 returns after the press spring, so the move and release handlers treat the
        // gesture as a press only.
        if (dragMode == DRAG_MODE_NONE) {
            VAnimationLog.debug(TAG, "handleTouchDownEvent: DRAG_MODE_NONE, skip drag init");
            return;
        }

        // Horizontal bits: clears the X progress and makes the current point the baseline, so the
        // first move measures from the down position.
        if ((dragMode & DRAG_MASK_HORIZONTAL) != 0) {
            mSwipeHandleValueHolder.value = 0f;
            mSwipeScaleHandleValueHolder.value = 1f;
            mTouchBaseX = ev.getRawX();
            mMoveDistanceX = 0f;
            mTotalDeltaX = 0f;
            VAnimationLog.debug(TAG, "handleHorizontalAnimationDown: press progressX=" + mPressScale);
            // Only logs here. The 84 pixel fallback is applied inside computeHorizontalScale.
            if (mMaxDragDistanceX == 0f) {
                VAnimationLog.debug(TAG, "handleHorizontalAnimationDown: mMaxDragDistanceX not set, will use default");
            }
        }

        // Vertical counterpart: the Y progress and baseline are reset the same way.
        if (isVerticalDragEnabled()) {
            mSwipeDistValueHolder.value = 0f;
            mSwipeDistScaleValueHolder.value = 1f;
            mTouchBaseY = ev.getRawY();
            mMoveDistanceY = 0f;
            mTotalDeltaY = 0f;
            VAnimationLog.debug(TAG, "handleVerticalAnimationDown: press progressY=" + mPressScale);
            if (mMaxDragDistanceY == 0f) {
                VAnimationLog.debug(TAG, "handleVerticalAnimationDown: mMaxDragDistanceY not set, will use default");
            }
        }
    }

    /**
     * Move animation triggered on MotionEvent.ACTION_MOVE.
     */
    public final void handleTouchMove(MotionEvent ev) {
        // Checked before the target test, so a disabled effect ignores moves even when a target
        // exists.
        if (isLiquidDisabled()) {
            return;
        }
        TransformTarget animTarget = mAnimTarget;
        if (animTarget == null && mExternalTransformCallback == null) {
            return;
        }

        // 1) Accumulate velocity samples if enabled
        if (mTrackVelocity) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
        }

        // 2) DRAG_MODE_NONE: skip move handling entirely
        if (mDragMode == DRAG_MODE_NONE) {
            VAnimationLog.debug(TAG, "handleTouchMoveEvent: DRAG_MODE_NONE, skip move handling");
            return;
        }

        // 3) Click → drag transition
        if (mIsClickPressing) {
            // The slop test uses the down point, not the moving baseline. Once either axis passes
            // 10 pixels the touch stays a drag, since only a new down sets the flag again.
            float distanceX = Math.abs(ev.getRawX() - mDownRawX);
            float distanceY = Math.abs(ev.getRawY() - mDownRawY);
            if (distanceX > 10.0f || distanceY > 10.0f) {
                mIsClickPressing = false;
                VAnimationLog.debug(TAG, "handleTouchMoveEvent: click \u2192 drag, distX=" + distanceX
                        + ", distY=" + distanceY);
            }
        }

        // Three paths follow: both axes, vertical only, and finally horizontal only as the
        // remaining case. The default mode 3 reaches the last one.
        int dragDir = mDragMode & DRAG_MASK_HORIZONTAL;
        WallpaperSensorManager registry = springRegistry;
        if (dragDir != 0 && isVerticalDragEnabled()) {
            // Both calls update their own axis's translation but write the shared scale holders in
            // turn. This path therefore uses the returned scales and ignores the holders.
            float scaleX = computeHorizontalScale(ev);
            float scaleY = computeVerticalScale(ev);
            float pressScale = mPressScale;
            // Dividing the two factors keeps the product of the scales at the press scale squared.
            // Example with press scale 1: an X factor of 1.049 and a Y factor of 1.02 give about
            // 1.028 and 0.972.
            float finalScaleX = scaleX / scaleY * pressScale;
            float finalScaleY = scaleY / scaleX * pressScale;
            float pivotX = getPivotX();
            float pivotY = getPivotY();

            VAnimationLog.debug(TAG, "handleAnywayAnimationMove: tmpScaleX = " + scaleX + ", tmpScaleY = "
                    + scaleY + ", finalScaleX = " + finalScaleX + ", finalScaleY = " + finalScaleY);

            // With a callback, the transform goes out through it on both target types and the
            // registry is bypassed.
            if (mExternalTransformCallback != null) {
                // The last transform is recorded only for View targets, since only View releases
                // use the external holder springs.
                if (isViewTarget() && (mForceExternalTransform || !mExternalTransformAppliedViaHelper)) {
                    mLastExternalScaleX = finalScaleX;
                    mLastExternalScaleY = finalScaleY;
                    mLastExternalTranslateX = mMoveDistanceX;
                    mLastExternalTranslateY = mMoveDistanceY;
                }
                VAnimationLog.debug(TAG, "handleAnywayAnimationMove: mLastExternalScaleX = " + mLastExternalScaleX
                        + ", mLastExternalScaleY = " + mLastExternalScaleY
                        + ", mLastExternalTranslateX = " + mLastExternalTranslateX
                        + ", mLastExternalTranslateY = " + mLastExternalTranslateY
                        + ", mExternalTransformAppliedViaHelper=" + mExternalTransformAppliedViaHelper);
                mExternalTransformCallback.applyTransform(finalScaleX, finalScaleY, mMoveDistanceX, mMoveDistanceY, pivotX, pivotY);
                applyExternalTransform(finalScaleX, finalScaleY, mMoveDistanceX, mMoveDistanceY);
                return;
            }
            float moveX = mMoveDistanceX;
            float moveY = mMoveDistanceY;
            // Without a callback, the translation goes into the registry's state for the target
            // with transDirtyAll set and a frame is scheduled. The scale is sent separately
            // through dispatchTransform.
            SpringState state = registry.obtainState(animTarget);
            state.transX = moveX;
            state.transY = moveY;
            state.transDirtyAll = true;
            registry.scheduleFrame();
            springRegistry.dispatchTransform(mAnimTarget, finalScaleX, finalScaleY, pivotX, pivotY);
            return;
        }
        if (isVerticalDragEnabled()) {
            float pivotX = getPivotX();
            float pivotY = getPivotY();
            // For View targets whose external transform is still being tracked, the vertical scale
            // goes to the callback directly and X receives the complement.
            if (isViewTarget() && mExternalTransformCallback != null
                    && (mForceExternalTransform || !mExternalTransformAppliedViaHelper)) {
                float scale = computeVerticalScale(ev);
                float pressScale = mPressScale;
                // scaleItem is the press scale squared divided by the Y scale. With press scale 1
                // and a Y scale of 1.05, X becomes about 0.952.
                float scaleItem = pressScale * pressScale / scale;
                // Remember the last transform for the release spring
                mLastExternalScaleX = scaleItem;
                mLastExternalScaleY = scale;
                mLastExternalTranslateX = 0f;
                mLastExternalTranslateY = mMoveDistanceY;
                VAnimationLog.debug(TAG, "handleVerticalAnimationMove [View External]: mMoveDistanceY=" + mMoveDistanceY
                        + ", tmpScaleX=" + scaleItem + ", tmpScaleY=" + scale
                        + ", mExternalTransformAppliedViaHelper=" + mExternalTransformAppliedViaHelper);
                mExternalTransformCallback.applyTransform(scaleItem, scale, 0f, mMoveDistanceY, pivotX, pivotY);
                applyExternalTransform(scaleItem, scale, 0f, mMoveDistanceY);
                return;
            }
            // Updates the scale holders
            computeVerticalScale(ev);
            // After computeVerticalScale the X holder has the reciprocal factor and the Y holder
            // the factor itself, so X narrows while Y stretches.
            float scaleX = mSwipeScaleHandleValueHolder.value;
            float scaleY = mSwipeDistScaleValueHolder.value;
            float pressScale = mPressScale;
            float finalScaleX = scaleX * pressScale;
            float finalScaleY = scaleY * pressScale;
            VAnimationLog.debug(TAG, "handleVerticalAnimationMove() mMoveDistanceY = " + mMoveDistanceY
                    + ", finalScaleX=" + finalScaleX + ", finalScaleY=" + finalScaleY
                    + ", pressScale=" + pressScale);

            // A callback still receives this path's transform. That includes window targets, and
            // View targets whose recording above was stopped by the applied flag.
            CallbackAdapter callback = mExternalTransformCallback;
            if (callback != null) {
                callback.applyTransform(finalScaleX, finalScaleY, 0f, mMoveDistanceY, pivotX, pivotY);
                applyExternalTransform(finalScaleX, finalScaleY, 0f, mMoveDistanceY);
                return;
            }
            // X translation is forced to 0 because only the Y axis drags in this path.
            float moveY = mMoveDistanceY;
            SpringState state = registry.obtainState(animTarget);
            state.transX = 0f;
            state.transY = moveY;
            state.transDirtyAll = true;
            registry.scheduleFrame();
            springRegistry.dispatchTransform(mAnimTarget, finalScaleX, finalScaleY, pivotX, pivotY);
            return;
        }
        // Horizontal-only path, reached whenever the vertical bits are clear.
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        if (isViewTarget() && mExternalTransformCallback != null
                && (mForceExternalTransform || !mExternalTransformAppliedViaHelper)) {
            float scale = computeHorizontalScale(ev);
            float pressScale = mPressScale;
            // Mirrors the vertical external path: X takes the scale and Y takes the press scale
            // squared divided by it.
            float scaleItem = pressScale * pressScale / scale;
            // Remember the last transform for the release spring
            mLastExternalScaleX = scale;
            mLastExternalScaleY = scaleItem;
            mLastExternalTranslateX = mMoveDistanceX;
            mLastExternalTranslateY = 0f;
            VAnimationLog.debug(TAG, "handleHorizontalAnimationMove [External]: mMoveDistanceX=" + mMoveDistanceX
                    + ", tmpScaleX=" + scale + ", tmpScaleY=" + scaleItem
                    + ", mExternalTransformAppliedViaHelper=" + mExternalTransformAppliedViaHelper);
            mExternalTransformCallback.applyTransform(scale, scaleItem, mMoveDistanceX, 0f, pivotX, pivotY);
            applyExternalTransform(scale, scaleItem, mMoveDistanceX, 0f);
            return;
        }
        // Updates the scale holders
        computeHorizontalScale(ev);
        // Here the X holder has the factor and the Y holder its reciprocal. Unlike the other two
        // paths, a window target with a callback falls through to the registry rather than the
        // callback.
        float scaleX = mSwipeScaleHandleValueHolder.value;
        float scaleY = mSwipeDistScaleValueHolder.value;
        float pressScale = mPressScale;
        float finalScaleX = scaleX * pressScale;
        float finalScaleY = pressScale * scaleY;

        VAnimationLog.debug(TAG, "handleHorizontalAnimationMove: mMoveDistanceX=" + mMoveDistanceX
                + ", finalScaleX=" + finalScaleX + ", finalScaleY=" + finalScaleY
                + ", pressScale=" + pressScale);

        float translate = mMoveDistanceX;
        SpringState state = registry.obtainState(animTarget);
        state.transX = translate;
        state.transY = 0f;
        state.transDirtyAll = true;
        registry.scheduleFrame();
        springRegistry.dispatchTransform(mAnimTarget, finalScaleX, finalScaleY, pivotX, pivotY);
    }

    /**
     * Release animation triggered on MotionEvent.ACTION_UP and ACTION_CANCEL.
     */
    public final void handleTouchUp() {
        // Returns before any spring starts when there is nothing to animate or the effect is
        // disabled.
        if (mAnimTarget == null && mExternalTransformCallback == null || isLiquidDisabled()) {
            return;
        }

        // Stops the registry's frame callback before any release spring starts.
        springRegistry.cancelFrameCallback();

        float velocityX = mReleaseVelocity;
        float relativeFactor = mRelativeVelocityFactor;
        float velocityY;

        // A release velocity of 100 means: read it from the VelocityTracker, scaled by the relative factor
        if (velocityX == 100.0f) {
            VelocityTracker tracker;
            if (mTrackVelocity && (tracker = mVelocityTracker) != null) {
                // Units of 1000 give pixels per second, capped at 20000.
                tracker.computeCurrentVelocity(1000, MAX_VELOCITY);
                // Each velocity becomes a non-negative fraction of the cap times the factor, so
                // its sign is dropped. Example: 10000 px/s with factor 1 gives 0.5, while 80 px/s
                // is dropped to 0 by clampVelocity.
                velocityX = Math.abs(clampVelocity(mVelocityTracker.getXVelocity()) / MAX_VELOCITY * relativeFactor);
                velocityY = Math.abs(clampVelocity(mVelocityTracker.getYVelocity()) / MAX_VELOCITY * relativeFactor);
            } else {
                // Without tracking, the sentinel resolves to zero on both axes.
                velocityX = 0f;
                velocityY = velocityX;
            }
        } else {
            // A configured velocity other than 100 is used unchanged, and for both axes.
            velocityY = velocityX;
        }
        VAnimationLog.debug(TAG, "handleTouchUpEvent: velocityX=" + velocityX + ", velocityY=" + velocityY
                + ", mIsClickPressing=" + mIsClickPressing);

        // 0) Cancel click-press holders
        AnimationHandler.cancelAnimation(mClickScaleXHolder);
        // The press springs are stopped first so they cannot run against the release springs
        // started below.
        AnimationHandler.cancelAnimation(mClickScaleYHolder);
        AnimationHandler.cancelAnimation(mClickOffsetXHolder);
        AnimationHandler.cancelAnimation(mClickOffsetYHolder);
        float minVisibleChange = mMinVisibleChange;

        // 1) Pure-click release: no drag happened
        if (mIsClickPressing) {
            // Pure click. The flag is cleared here, so the next gesture counts as a click only
            // after its own down.
            mIsClickPressing = false;
            float releaseDuration = mClickReleaseDuration;
            float releaseBounce = mClickReleaseBounce;
            int releaseVelocity = mClickReleaseVelocity;
            if (releaseDuration <= 0.0f) {
                VAnimationLog.warn(TAG, "releaseClickPressScaleAnimation: duration <= 0, skip animation. duration="
                        + releaseDuration + ", property=SCALE_X");
            } else {
                View view = getTargetView();
                if (view == null) {
                    VAnimationLog.debug(TAG, "releaseClickPressScaleAnimation: view is null");
                } else {
                    // The View's own springs are cancelled before its scale is read, so the
                    // release starts from wherever they stopped.
                    AnimationHandler.cancelView(view);
                    float scaleX = view.getScaleX();
                    float scaleY = view.getScaleY();
                    VAnimationLog.debug(TAG, "releaseClickPressScaleAnimation: currentScaleX=" + scaleX
                            + ", currentScaleY=" + scaleY + ", duration=" + releaseDuration
                            + ", bounce=" + releaseBounce);
                    if (isViewTarget()) {
                        // With a callback, the scale is driven through mClickScaleXHolder from the
                        // View's current scale to 1, and both listeners share the finished flag.
                        // Without one, the View's SCALE_X and SCALE_Y spring to 1 directly.
                        if (mExternalTransformCallback != null) {
                            float pivotX = getPivotX();
                            float pivotY = getPivotY();
                            boolean[] finished = {false};
                            mClickScaleXHolder.value = scaleX;
                            mClickScaleYHolder.value = scaleY;
                            SpringAnimationSet animation = AnimationHandler.animate(mClickScaleXHolder);
                            animation.setSpring(null, 1.0f, releaseDuration, releaseBounce);
                            animation.setStartVelocity(null, releaseVelocity, false);
                            animation.setMinVisibleChange(null, minVisibleChange);
                            animation.addUpdateListener(new ResetTransformUpdater(this, finished, pivotX, pivotY));
                            animation.addEndListener(null, new ResetEndListener(this, finished, pivotX, pivotY));
                            animation.start();
                        } else {
                            SpringAnimationSet animation = AnimationHandler.animate(view);
                            Property<View, Float> scaleXProperty = View.SCALE_X;
                            animation.setSpring(scaleXProperty, 1.0f, releaseDuration, releaseBounce);
                            Property<View, Float> scaleYProperty = View.SCALE_Y;
                            animation.setSpring(scaleYProperty, 1.0f, releaseDuration, releaseBounce);
                            animation.setStartVelocityForAll(releaseVelocity, false);
                            animation.setMinVisibleChange(scaleXProperty, minVisibleChange);
                            animation.setMinVisibleChange(scaleYProperty, minVisibleChange);
                            animation.start();
                        }
                    } else {
                        VelocityTracker tracker;
                        float releaseVelocityX;
                        float releaseVelocityY;
                        // The window click release reads the tracker itself, ignoring
                        // mReleaseVelocity, with the same normalisation used at the top of this
                        // method.
                        if (mTrackVelocity && (tracker = mVelocityTracker) != null) {
                            tracker.computeCurrentVelocity(1000, MAX_VELOCITY);
                            releaseVelocityX = Math.abs(clampVelocity(mVelocityTracker.getXVelocity()) / MAX_VELOCITY * relativeFactor);
                            releaseVelocityY = Math.abs(clampVelocity(mVelocityTracker.getYVelocity()) / MAX_VELOCITY * relativeFactor);
                        } else {
                            releaseVelocityY = 0.0f;
                            releaseVelocityX = 0.0f;
                        }
                        WindowAnimTarget wt = getWindowTarget();
                        if (wt != null) {
                            // The progress holders are reset to 1 before the four window springs
                            // begin. Each spring starts from the window's translation or scale at
                            // release.
                            resetScales();
                            float translateX = wt.transX;
                            float translateY = wt.transY;
                            float windowScaleX = wt.scaleX;
                            float windowScaleY = wt.scaleY;
                            createTransXSpringAnimation(releaseVelocityX, translateX);
                            createTransYSpringAnimation(releaseVelocityY, translateY);
                            createScaleXSpringAnimation(releaseVelocityX, windowScaleX);
                            createScaleYSpringAnimation(releaseVelocityY, windowScaleY);
                        }
                    }
                }
            }
            VAnimationLog.debug(TAG, "handleTouchUpEvent: pure click release");
        } else {
            int dragMode = mDragMode;
            // 2) DRAG_MODE_NONE: skip drag spring back
            if (dragMode == DRAG_MODE_NONE) {
                VAnimationLog.debug(TAG, "handleTouchUpEvent: DRAG_MODE_NONE, skip drag spring back");
            } else {
                // 3) Drag spring back
                final float bounce_y = mTranslateYBounce;
                final float duration_y = mTranslateYDuration;
                final float bounce_x = mTranslateXBounce;
                final float duration_x = mTranslateXDuration;
                // Two-axis release. A View target springs back through the external holders when a
                // callback is set and the applied flag is clear, and through its own properties
                // otherwise. A window target springs through its progress holders.
                if ((dragMode & DRAG_MASK_HORIZONTAL) != 0 && isVerticalDragEnabled()) {
                    if (isViewTarget()) {
                        if (mExternalTransformCallback != null && !mExternalTransformAppliedViaHelper) {
                            createViewExternalSpringAnimation(velocityX, velocityY);
                        } else {
                            // These View springs take velocityX or velocityY computed above, which
                            // equal mReleaseVelocity unless it holds the tracker sentinel.
                            createViewScaleXSpringAnimation(mScaleXDuration, mScaleXBounce, velocityX);
                            createViewScaleYSpringAnimation(mScaleYDuration, mScaleYBounce, velocityY);
                            createViewTranslationXSpringAnimation(duration_x, bounce_x, velocityX);
                            createViewTranslationYSpringAnimation(duration_y, bounce_y, velocityY);
                        }
                    } else {
                        WindowAnimTarget wt = getWindowTarget();
                        if (wt != null) {
                            // Here the window springs use velocityX for the X properties and
                            // velocityY for the Y properties.
                            resetScales();
                            float translateX = wt.transX;
                            float translateY = wt.transY;
                            float windowScaleX = wt.scaleX;
                            float windowScaleY = wt.scaleY;
                            createTransXSpringAnimation(velocityX, translateX);
                            createTransYSpringAnimation(velocityY, translateY);
                            createScaleXSpringAnimation(velocityX, windowScaleX);
                            createScaleYSpringAnimation(velocityY, windowScaleY);
                        }
                    }
                } else if (isVerticalDragEnabled()) {
                    if (isViewTarget()) {
                        if (mExternalTransformCallback != null && !mExternalTransformAppliedViaHelper) {
                            // Only the Y velocity is passed; the X springs start at rest because
                            // this drag moved only Y.
                            createViewExternalSpringAnimation(0f, velocityY);
                        } else {
                            createViewScaleXSpringAnimation(mScaleXDuration, mScaleXBounce, velocityX);
                            createViewScaleYSpringAnimation(mScaleYDuration, mScaleYBounce, velocityY);
                            createViewTranslationXSpringAnimation(duration_x, bounce_x, velocityX);
                            createViewTranslationYSpringAnimation(duration_y, bounce_y, velocityY);
                        }
                    } else {
                        WindowAnimTarget wt = getWindowTarget();
                        if (wt != null) {
                            resetScales();
                            float translateX = wt.transX;
                            float translateY = wt.transY;
                            float windowScaleX = wt.scaleX;
                            float windowScaleY = wt.scaleY;
                            // In the vertical-only window release, every spring takes velocityY,
                            // the X springs included.
                            createTransXSpringAnimation(velocityY, translateX);
                            createTransYSpringAnimation(velocityY, translateY);
                            createScaleXSpringAnimation(velocityY, windowScaleX);
                            // With a callback, scale Y uses ScaleSpringUpdater and
                            // SpringEndListener in place of ScaleUpdater and SpringEndHandler. Its
                            // duration check and spring settings match
                            // createScaleYSpringAnimation.
                            if (mExternalTransformCallback != null) {
                                if (mScaleYDuration <= 0.0f) {
                                    VAnimationLog.warn(TAG,
                                            "createScaleYSpringAnimationWithResetCallback: duration <= 0, skip animation. duration="
                                            + mScaleYDuration + ", property=SCALE_Y");
                                } else {
                                    SpringAnimationSet animation = AnimationHandler.animate(mWindowScaleYHolder);
                                    animation.setSpring(null, 0.0f, mScaleYDuration, mScaleYBounce);
                                    animation.setStartVelocity(null, velocityY, false);
                                    animation.setMinVisibleChange(null, minVisibleChange);
                                    animation.addUpdateListener(new ScaleSpringUpdater(this, windowScaleY));
                                    animation.addEndListener(null, new SpringEndListener(this));
                                    animation.start();
                                }
                            } else {
                                createScaleYSpringAnimation(velocityY, windowScaleY);
                            }
                        }
                    }
                } else if (isViewTarget()) {
                    if (mExternalTransformCallback != null && !mExternalTransformAppliedViaHelper) {
                        // Horizontal-only counterpart of the external release, passing only the X
                        // velocity.
                        createViewExternalSpringAnimation(velocityX, 0f);
                    } else {
                        createViewScaleXSpringAnimation(mScaleXDuration, mScaleXBounce, velocityX);
                        createViewScaleYSpringAnimation(mScaleYDuration, mScaleYBounce, velocityY);
                        createViewTranslationXSpringAnimation(duration_x, bounce_x, velocityX);
                        createViewTranslationYSpringAnimation(duration_y, bounce_y, velocityY);
                        // The press scale is reset to 1 only on the horizontal-only release paths.
                        mPressScale = 1.0f;
                    }
                } else {
                    WindowAnimTarget wt = getWindowTarget();
                    if (wt != null) {
                        resetScales();
                        float translateX = wt.transX;
                        float translateY = wt.transY;
                        float windowScaleX = wt.scaleX;
                        float windowScaleY = wt.scaleY;
                        // Every window spring takes velocityX in the horizontal-only release.
                        createTransXSpringAnimation(velocityX, translateX);
                        createTransYSpringAnimation(velocityX, translateY);
                        createScaleXSpringAnimation(velocityX, windowScaleX);
                        createScaleYSpringAnimation(velocityX, windowScaleY);
                        mPressScale = 1.0f;
                    }
                }
            }
        }

        // 4) Recycle velocity tracker
        VelocityTracker tracker = mVelocityTracker;
        // The tracker is recycled after every release that passes the checks at the top, click or
        // drag, so the next down obtains a fresh one.
        if (tracker != null) {
            tracker.recycle();
            mVelocityTracker = null;
        }
        VAnimationLog.debug(TAG, "========================= handleTouchUpEvent end");
    }

    /**
     * Returns {@code true} if vertical dragging is enabled.
     */
    public final boolean isVerticalDragEnabled() {
        // True if either vertical bit, 4 or 8, is set.
        return (mDragMode & DRAG_MASK_VERTICAL) != 0;
    }

    public final boolean isViewTarget() {
        return mTargetType == TARGET_VIEW;
    }

    /** Returns true when none of the window target springs is running. */
    public final boolean isAllSpringFinished() {
        // Covers only the window progress holders. View property springs and the external holders
        // are not checked.
        return !AnimationHandler.isRunning(mWindowTranslateXHolder)
                && !AnimationHandler.isRunning(mWindowTranslateYHolder)
                && !AnimationHandler.isRunning(mWindowScaleXHolder)
                && !AnimationHandler.isRunning(mWindowScaleYHolder);
    }

    public final boolean areSpringsSettled() {
        return isAllSpringFinished();
    }

    // ------------------------------------------------------------------ //
    //  Touch delegation for external listeners
    // ------------------------------------------------------------------ //

    public final void onTouchEvent(MotionEvent ev) {
        // Only DOWN, MOVE, UP and CANCEL reach a handler, so extra-finger pointer-down and
        // pointer-up events are ignored. MOVE events during multi-touch still reach
        // handleTouchMove.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleTouchUp();
                break;
            default:
                break;
        }
    }

}
