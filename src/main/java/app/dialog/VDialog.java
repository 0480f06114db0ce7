/*
 * Shows a bottom-anchored dialog with up to three text buttons, a drag-to-dismiss gesture and,
 * where the platform check passes, a spring helper that reacts to presses and drags on the panel.
 * The constructor creates a DialogController for the views, a DispatchRunnable that show() posts
 * with a delay, and a FlipAuxiliaryBlurTask (slideHelper) holding the window's rest y and dim
 * amount. onCreate fills the controller's view references, hides buttons without text and applies
 * padding and colour rules. Touches go through dispatchTouchEvent, which feeds the spring helper
 * and sets touchState, and then onTouchEvent, whose onSlideTouch moves the window with the finger
 * and, on release, either springs it back or flings it off screen. show() takes a fresh snapshot
 * of the window, stamps showTime and registers with the owner activity's lifecycle callbacks;
 * dismiss() removes the pending runnable before the base dismissal.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;
import com.torviria.widget.dialog.VMiroZoLinearLayout;

import app.accessibility.CallbackAdapter;
import app.anim2.LiquidSpringAnimationHelper;
import app.anim2.MultiModeUpdater;
import app.delegate.TaggedDelegate;
import app.delegate.TypedDelegate;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.task.DispatchRunnable;
import animation.spring.SpringAnimationSet;
import animation.spring.FloatValueHolder2;
import animation.AnimationHandler;
import physics.SpringAnimator;
import androidx.dynamicanimation.animation.SpringForce;
import com.vivo.livewallpaper.box.R;
import resources.ResourceHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Final Dialog that also takes ComponentCallbacks, whose onConfigurationChanged and onLowMemory
 * bodies are empty. The flags slideEnabled, animateDismiss, blurEnabled, fullScreenStyle,
 * miroZoEnabled and customTouchEnabled are final and true, so every branch guarded by one of them
 * runs.
 */
public final class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    /**
     * A theme id of 0 has 0 in its package byte, so resolveThemeResId replaces it with the theme's
     * dialog theme attribute.
     */
    public static final int DEFAULT_THEME_ZERO = 0;
    /**
     * Raw screen y of the last ACTION_DOWN seen by onSlideTouch; each later MOVE is compared
     * against it to decide whether the finger went up.
     */
    public int touchStartY;
    public final boolean slideEnabled = true;
    /**
     * Drag state and window handle for the slide gesture. The constructor always creates it,
     * onSlideTouch creates it again if it is null, and setCancelable and setCanceledOnTouchOutside
     * copy their flags into it.
     */
    public FlipAuxiliaryBlurTask slideHelper = null;
    /**
     * Mirrors the base Dialog's cancelable flag so that onTouchEvent can check it before
     * cancelling on an outside tap.
     */
    public boolean cancelable = true;
    public final boolean animateDismiss = true;
    /**
     * Both this flag and cancelable must be true before an outside UP cancels the dialog in
     * onTouchEvent.
     */
    public boolean cancelOnTouchOutside = true;
    public final boolean blurEnabled = true;
    public final boolean fullScreenStyle = true;
    public final boolean miroZoEnabled = true;
    /**
     * Used by show() to find the owner activity, to register this dialog's holder, or to release
     * when that activity is already going away.
     */
    public final DialogReleaser ownerActivityHelper = new DialogReleaser(this);
    /**
     * Posts dismissRunnable 600 ms after show() and the DelayedRunnable after an enter or exit
     * request. dismiss() removes only dismissRunnable.
     */
    public final DialogHandler dismissHandler = new DialogHandler(this, 1);
    /**
     * touchState returns to 0 in onTouchEvent after an UP or CANCEL, and in dispatchTouchEvent
     * when a DOWN misses the panel.
     */
    public int touchState = 0; // 0: idle, 1: touch went down on the dialog panel and drives the spring animator
    /**
     * Set on the first tracked MOVE outside the shrunken panel bounds, so the spring helper's
     * baseline is reset once per exit. Cleared when a move comes back inside, and on UP and
     * CANCEL.
     */
    public boolean outsideTouched = false;
    public final boolean customTouchEnabled = true;
    /**
     * Holds every view reference that onCreate looks up; setTitle also stores the title on it.
     */
    public final DialogController viewController;
    /**
     * Wraps the controller. show() schedules it 600 ms ahead and dismiss() unschedules it.
     */
    public final DispatchRunnable dismissRunnable;
    /**
     * Null unless both the device and framework checks pass and the device is not pad-blocked;
     * every use below checks it for null first.
     */
    public LiquidSpringAnimationHelper springAnimator;
    /**
     * Inset applied to each side of the panel when dispatchTouchEvent tests whether a tracked MOVE
     * is still inside.
     */
    public float slideOffset;

    /**
     * super receives the context returned by fitConfig on the device-type resource map together
     * with the resolved theme, so getContext() is built from that context rather than from wrapper
     * itself.
     */
    public VDialog(ContextThemeWrapper wrapper, int themeResId) {
        super(ResMapManager.byDeviceType(wrapper).fitConfig(true), resolveThemeResId(wrapper, themeResId));
        com.torviria.core.utils.k_2.h("VDialog", "version info = vdialog_7.0.0.14");
        com.torviria.core.utils.k_2.h("VDialog", "romVersion info = " + WallpaperUtils.getMergedRomVersion(wrapper));
        com.torviria.core.utils.k_2.h("VDialog", "context = " + wrapper.toString());
        com.torviria.core.utils.k_2.h("VDialog", "context = " + wrapper.getResources().getConfiguration().toString());
        // Clears the static initFlag on WallpaperDisplayHelper each time a dialog is constructed.
        WallpaperDisplayHelper.initFlag = false;
        // Built from getContext() and getWindow(), so the controller works with the themed context
        // and this dialog's own window.
        this.viewController = new DialogController(this, this.getContext(), this.getWindow());
        this.dismissRunnable = new DispatchRunnable(this.viewController);
        // Field initialisers have already set slideHelper to null when this check runs, so every
        // construction creates the helper here.
        if (this.slideHelper == null) {
            Window window = this.getWindow();
            this.slideHelper = new FlipAuxiliaryBlurTask(this, this.getContext(), window);
        }

        // Snapshot of the window attributes. startY is the rest position that every spring-back
        // and fling measures from, and dimAmount is the starting dim. show() takes this snapshot
        // again just before the window is shown.
        FlipAuxiliaryBlurTask helper = this.slideHelper;
        WindowManager.LayoutParams attributes = helper.window.getAttributes();
        helper.layoutParams = attributes;
        helper.startY = attributes.y;
        helper.dimAmount = attributes.dimAmount;

        // The spring helper needs both the device check and a framework check. The framework
        // result is cached in static fields, so the reflection probe runs only until liquidChecked
        // is true.
        if (WallpaperDisplayHelper.isLiquidSupported(wrapper)) {
            boolean liquidSupported;
            if (WallpaperDisplayHelper.liquidChecked) {
                liquidSupported = WallpaperDisplayHelper.liquidSupported;
            } else {
                WallpaperDisplayHelper.liquidChecked = true;

                try {
                    // The feature counts as available only if View exposes a public no-argument
                    // method with this name. NoSuchMethodException stores false and logs the
                    // message.
                    View.class.getMethod("createRootWindowAnimationLeash");
                    WallpaperDisplayHelper.liquidSupported = true;
                } catch (NoSuchMethodException e) {
                    com.torviria.core.utils.k_2.b("VDialogUtils", "isSupportWindowLiquidAnimation: framework not support, " + e.getMessage());
                    WallpaperDisplayHelper.liquidSupported = false;
                }

                liquidSupported = WallpaperDisplayHelper.liquidSupported;
            }

            // Pad-blocked devices skip the helper even when the framework supports it, which
            // leaves springAnimator null and turns off every spring path in dispatchTouchEvent and
            // onSlideTouch.
            if (liquidSupported && !WallpaperDisplayHelper.isPadBlocked(wrapper)) {
                this.springAnimator = new LiquidSpringAnimationHelper(this);
                // Drag mode is 15 on tablets and 7 elsewhere; both values go to the helper
                // unchanged.
                this.springAnimator.mDragMode = com.torviria.core.utils.f_2.isDeviceType("tablet") ? 15 : 7;
                this.springAnimator.mTrackVelocity = true;
                // Press and release values are stored on the helper first, and
                // applyReleaseConfig(0) is called after all of them.
                this.springAnimator.mClickPressScale = 1.003F;
                this.springAnimator.mClickPressDuration = 0.5F;
                this.springAnimator.mClickPressVelocity = 10;
                this.springAnimator.mClickReleaseDuration = 1.0F;
                this.springAnimator.mClickReleaseBounce = 1.2F;
                this.springAnimator.mClickReleaseVelocity = 0;
                this.springAnimator.applyReleaseConfig(0);
                // Both axes use the same drag factor of 0.08 and the same maximum drag distance,
                // converted from 20 dp for this dialog's context.
                this.springAnimator.mDragFactorX = 0.08F;
                this.springAnimator.mDragFactorY = 0.08F;
                this.springAnimator.mMaxDragDistanceY = com.bumptech.glide.e_2.dpToPx(this.getContext(), 20.0F);
                this.springAnimator.mMaxDragDistanceX = com.bumptech.glide.e_2.dpToPx(this.getContext(), 20.0F);
                // slideOffset comes from converting 0 dp; dispatchTouchEvent removes this amount
                // from each side of the panel bounds.
                this.slideOffset = com.bumptech.glide.e_2.dpToPx(this.getContext(), 0.0F);
            }
        }
    }

    // Falls back to the theme's dialog theme attribute when no explicit theme resource is given.
    private static int resolveThemeResId(ContextThemeWrapper wrapper, int themeResId) {
        // Android resource ids carry the package in the top byte. A top byte of 0 (id 0 included)
        // is not a real resource, so the theme attribute is used instead. Example: 0x7f0a0001 >>>
        // 24 is 0x7f and is kept, while 0 >>> 24 is 0 and is resolved.
        int resolved = themeResId;
        if (themeResId >>> 24 < 1) {
            TypedValue value = new TypedValue();
            // resolveRefs is true, so resourceId names the final style. If the attribute is
            // missing, the fresh TypedValue keeps resourceId 0 and the base Dialog falls back to
            // its default dialog theme.
            wrapper.getTheme().resolveAttribute(R.attr.v_dialog_resolve_theme_res_id, value, true);
            resolved = value.resourceId;
        }

        return resolved;
    }

    /**
     * Returns true when the event belongs to a window drag. With the spring helper present, an
     * upward move returns true at once after the window is put back at startY. Otherwise the
     * result is helper.moved, read before an UP or CANCEL resets it.
     */
    public final boolean onSlideTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchStartY = (int) event.getRawY();
        }

        // The move counts as upward when raw y has not grown since DOWN. Example: DOWN at 800 and
        // MOVE at 760 give 40 >= 0, so movingUp is true; MOVE at 820 gives -20, so it is false.
        boolean movingUp = event.getAction() == MotionEvent.ACTION_MOVE && (float) this.touchStartY - event.getRawY() >= 0.0F;

        // While the spring helper is active, upward drags never move the window; any offset left
        // by an earlier downward drag is undone by writing startY back.
        if (this.springAnimator != null && movingUp) {
            FlipAuxiliaryBlurTask helper = this.slideHelper;
            Window window = helper.window;
            if (window != null && helper.layoutParams != null) {
                int y = window.getAttributes().y;
                int startY = helper.startY;
                if (y != startY) {
                    WindowManager.LayoutParams layoutParams = helper.layoutParams;
                    layoutParams.y = startY;
                    window.setAttributes(layoutParams);
                }
            }

            // Returning here skips the slide logic below for this event, and onTouchEvent treats
            // the event as consumed.
            return true;
        }

        if (this.slideEnabled) {
            if (this.slideHelper == null) {
                Window newWindow = this.getWindow();
                this.slideHelper = new FlipAuxiliaryBlurTask(this, this.getContext(), newWindow);
            }

            FlipAuxiliaryBlurTask helper = this.slideHelper;
            Window window = helper.window;
            Context context = helper.context;
            // maxDragY is recomputed on every DOWN as the current display height in pixels minus
            // systemDpToPx(50), so a rotation between gestures is picked up.
            if (event.getAction() == MotionEvent.ACTION_DOWN && context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                helper.maxDragY = metrics.heightPixels - com.bumptech.glide.e_2.systemDpToPx(50.0F);
            }

            // Sliding starts only on DOWN, outside the excluded area, for a bottom-gravity
            // window, and while the IME is not visible. Missing root insets count as no IME.
            if (context != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN && !helper.isTouchExcluded(context, event)
                    && window.getAttributes().gravity == Gravity.BOTTOM && (window.getDecorView().getRootWindowInsets() == null
                    || !window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime()))) {
                // Multi-window mode is detected by searching the configuration's string form for
                // multi-window.
                boolean multiWindow = context.getResources().getConfiguration().toString().contains("multi-window");

                int gestureOn;
                try {
                    // The gesture-navigation setting defaults to 1 when absent, and any failure to
                    // read it also counts as 1.
                    gestureOn = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
                } catch (Exception e) {
                    com.torviria.core.utils.k_2.f("VDialog/VDialogSlideHelper", "error = " + e.toString());
                    gestureOn = 1;
                }

                // Sliding is allowed outside multi-window, in multi-window when the full-width
                // check passes, or when gesture navigation is on and system animation is off.
                // Example: multi-window, not full width, gestures on and system animation enabled
                // make all three tests fail, so sliding stays false.
                if (!multiWindow || WallpaperDisplayHelper.shouldFullWidth(context)
                        || gestureOn != 0 && !WallpaperDisplayHelper.isSystemAnimationEnabled(context)) {
                    helper.sliding = true;
                }
            }

            // Once an eligible DOWN sets sliding, it stays true until UP or CANCEL clears it, so
            // MOVE events are handled only for gestures that began in an eligible state.
            if (helper.sliding) {
                FloatValueHolder2 valueHolder = helper.valueHolder;
                switch (event.getAction()) {
                    // Stores the finger and window start positions, cancels any spring-back still
                    // running on valueHolder so it cannot fight the new drag, and obtains a fresh
                    // VelocityTracker.
                    case MotionEvent.ACTION_DOWN: {
                        event.getRawX();
                        helper.downY = event.getRawY();
                        int x = window.getAttributes().x;
                        helper.startWindowY = window.getAttributes().y;
                        event.getRawX();
                        helper.lastRawY = event.getRawY();
                        helper.overFlag = false;
                        AnimationHandler.cancelAnimation(valueHolder);
                        helper.velocityTracker = VelocityTracker.obtain();
                        // Only a DOWN that arrives more than 600 ms after show() sets longPressed.
                        // Until then, MOVE can raise the window above startWindowY but never pull
                        // it below.
                        if (System.currentTimeMillis() - helper.showTime > 600L) {
                            helper.longPressed = true;
                        }
                        break;
                    }
                    // The window offset at release decides the outcome. More than 200 px below
                    // startY, with the release outside the excluded area and both cancel flags on,
                    // flings the window away. Any other nonzero offset springs back to startY, and
                    // an offset of exactly zero starts no animation.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        helper.downY = 0.0F;
                        int y = window.getAttributes().y;
                        if (com.torviria.core.utils.k_2.a) {
                            androidx.exifinterface.media.a_2.appendIntAndLogDebug(androidx.exifinterface.media.a_2.buildWithInt(y,
                                    "onBackDownAnimator windowFrom: ", " windowTo:"), helper.startY,
                                    "VDialog/VDialogSlideHelper");
                        }

                        int startY = helper.startY;
                        if (y != startY) {
                            // A bottom-gravity window moves down as y shrinks, so the test is
                            // negative. Example: startY 0 and y -250 give -250 < -200 and a
                            // cancelable dialog flings; y -150 springs back instead.
                            if (y - startY < -200 && !helper.isTouchExcluded(context, event) && helper.cancelOnOutside && helper.cancelable) {
                                // Swiped far enough down: fling the window out with a spring driven by the release velocity.
                                helper.flingVelocity = 0;
                                // Uses the velocity last computed in MOVE, in pixels per second
                                // with a cap of 1500 from computeCurrentVelocity(1000, 1500); only
                                // its magnitude is kept.
                                VelocityTracker tracker = helper.velocityTracker;
                                if (tracker != null) {
                                    helper.flingVelocity = (int) Math.abs(tracker.getYVelocity());
                                }

                                int velocity = helper.flingVelocity;
                                // Speeds of 150 or less count as 0, so a slow release gets the
                                // stiffest and most damped spring.
                                if (velocity <= 150) {
                                    velocity = 0;
                                }

                                helper.flingVelocity = velocity;
                                // Stiffness and damping fall linearly with speed. At 0 they are
                                // 300 and 0.95; at 1500 they are 300 - 1500/15000*50 = 295 and
                                // 0.95 - 0.1*0.15 = 0.935.
                                float stiffness = 300.0F - Math.abs(velocity) * 1.0F / 15000.0F * 50.0F;
                                float dampingRatio = 0.95F - Math.abs(helper.flingVelocity) * 1.0F / 15000.0F * 0.15F;
                                // The fallback to 163 and 0.54 needs both tests to hold: stiffness
                                // drops below 160 only above 42000 px/s, and damping drops below
                                // 0.5 only above 45000 px/s.
                                if (stiffness < 160.0F && dampingRatio < 0.5) {
                                    stiffness = 163.0F;
                                    dampingRatio = 0.54F;
                                }

                                // The dim amount, start y and end y captured here go to
                                // LockScreenBitmapTask, which is added as the animator's update
                                // listener.
                                float dimAmount = window.getAttributes().dimAmount;
                                // Target y is minus the decor height plus 400. For a
                                // bottom-gravity window this lies below the bottom edge. Example:
                                // a decor height of 900 gives endY -1300.
                                int endY = (window.getDecorView().getHeight() + 400) * -1;
                                float endPosition = endY;
                                // The SpringAnimator fields are set directly: the start value is
                                // the current y, the spring's final position is endY, and the
                                // start velocity is the release speed.
                                com.vivo.sybenix.wrapper.ValueHolder valueWrapper = new com.vivo.sybenix.wrapper.ValueHolder();
                                valueWrapper.value = endPosition;
                                SpringAnimator animator = new SpringAnimator(valueWrapper);
                                animator.spring = null;
                                animator.pendingPosition = Float.MAX_VALUE;
                                animator.value = y;
                                animator.startValueIsSet = true;
                                SpringForce spring = new SpringForce(endPosition);
                                spring.setDampingRatio(dampingRatio);
                                spring.setStiffness(stiffness);
                                animator.spring = spring;
                                animator.velocity = helper.flingVelocity;
                                LockScreenBitmapTask updateListener = new LockScreenBitmapTask(helper, dimAmount, y, endY);
                                // Update listeners may only be added before the animator starts,
                                // which this guard enforces ahead of the add; the contains() check
                                // keeps the same listener from being added twice.
                                if (animator.running) {
                                    throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
                                }

                                ArrayList updateListeners = animator.updateListeners;
                                if (!updateListeners.contains(updateListener)) {
                                    updateListeners.add(updateListener);
                                }

                                // WallpaperWriteTask with code 0 is added as the end listener, so
                                // it runs once the fling spring settles.
                                animator.addEndListener(new WallpaperWriteTask(0, helper));
                                animator.start();
                            } else {
                                // Spring back to the original window position.
                                float from = y;
                                float to = helper.startY;
                                // Cancelling first replaces any spring already running on
                                // valueHolder. The new one starts at the current window y and runs
                                // toward startY with the setSpring parameters 0.6 and 0.35, zero
                                // start velocity and a minimum visible change of 0.001.
                                // MultiModeUpdater in mode 1 handles each frame, and
                                // AnimEndListener receives the target.
                                AnimationHandler.cancelAnimation(valueHolder);
                                valueHolder.value = from;
                                SpringAnimationSet animation = AnimationHandler.animate(valueHolder);
                                animation.setSpring(null, to, 0.6F, 0.35F);
                                animation.setStartVelocity(null, 0.0F, false);
                                animation.setMinVisibleChange(null, 0.001F);
                                animation.addUpdateListener(new MultiModeUpdater(1, helper));
                                animation.addEndListener(null, new AnimEndListener(helper, to));
                                animation.start();
                            }
                        }

                        // Runs on every UP or CANCEL of a slide, whether or not an animation
                        // started. The tracker goes back to the pool, and the next eligible DOWN
                        // obtains a new one.
                        helper.sliding = false;
                        VelocityTracker tracker = helper.velocityTracker;
                        if (tracker != null) {
                            tracker.recycle();
                        }
                        break;
                    }
                    // Velocity is updated on every move so that UP can read it. The finger's total
                    // travel since DOWN and its step since the last applied update both drive the
                    // window.
                    case MotionEvent.ACTION_MOVE: {
                        VelocityTracker tracker = helper.velocityTracker;
                        if (tracker != null) {
                            tracker.addMovement(event);
                            helper.velocityTracker.computeCurrentVelocity(1000, 1500.0F);
                        }

                        float totalDelta = event.getRawY() - helper.downY;
                        // When the window is taller than maxDragY, upward finger travel
                        // (totalDelta below 0) is ignored completely, so a tall dialog is never
                        // lifted. A maxDragY of 0 or less turns this check off.
                        if (totalDelta < 0.0F && helper.maxDragY > 0 && window.getDecorView().getHeight() > helper.maxDragY) {
                            break;
                        }

                        float stepDelta = event.getRawY() - helper.lastRawY;
                        helper.moved = true;
                        // After the finger has gone more than 10 px above its DOWN point, overFlag
                        // stays set for the rest of the gesture (only DOWN clears it), which
                        // switches long-press tracking to step-by-step.
                        if (totalDelta < -10.0F) {
                            helper.overFlag = true;
                        }

                        WindowManager.LayoutParams attributes = window.getAttributes();
                        float offset = window.getAttributes().y - helper.startWindowY;
                        float step;
                        // Rubber-band damping: at rest the window moves 0.3 of the finger's step,
                        // and away from rest the factor shrinks linearly to zero at a 350 px
                        // offset. Example: an offset of 175 and a step of 20 give 0.3*(1-0.5)*20 =
                        // 3.
                        if (offset == 0.0F) {
                            step = 0.3F * stepDelta;
                        } else {
                            float abs = Math.abs(offset);
                            float limit = 350;
                            step = abs < limit ? 0.3F * ((1.0F - Math.abs(offset) / limit) * stepDelta) : 0.0F;
                        }

                        // The cast applies to step before the negation, so fractions are cut
                        // toward zero first: a step of 2.7 gives a shift of -2, and a step of -0.9
                        // gives 0.
                        int shift = (int) step * -1;
                        int currentY = attributes.y;
                        int newY = currentY + shift;
                        int startWindowY = helper.startWindowY;
                        // Above the start position the damped value is used. At or below it, a
                        // long-press gesture follows the finger one-to-one (step by step after
                        // overFlag, otherwise from the DOWN offset), and every other gesture stays
                        // pinned at startWindowY.
                        if (newY > startWindowY) {
                            attributes.y = newY;
                        } else if (helper.longPressed) {
                            if (helper.overFlag) {
                                attributes.y = (int) ((float) currentY - stepDelta);
                            } else {
                                attributes.y = (int) ((float) startWindowY - totalDelta);
                            }

                            helper.lastRawY = event.getRawY();
                            // FLAG_LAYOUT_NO_LIMITS lets the window be placed partly past
                            // the screen edge while it is dragged down.
                            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        } else {
                            attributes.y = startWindowY;
                        }

                        window.setAttributes(attributes);
                        // lastRawY advances only when the window actually moved and the step is
                        // downward or more than 3.5 px upward, so small upward jitter adds up
                        // until it is large enough to count.
                        if (shift != 0 && (stepDelta < -3.5F || stepDelta > 0.0F)) {
                            helper.lastRawY = event.getRawY();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // moved is read before the reset, so an UP or CANCEL still reports whether the gesture
            // dragged the window and onTouchEvent consumes the release.
            FlipAuxiliaryBlurTask current = this.slideHelper;
            boolean moved = current.moved;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                current.moved = false;
            }

            return moved;
        }

        return false;
    }

    /**
     * Applies only on foldable tablets, or on other devices when system animation is on. In those
     * cases the window spans the full width when fullWidth is requested and the real display is
     * wider than the v_dialog_update_window_layout dimension, and wraps its content otherwise. All
     * other devices keep the theme's layout.
     */
    public final void updateWindowLayout(boolean fullWidth) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService("window");
        boolean tablet = com.torviria.core.utils.f_2.isDeviceType("tablet");
        boolean systemAnimation = false;
        boolean foldTablet = tablet && WallpaperDisplayHelper.isFoldDevice(this.getContext());

        if (!com.torviria.core.utils.f_2.isDeviceType("tablet")) {
            if (!WallpaperDisplayHelper.isSystemAnimationEnabled(this.getContext())) {
                this.getContext();
            } else {
                systemAnimation = true;
            }
        }

        if (windowManager != null && (foldTablet || systemAnimation)) {
            // getRealSize reports the whole display including system decorations, in the current
            // rotation, so the width test uses the physical width.
            windowManager.getDefaultDisplay().getRealSize(point);
            if (this.fullScreenStyle && fullWidth && point.x > ResourceHelper.getDimensionPixelSize(this.getContext(), R.dimen.v_dialog_update_window_layout)) {
                this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            }

            this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void dismiss() {
        // When getContext() is an Activity that is finishing or destroyed, the method returns
        // here: nothing is dismissed and nothing is logged.
        if (this.getContext() instanceof Activity) {
            Activity activity = (Activity) this.getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // While the dialog shows and system animation is on, g_2.a is called with the process id
        // and an exit label. A result other than -1 goes into a DelayedRunnable posted 650 ms
        // later, and any Throwable is swallowed so the dismissal still goes ahead.
        if (this.animateDismiss) {
            if (this.isShowing()) {
                if (!WallpaperDisplayHelper.isSystemAnimationEnabled(this.getContext())) {
                    this.getContext();
                } else {
                    try {
                        long result = com.torviria.core.utils.g_2.a(android.os.Process.myPid(), "VDialogExit for SystemAnimation");
                        com.torviria.core.utils.k_2.h("VDialog", "RefreshRateRequester result =" + result);
                        if (result != -1L) {
                            this.dismissHandler.postDelayed(new DelayedRunnable(0, result), 650L);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            // Removing the runnable scheduled by show() means a dialog dismissed within 600 ms of
            // showing never runs it.
            this.dismissHandler.removeCallbacks(this.dismissRunnable);
            super.dismiss();
        }

        com.torviria.core.utils.k_2.h("VDialog", "dismiss dialog = " + this.hashCode());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.customTouchEnabled) {
            return super.dispatchTouchEvent(event);
        }

        DialogController controller = this.viewController;
        if (controller != null) {
            VMiroZoLinearLayout miroZoLayout = controller.miroZoLayout;
            if (miroZoLayout != null) {
                int[] location = miroZoLayout.location;
                if (miroZoLayout.miroZoDelegate != null) {
                    // A copy is shifted by the layout's position in the window so the delegate
                    // sees view-local coordinates. The copy is recycled afterwards and the
                    // original event reaches the base dispatch unchanged.
                    miroZoLayout.getLocationInWindow(location);
                    MotionEvent copy = MotionEvent.obtain(event);
                    copy.offsetLocation((float) (-location[0]), (float) (-location[1]));
                    miroZoLayout.miroZoDelegate.onTouchEvent(copy);
                    copy.recycle();
                }
            }
        }

        // Off the main looper the spring helper and touchState are left alone.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return super.dispatchTouchEvent(event);
        }

        LiquidSpringAnimationHelper animator = this.springAnimator;
        if (animator != null) {
            switch (event.getAction()) {
                // A DOWN is hit-tested against the round-rect panel grown on every side by the
                // window touch slop. If it lands in that area and isTouchInsideTarget returns
                // false, tracking starts with touchState 1; any other DOWN sets touchState to 0.
                // Example: panel at x 40, width 600 and slop 16 accept x from 24 to 656.
                case MotionEvent.ACTION_DOWN: {
                    FlipAuxiliaryBlurTask helper = this.slideHelper;
                    Context context = this.getContext();
                    View target = controller.roundRectLayout;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
                    int[] location = helper.location;
                    target.getLocationInWindow(location);
                    int left = location[0];
                    if (x >= left - touchSlop && y >= location[1] - touchSlop && x <= target.getWidth() + left + touchSlop) {
                        int top = location[1];
                        if (y <= target.getHeight() + top + touchSlop && !WallpaperDisplayHelper.isTouchInsideTarget(controller.roundRectLayout, event)) {
                            animator.onTouchEvent(event);
                            this.touchState = 1;
                            this.outsideTouched = false;
                        } else {
                            this.touchState = 0;
                        }
                    } else {
                        this.touchState = 0;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    // Here the bounds shrink by slideOffset instead of growing by slop. The first
                    // move outside stops the helper's own animations and resets its baseline to
                    // this event, and every outside move goes to handleTouchMove. Moves inside are
                    // not passed to the helper and clear outsideTouched.
                    if (this.touchState == 1) {
                        View target = controller.roundRectLayout;
                        if (target != null) {
                            int[] location = new int[2];
                            target.getLocationInWindow(location);
                            float x = event.getX();
                            float y = event.getY();
                            int left = location[0];
                            float offset = this.slideOffset;
                            float top = location[1] + offset;
                            float right = target.getWidth() + left - offset;
                            float bottom = target.getHeight() + location[1] - offset;
                            if (x < left + offset || x > right || y < top || y > bottom) {
                                if (!this.outsideTouched) {
                                    this.outsideTouched = true;
                                    animator.cleanSelfAnimations();
                                    animator.resetTouchBaseline(event);
                                }

                                animator.handleTouchMove(event);
                                return super.dispatchTouchEvent(event);
                            }
                        }

                        this.outsideTouched = false;
                    }
                    break;
                // The release reaches the helper only for gestures it tracked; touchState itself
                // goes back to 0 in onTouchEvent's UP and CANCEL handling.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.touchState == 1) {
                        animator.onTouchEvent(event);
                    }

                    this.outsideTouched = false;
                    break;
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached follows window attachment. onDetachedFromWindow clears it and also cancels any
        // spring-back still running on valueHolder.
        if (this.slideHelper != null) {
            this.slideHelper.attached = true;
        }

    }

    /**
     * Empty, like onLowMemory, so neither ComponentCallbacks event changes the dialog.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    /**
     * Requires the layout to provide a VCustomRoundRectLayout root plus the button panel, the
     * three buttons and the icon view, all of which are used without null checks. Buttons without
     * text are hidden, the visible set drives padding and colour, and listeners are attached at
     * the end.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogController controller = this.viewController;
        Window window = controller.window;
        // controller.themeResId is the layout resource passed to setContentView.
        controller.dialog.setContentView(controller.themeResId);
        ContextBridge context = controller.resMapBridge;
        // Only while touch exploration is on does the window get the default popup title from the
        // android package, a title that accessibility services can read.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            window.setTitle(context.getString(com.torviria.core.utils.j_2.d(context, "popup_window_default_title", "string",
                    "android")));
        }

        View root = window.findViewById(R.id.v_dialog_root);
        controller.bottomView = root.findViewById(R.id.v_dialog_bottom_view);
        controller.titleView = root.findViewById(R.id.v_dialog_title_view);
        controller.contentScrollView = (VCustomScrollView) window.findViewById(R.id.v_dialog_content_scroll_view);
        controller.buttonScrollView = (VCustomScrollView) window.findViewById(R.id.v_dialog_button_scroll_view);
        // The button panel and miro-zo layout are looked up here only when the root has the
        // round-rect type; buttonPanel is looked up again under the button area later.
        if (root instanceof VCustomRoundRectLayout) {
            controller.roundRectLayout = (VCustomRoundRectLayout) root;
            controller.roundRectLayout.setMaxFilletLevel(3);
            controller.buttonPanel = (VDialogButtonPanel) root.findViewById(R.id.v_dialog_button_panel);
            controller.miroZoLayout = (VMiroZoLinearLayout) root.findViewById(R.id.v_dialog_miro_zo_layout);
        }

        View contentPanel = root.findViewById(R.id.v_dialog_bottom_view);
        View customPanel = root.findViewById(R.id.v_dialog_custom_panel);
        View topPanel = root.findViewById(R.id.v_dialog_title_view);
        ViewGroup spacerPanel = (ViewGroup) root.findViewById(R.id.v_dialog_spacer_panel);
        controller.hasIcon = false;
        controller.roundRectLayout.setHasInputView(false);
        if (!controller.hasIcon) {
            // hasIcon is set to false just above, so FLAG_ALT_FOCUSABLE_IM is always set here.
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The spacer panel starts hidden. For each of the three areas, resolveViewGroup picks
        // between the spacer's copy and the root's copy.
        spacerPanel.setVisibility(View.GONE);
        View spacerContent = spacerPanel.findViewById(R.id.v_dialog_bottom_view);
        View spacerCustom = spacerPanel.findViewById(R.id.v_dialog_custom_panel);
        View spacerTop = spacerPanel.findViewById(R.id.v_dialog_title_view);
        View contentView = DialogController.resolveViewGroup(spacerContent, contentPanel);
        ViewGroup customView = DialogController.resolveViewGroup(spacerCustom, customPanel);
        View topView = DialogController.resolveViewGroup(spacerTop, topPanel);
        // The framework message view is detached and its custom area hidden, but messageView keeps
        // the reference, so the padding step below can still centre and pad it.
        TextView messageView = (TextView) customView.findViewById(android.R.id.message);
        controller.messageView = messageView;
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
            customView.removeView(controller.messageView);
            customView.setVisibility(View.GONE);
        }

        controller.buttonPanel = (VDialogButtonPanel) topView.findViewById(R.id.v_dialog_button_panel);
        ImageButton closeButton = (ImageButton) topView.findViewById(R.id.v_dialog_close_button);
        // All three buttons share controllerCallback as their click listener. In night mode each
        // gets mode 11 when f_2.getRomVersion() exceeds 13.5, and mode 1 otherwise.
        VButton positiveButton = controller.positiveButton = (VButton) topView.findViewById(android.R.id.button1);
        ButtonClickListener clickHandler = controller.controllerCallback;
        positiveButton.setOnClickListener(clickHandler);
        if (WallpaperDisplayHelper.nightMode) {
            controller.positiveButton.setNightMode(com.torviria.core.utils.f_2.getRomVersion() > 13.5F ? 11 : 1);
        }

        // buttonMask gets bit 1 for positive, 2 for negative and 4 for neutral, each only when
        // that button's text is non-empty. Example: positive and neutral give 5; negative alone
        // gives 2.
        int buttonMask;
        if (TextUtils.isEmpty(controller.positiveText)) {
            controller.positiveButton.setVisibility(View.GONE);
            buttonMask = 0;
        } else {
            controller.positiveButton.setText(controller.positiveText);
            controller.positiveButton.setVisibility(View.VISIBLE);
            buttonMask = 1;
        }

        controller.negativeButton = (VButton) topView.findViewById(android.R.id.button2);
        controller.negativeButton.setOnClickListener(clickHandler);
        if (WallpaperDisplayHelper.nightMode) {
            controller.negativeButton.setNightMode(com.torviria.core.utils.f_2.getRomVersion() > 13.5F ? 11 : 1);
        }

        if (TextUtils.isEmpty(controller.negativeText)) {
            controller.negativeButton.setVisibility(View.GONE);
        } else {
            controller.negativeButton.setText(controller.negativeText);
            controller.negativeButton.setVisibility(View.VISIBLE);
            buttonMask |= 2;
        }

        controller.neutralButton = (VButton) topView.findViewById(android.R.id.button3);
        controller.neutralButton.setOnClickListener(clickHandler);
        if (WallpaperDisplayHelper.nightMode) {
            controller.neutralButton.setNightMode(com.torviria.core.utils.f_2.getRomVersion() > 13.5F ? 11 : 1);
        }

        if (TextUtils.isEmpty(controller.neutralText)) {
            controller.neutralButton.setVisibility(View.GONE);
        } else {
            controller.neutralButton.setText(controller.neutralText);
            controller.neutralButton.setVisibility(View.VISIBLE);
            buttonMask |= 4;
        }

        // With all three buttons visible and the new style supported, every button whose drawType
        // is not 2 gets a minimum height of systemDpToPx(40), and all three take the
        // v_dialog_on_create text size.
        if (controller.positiveButton.getVisibility() == View.VISIBLE && controller.neutralButton.getVisibility() == View.VISIBLE && controller.negativeButton.getVisibility() == View.VISIBLE && WallpaperDisplayHelper.isSupportNewStyle(context)) {
            if (controller.positiveButton.getDrawType() != 2) {
                controller.positiveButton.setMinHeight(com.bumptech.glide.e_2.systemDpToPx(40.0F));
            }

            if (controller.neutralButton.getDrawType() != 2) {
                controller.neutralButton.setMinHeight(com.bumptech.glide.e_2.systemDpToPx(40.0F));
            }

            if (controller.negativeButton.getDrawType() != 2) {
                controller.negativeButton.setMinHeight(com.bumptech.glide.e_2.systemDpToPx(40.0F));
            }

            controller.positiveButton.applyTextSize(ResourceHelper.getDimensionPixelSize(context, R.dimen.v_dialog_on_create), 0);
            controller.negativeButton.applyTextSize(ResourceHelper.getDimensionPixelSize(context, R.dimen.v_dialog_on_create), 0);
            controller.neutralButton.applyTextSize(ResourceHelper.getDimensionPixelSize(context, R.dimen.v_dialog_on_create), 0);
        }

        // A single visible button (mask 1, 2 or 4) is centred horizontally with layout weight 0.5;
        // with mask 0 the whole button area is hidden.
        if (buttonMask == 1) {
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) controller.positiveButton.getLayoutParams();
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            buttonParams.weight = 0.5F;
            controller.positiveButton.setLayoutParams(buttonParams);
        }

        if (buttonMask == 2) {
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) controller.negativeButton.getLayoutParams();
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            buttonParams.weight = 0.5F;
            controller.negativeButton.setLayoutParams(buttonParams);
        }

        if (buttonMask == 4) {
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) controller.neutralButton.getLayoutParams();
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
            buttonParams.weight = 0.5F;
            controller.neutralButton.setLayoutParams(buttonParams);
        }

        if (buttonMask == 0) {
            topView.setVisibility(View.GONE);
        }

        // Each button's view attribute gets the mode from createActiveMode(false) for padding; a
        // null result from getOrCreateViewAttr is skipped.
        BaseViewAttr positiveAttr = ParserUtil.getOrCreateViewAttr(controller.positiveButton);
        if (positiveAttr != null) {
            positiveAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
        }

        BaseViewAttr negativeAttr = ParserUtil.getOrCreateViewAttr(controller.negativeButton);
        if (negativeAttr != null) {
            negativeAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
        }

        BaseViewAttr neutralAttr = ParserUtil.getOrCreateViewAttr(controller.neutralButton);
        if (neutralAttr != null) {
            neutralAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
        }

        controller.buttonPanel.setDialogType(0);
        controller.subtitleView = (TextView) window.findViewById(R.id.v_dialog_subtitle_view);
        controller.iconView = (ImageView) window.findViewById(android.R.id.icon);
        controller.summaryView = (TextView) window.findViewById(R.id.v_dialog_summary_view);
        // The icon is made square, with both sides set to the v_dialog_width dimension.
        ViewGroup.LayoutParams iconParams = controller.iconView.getLayoutParams();
        iconParams.width = ResourceHelper.getDimensionPixelSize(context, R.dimen.v_dialog_width);
        iconParams.height = ResourceHelper.getDimensionPixelSize(context, R.dimen.v_dialog_width);
        controller.iconView.setLayoutParams(iconParams);
        boolean titleEmpty = TextUtils.isEmpty(controller.title);
        boolean summaryEmpty = TextUtils.isEmpty((CharSequence) null);

        // The content area shows only when there is a title and shouldAnimate is set. In that case
        // the title goes to subtitleView, which copies the icon's padding, and the icon itself is
        // hidden.
        if (titleEmpty || !controller.shouldAnimate) {
            contentView.setVisibility(View.GONE);
        } else {
            if (!titleEmpty) {
                controller.subtitleView.setText(controller.title);
                com.torviria.core.utils.o_2.j(controller.subtitleView, 75);
            } else {
                controller.subtitleView.setVisibility(View.GONE);
            }

            if (!summaryEmpty) {
                controller.summaryView.setText((CharSequence) null);
                controller.summaryView.setVisibility(View.VISIBLE);
            } else {
                controller.summaryView.setVisibility(View.GONE);
            }

            ParserUtil.getOrCreateViewAttr(controller.subtitleView).setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
            controller.subtitleView.setPadding(controller.iconView.getPaddingLeft(), controller.iconView.getPaddingTop(),
                    controller.iconView.getPaddingRight(), controller.iconView.getPaddingBottom());
            if (!summaryEmpty) {
                com.torviria.core.utils.o_2.j(controller.summaryView, 55);
            }

            controller.iconView.setVisibility(View.GONE);
        }

        // In a dark theme the buttons are recoloured with the looked-up
        // dialog_btn_text_normal_light colour; a colorId of 0 skips all recolouring.
        if (WallpaperDisplayHelper.isDarkTheme(context)) {
            int colorId = com.torviria.core.utils.j_2.d(context, "dialog_btn_text_normal_light", "color", "vivo");
            if (colorId != 0) {
                int color = context.getResources().getColor(colorId);
                // Liquid-supported devices key on drawType 3. When no button has it, all three
                // texts take the colour. Otherwise the matching buttons take it as fill, and text
                // switches to v_dialog_res_4 when contrastRatio reports below 1.5.
                if (WallpaperDisplayHelper.isLiquidSupported(context)) {
                    if (controller.positiveButton.getDrawType() != 3 && controller.neutralButton.getDrawType() != 3 && controller.negativeButton.getDrawType() != 3) {
                        controller.positiveButton.setTextColor(color);
                        controller.neutralButton.setTextColor(color);
                        controller.negativeButton.setTextColor(color);
                    } else {
                        if (controller.positiveButton.getDrawType() == 3
                                && controller.positiveButton.getCurrentTextColor() != context.getResources().getColor(R.color.v_dialog_res)
                                && controller.positiveButton.getFillColor() != context.getResources().getColor(R.color.v_dialog_res_2)) {
                            controller.positiveButton.setFillColor(color);
                            if (ContrastUtils.contrastRatio(color, controller.positiveButton.getCurrentTextColor()) < 1.5) {
                                controller.positiveButton.setTextColor(context.getResources().getColor(R.color.v_dialog_res_4));
                            }
                        }

                        if (controller.neutralButton.getDrawType() == 3 && controller.neutralButton.getFillColor() != context.getResources().getColor(R.color.v_dialog_res_2)) {
                            // A neutral button already filled with v_dialog_res_3 takes the colour
                            // as text and the same colour at a tenth of its alpha as fill.
                            // Example: an opaque colour with alpha 255 gives a fill alpha of 25.
                            if (controller.neutralButton.getFillColor() == context.getResources().getColor(R.color.v_dialog_res_3)) {
                                controller.neutralButton.setTextColor(color);
                                VButton neutralButton = controller.neutralButton;
                                ThreadLocal xyzBuffer = ContrastUtils.xyzBuffer;
                                neutralButton.setFillColor(Color.argb((int) (Color.alpha(color) * 0.1F), Color.red(color),
                                        Color.green(color), Color.blue(color)));
                            } else {
                                controller.neutralButton.setFillColor(color);
                                if (ContrastUtils.contrastRatio(color, controller.positiveButton.getCurrentTextColor()) < 1.5) {
                                    controller.positiveButton.setTextColor(context.getResources().getColor(R.color.v_dialog_res_4));
                                }
                            }
                        }

                        if (controller.negativeButton.getDrawType() == 2 && controller.negativeButton.getFillColor() != context.getResources().getColor(R.color.v_dialog_res_2)) {
                            controller.negativeButton.setFillColor(color);
                        }
                    }
                } else if (controller.positiveButton.getDrawType() != 2 && controller.neutralButton.getDrawType() != 2 && controller.negativeButton.getDrawType() != 2) {
                    controller.positiveButton.setTextColor(color);
                    controller.neutralButton.setTextColor(color);
                    controller.negativeButton.setTextColor(color);
                } else {
                    if (controller.positiveButton.getDrawType() == 2 && controller.positiveButton.getCurrentTextColor() != context.getResources().getColor(R.color.v_dialog_res)) {
                        controller.positiveButton.setTextColor(color);
                        controller.positiveButton.setStrokeColor(color);
                    } else {
                        controller.positiveButton.setTextColor(context.getResources().getColor(R.color.v_dialog_res_5));
                    }

                    if (controller.neutralButton.getDrawType() == 2) {
                        controller.neutralButton.setTextColor(color);
                        controller.neutralButton.setStrokeColor(color);
                    } else {
                        controller.neutralButton.setTextColor(context.getResources().getColor(R.color.v_dialog_res_5));
                    }

                    if (controller.negativeButton.getDrawType() == 2) {
                        controller.negativeButton.setTextColor(color);
                        controller.negativeButton.setStrokeColor(color);
                    } else {
                        controller.negativeButton.setTextColor(context.getResources().getColor(R.color.v_dialog_res_5));
                    }
                }
            }
        }

        // These flags come from area visibility, not from button text: hasPositiveButton from the
        // spacer panel, hasNegativeButton from the custom area, hasNeutralButton from the content
        // area, and isShowing from the button area.
        controller.hasPositiveButton = spacerPanel.getVisibility() != View.GONE;
        controller.hasNegativeButton = customView.getVisibility() != View.GONE;
        controller.hasNeutralButton = contentView != null && contentView.getVisibility() != View.GONE;
        boolean buttonsVisible = topView.getVisibility() != View.GONE;
        controller.isShowing = buttonsVisible;
        boolean hasNeutral = controller.hasNeutralButton;
        int defaultStyle = R.style.v_dialog_default_style;
        int[] styleable = StyleableArrays.DIALOG;
        // The first matching padding rule wins. Content with buttons but neither other flag pads
        // the content bottom; the negative flag without neutral centres and pads the message; the
        // positive flag without neutral pads a lone spacer text and the content scroll view.
        // Values come from the DIALOG styleable at indexes 95, 86 and 61, using the liquid style
        // when supported, with dimension fallbacks.
        if (hasNeutral && buttonsVisible && !controller.hasNegativeButton && !controller.hasPositiveButton) {
            TypedArray array = context.obtainStyledAttributes(null, styleable, 0, WallpaperDisplayHelper.isLiquidSupported(context) ? R.style.v_dialog_res_2 : defaultStyle);
            int paddingBottom = array.getResourceId(95, R.dimen.v_dialog_padding_bottom_2);
            array.recycle();
            ParserUtil.setViewPadding(contentView, 0, 0, 0, paddingBottom);
        } else if (!hasNeutral && controller.hasNegativeButton) {
            if (controller.messageView != null) {
                TypedArray array = context.obtainStyledAttributes(null, styleable, 0, WallpaperDisplayHelper.isLiquidSupported(context) ? R.style.v_dialog_res_2 : defaultStyle);
                int paddingTop = array.getResourceId(86, R.dimen.v_dialog_padding_top);
                int paddingBottom = array.getResourceId(61, R.dimen.v_dialog_padding_bottom);
                array.recycle();
                controller.messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                ParserUtil.setViewPadding(controller.messageView, 0, paddingTop, 0, paddingBottom);
            }
        } else if (!hasNeutral && controller.hasPositiveButton) {
            View spacerContainer = spacerPanel.findViewById(R.id.v_dialog_spacer_container);
            // Only a LinearLayout holding exactly one child qualifies. Its text is searched under
            // three ids in turn, and the first one found is used.
            if (spacerContainer instanceof LinearLayout && ((LinearLayout) spacerContainer).getChildCount() == 1) {
                View spacerText = spacerContainer.findViewById(R.id.v_dialog_spacer_text_3);
                if (spacerText == null) {
                    spacerText = spacerContainer.findViewById(R.id.v_dialog_spacer_text);
                }

                if (spacerText == null) {
                    spacerText = spacerContainer.findViewById(R.id.v_dialog_spacer_text_2);
                }

                if (spacerText instanceof TextView) {
                    TypedArray array = context.obtainStyledAttributes(null, styleable, 0, WallpaperDisplayHelper.isLiquidSupported(context) ? R.style.v_dialog_res_2 : defaultStyle);
                    int paddingTop = array.getResourceId(86, R.dimen.v_dialog_padding_top_2);
                    int paddingBottom = array.getResourceId(61, R.dimen.v_dialog_padding_bottom);
                    array.recycle();
                    spacerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    ParserUtil.setViewPadding(spacerText, 0, paddingTop, 0, paddingBottom);
                }
            }

            ParserUtil.setViewPadding(window.findViewById(R.id.v_dialog_content_scroll_view), 0, R.dimen.v_dialog_res, 0, 0);
        }

        if (controller.hasNeutralButton && contentView != null) {
            View subtitleView = controller.subtitleView;
            if (subtitleView != null && subtitleView.getVisibility() == View.GONE) {
                View summaryView = controller.summaryView;
                if (summaryView != null) {
                    summaryView.getVisibility();
                }
            }
        }

        // The scroll views are looked up again from the window together with the cover, custom and
        // frame views, and the custom view's margin mode is set from createActiveMode(false).
        controller.contentScrollView = (VCustomScrollView) window.findViewById(R.id.v_dialog_content_scroll_view);
        controller.coverView = (VBoundsCoverView) window.findViewById(R.id.v_dialog_cover_view);
        controller.buttonScrollView = (VCustomScrollView) window.findViewById(R.id.v_dialog_button_scroll_view);
        controller.customView = window.findViewById(R.id.v_dialog_custom_view);
        controller.frameView = window.findViewById(R.id.v_dialog_frame_view);
        ParserUtil.getOrCreateViewAttr(controller.customView).setMarginActiveMode(ViewAttrConstant.createActiveMode(false));
        // themeIndex feeds the scroll helpers. The content scroll view gets it as the first edge,
        // and also as the second when the button area is hidden (0 otherwise); the button scroll
        // view gets 0 and themeIndex.
        int themeIndex = WallpaperDisplayHelper.getThemeColorIndex(context, 3);
        // A layout-change listener and a fillet-change listener, both bound to the controller, are
        // attached to the panel.
        controller.roundRectLayout.addOnLayoutChangeListener(new LayoutChangeListener(0, controller));
        controller.roundRectLayout.setOnFilletChangeListener(new TypedDelegate(15, controller));
        VCustomScrollView contentScrollView = controller.contentScrollView;
        if (contentScrollView != null) {
            int bottomEdge = controller.isShowing ? 0 : themeIndex;
            FastScrollerHelper scrollHelper = contentScrollView.fastScroller;
            if (scrollHelper != null) {
                scrollHelper.setEdges(themeIndex, bottomEdge);
            }

            controller.contentScrollView.setOnScrollableChangeListener(new TaggedDelegate(20, controller));
        }

        VCustomScrollView buttonScrollView = controller.buttonScrollView;
        if (buttonScrollView != null) {
            FastScrollerHelper scrollHelper = buttonScrollView.fastScroller;
            if (scrollHelper != null) {
                scrollHelper.setEdges(0, themeIndex);
            }

            controller.buttonScrollView.setOnScrollableChangeListener(new CallbackAdapter(16, controller));
        }

        com.torviria.core.utils.k_2.h("VDialog/VController", "type: 0");
        controller.roundRectLayout.setDialogType(0);
        // miroZoEnabled is final true, so any miro-zo layout found is always enabled.
        if (controller.miroZoLayout != null) {
            controller.miroZoLayout.setMiroZoEnabled(this.miroZoEnabled);
        }

        controller.roundRectLayout.setFullScreenStyle(this.fullScreenStyle);
        controller.buttonPanel.setFullScreenStyle(this.fullScreenStyle);
        // The split-change callback gets this dialog, and fullScreenStyle has just been passed to
        // both the panel and the button panel.
        controller.roundRectLayout.setSplitChangedCallback(new SplitChangedCallback(this));
        if (controller.hasIcon && !WallpaperDisplayHelper.isPadBlocked(this.getContext()) && !com.torviria.core.utils.f_2.isDeviceType("tablet") && !WallpaperDisplayHelper.isSupportNewStyle(this.getContext())) {
            if (!(WallpaperUtils.getMergedRomVersion(this.getContext()) >= 13.0F)) {
                this.getContext();
            } else {
                this.getWindow().setWindowAnimations(R.style.v_dialog_res);
            }
        }

        // Touches on the cover view go to OutsideTouchListener together with this dialog.
        if (controller.coverView != null) {
            controller.coverView.setOnTouchListener(new OutsideTouchListener(0, this));
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.slideHelper != null) {
            this.slideHelper.attached = false;
            AnimationHandler.cancelAnimation(this.slideHelper.valueHolder);
        }

    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start enables blur on the panel, if it exists, and applies the width rule again
        // using shouldFullWidth for the current context.
        VCustomRoundRectLayout roundRectLayout = this.viewController.roundRectLayout;
        if (roundRectLayout != null) {
            roundRectLayout.setBlurEnable(this.blurEnabled);
        }

        boolean fullWidth = WallpaperDisplayHelper.shouldFullWidth(this.getContext());
        this.updateWindowLayout(fullWidth);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.customTouchEnabled) {
            boolean foldDevice = WallpaperDisplayHelper.isFoldDevice(this.getContext());
            DialogController controller = this.viewController;
            if (!foldDevice) {
                this.getContext();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN && controller.bottomView != null && this.slideHelper.isTouchOutside(this.getContext(), event, controller.bottomView)) {
                return false;
            }

            // onSlideTouch is evaluated first for every event, so the window drag state advances
            // even when touchState alone would already consume the event.
            if (this.onSlideTouch(event) || this.touchState != 0) {
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    return true;
                }

                this.touchState = 0;
                return true;
            }

            // Cancelling waits for UP. An UP that ended a window drag has already returned above,
            // so dropping a dragged window outside the panel does not also cancel it.
            if (this.cancelable && this.isShowing() && this.cancelOnTouchOutside
                    && this.slideHelper.isTouchOutside(this.getContext(), event, controller.roundRectLayout) && event.getAction() == MotionEvent.ACTION_UP) {
                this.cancel();
                return true;
            }
        }

        return false;
    }

    @Override
    public final void setCancelable(boolean flag) {
        // The flag is kept in three places: this field, checked in onTouchEvent; the base Dialog;
        // and slideHelper.cancelable, checked before a fling.
        this.cancelable = flag;
        super.setCancelable(flag);
        if (this.slideHelper != null) {
            this.slideHelper.cancelable = flag;
        }

    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
        if (this.slideHelper != null) {
            // Turning on outside-cancel also turns on cancelable, because both the fling and the
            // outside tap require both flags; turning it off leaves cancelable unchanged.
            if (cancel && !this.cancelable) {
                this.setCancelable(true);
            }

            this.slideHelper.cancelOnOutside = cancel;
        }

    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Each listener is wrapped in DialogListenerProxy before it reaches the base Dialog; null
        // clears the listener without wrapping.
        super.setOnCancelListener(listener != null ? new DialogListenerProxy(listener) : null);
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener != null ? new DialogListenerProxy(listener) : null);
    }

    @Override
    public final void setOnShowListener(DialogInterface.OnShowListener listener) {
        super.setOnShowListener(listener != null ? new DialogListenerProxy(listener) : null);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        DialogController controller = this.viewController;
        // The title is stored on the controller for onCreate to use and, when the subtitle view
        // already exists, shown there at once.
        controller.title = charSequence;
        if (controller.subtitleView != null) {
            controller.subtitleView.setText(charSequence);
        }

    }

    @Override
    public final void show() {
        // The rest values are taken again just before showing, so startY and dimAmount match the
        // attributes the window is shown with. showTime starts the 600 ms long-press rule checked
        // on DOWN.
        if (this.slideHelper != null) {
            FlipAuxiliaryBlurTask helper = this.slideHelper;
            Window window = helper.window;
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                helper.layoutParams = attributes;
                helper.startY = attributes.y;
                helper.dimAmount = attributes.dimAmount;
            }

            helper.showTime = System.currentTimeMillis();
        }

        // With system animation on, g_2.a is called with the process id and an enter label. A
        // result other than -1 is posted in a DelayedRunnable after 650 ms, and any Throwable is
        // swallowed.
        if (!WallpaperDisplayHelper.isSystemAnimationEnabled(this.getContext())) {
            this.getContext();
        } else {
            try {
                long result = com.torviria.core.utils.g_2.a(android.os.Process.myPid(), "VDialogEnter for SystemAnimation");
                com.torviria.core.utils.k_2.h("VDialog", "RefreshRateRequester result =" + result);
                if (result != -1L) {
                    this.dismissHandler.postDelayed(new DelayedRunnable(0, result), 650L);
                }
            } catch (Throwable ignored) {
            }
        }

        // Posted before super.show(); dismiss() removes it, so it runs only if the dialog stays up
        // for 600 ms.
        this.dismissHandler.postDelayed(this.dismissRunnable, 600L);
        super.show();
        boolean nightMode = WallpaperDisplayHelper.nightMode;
        DialogReleaser activityHelper = this.ownerActivityHelper;
        Dialog dialog = activityHelper.dialog;
        // The owner comes from getOwnerActivity, then from the context itself when it is an
        // Activity, then from findActivity searching the ContextWrapper chain with a new HashSet.
        // Any other context leaves the owner null, and no registration happens.
        Activity ownerActivity = dialog.getOwnerActivity();
        if (ownerActivity == null) {
            Context context = dialog.getContext();
            if (context instanceof Activity) {
                ownerActivity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                ownerActivity = DialogReleaser.findActivity((ContextWrapper) context, new HashSet<>());
            } else {
                ownerActivity = null;
            }
        }

        if (ownerActivity != null) {
            // A live activity gets this dialog's holder added to its callbacks' dialogs; a
            // finishing or destroyed one makes the helper call release() instead.
            if (!ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {
                // One lifecycle callback per activity, kept as a tag on its decor view.
                Object tag = ownerActivity.getWindow().getDecorView().getTag(R.id.v_dialog_tag);
                DialogLifecycleCallbacks callbacks;
                // A missing tag, or a tag of any other type, is replaced by new callbacks that are
                // also registered with the activity; later dialogs reuse the stored instance.
                if (!(tag instanceof DialogLifecycleCallbacks)) {
                    callbacks = new DialogLifecycleCallbacks();
                    ownerActivity.getWindow().getDecorView().setTag(R.id.v_dialog_tag, callbacks);
                    ownerActivity.registerActivityLifecycleCallbacks(callbacks);
                } else {
                    callbacks = (DialogLifecycleCallbacks) tag;
                }

                FrameTask holder = activityHelper.holder;
                callbacks.dialogs.add(holder);
            } else {
                activityHelper.release();
            }
        }

        com.torviria.core.utils.k_2.h("VDialog", "show dialog = " + this.hashCode() + ", windowAttributes = " + this.getWindow().getAttributes().toString());
    }
}
