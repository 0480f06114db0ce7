/*
 * Drives a LiquidSpringAnimationHelper from a view's touch events to give press and drag feedback.
 * The constructor turns the feedback off, leaving effect null, when the ROM is unsupported or the
 * display is in custom desktop mode; otherwise it copies a ShadowStyle onto the helper.
 * onTouchEvent moves between state 1 (idle) and state 2 (pressed); started marks a drag that has
 * moved past the 10-pixel slop. Moves that land inside a region registered in viewInsets are held
 * back from the helper. applyStyle and setEnabled both cancel a press that is in progress before
 * changing anything.
 */
package ui.touch;

import app.anim2.LiquidSpringAnimationHelper;
import app.drawable.FocusPoint;
import app.log.WallpaperUtils;

import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TouchFeedback {
    public final View view;
    public final LiquidSpringAnimationHelper effect;
    /**
     * Maps a View to an int array. With four or more entries it is read as {top, bottom, left,
     * right} insets; otherwise the view's own padding serves as the insets.
     */
    public final HashMap viewInsets;
    public boolean enabled;
    public FocusPoint listener;
    public int state;
    public boolean started;
    public float downX;
    public float downY;

    public TouchFeedback(final View view, final ShadowStyle initialStyle) {
        this.viewInsets = new HashMap();
        this.enabled = true;
        this.state = 1;
        this.started = false;
        this.downX = 0.0f;
        this.downY = 0.0f;
        this.view = view;
        // With effect null and enabled false, every other method does nothing. setEnabled cannot
        // turn the feedback back on, because it also requires effect to be non-null.
        if (!WallpaperUtils.isSupportedRom(view.getContext())) {
            this.effect = null;
            this.enabled = false;
        } else {
            final Context context = view.getContext();
            boolean isCustomDesktopModeById = false;
            if (WallpaperUtils.isLiveEffectSupported(context)) {
                try {
                    Display defaultDisplay;
                    // If getDisplay throws, the window manager's default display is used instead.
                    try {
                        defaultDisplay = context.getDisplay();
                    } catch (Exception e) {
                        k_2.f("VDeviceUtils", "getDisplay error");
                        defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
                    }
                    if (defaultDisplay != null) {
                        // Desktop mode of the display is queried reflectively and cached
                        if (f_2.vivoCastAppManagerClass == null) {
                            f_2.vivoCastAppManagerClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                        }
                        if (f_2.isCustomDesktopModeByIdMethod == null) {
                            f_2.isCustomDesktopModeByIdMethod = f_2.vivoCastAppManagerClass.getMethod("isCustomDesktopModeById", int.class);
                        }
                        f_2.isCustomDesktopModeByIdMethod.setAccessible(true);
                        // Unboxing a null result throws, and that, like any other failure in this
                        // block, is caught as a Throwable and leaves desktop mode false.
                        isCustomDesktopModeById = (Boolean) f_2.isCustomDesktopModeByIdMethod.invoke(null, defaultDisplay.getDisplayId());
                    }
                } catch (Throwable t) {
                    if (k_2.a) {
                        k_2.b("VDeviceUtils", "isCustomDesktopModeById error , " + t.getMessage());
                    }
                }
            }
            if (k_2.a) {
                k_2.b("VDeviceUtils", "isCustomDesktopMode=" + isCustomDesktopModeById);
            }
            if (isCustomDesktopModeById) {
                this.effect = null;
                this.enabled = false;
            } else {
                (this.effect = new LiquidSpringAnimationHelper(view)).mEnableClickPressScale = true;
                this.effect.mClickPressScale = initialStyle.scale;
                this.effect.mClickPressDuration = initialStyle.elasticity;
                this.effect.mClickPressVelocity = initialStyle.mode;
                this.effect.mClickReleaseDuration = initialStyle.friction;
                this.effect.mClickReleaseBounce = 1.2f;
                this.effect.mClickReleaseVelocity = initialStyle.type;
                this.effect.mTrackVelocity = true;
                this.effect.applyReleaseConfig(initialStyle.maxFps);
                this.effect.mDragMode = initialStyle.blurRadius;
                final float lightAlpha = initialStyle.lightAlpha;
                final float ambientAlpha = initialStyle.ambientAlpha;
                final float spotAlpha = initialStyle.spotAlpha;
                // lightAlpha sets both drag factors first, then a positive ambientAlpha overrides
                // X and a positive spotAlpha overrides Y. With createSubtle (0.02, 0, 0.06) this
                // gives X 0.02 and Y 0.06.
                if (lightAlpha > 0.0f) {
                    this.effect.mDragFactorX = lightAlpha;
                    this.effect.mDragFactorY = lightAlpha;
                }
                if (ambientAlpha > 0.0f) {
                    this.effect.mDragFactorX = ambientAlpha;
                }
                if (spotAlpha > 0.0f) {
                    this.effect.mDragFactorY = spotAlpha;
                }
                this.effect.mMaxDragDistanceX = initialStyle.offsetX;
                this.effect.mMaxDragDistanceY = initialStyle.offsetY;
            }
        }
    }

    /**
     * Stops a press that is in progress and returns to idle, so later moves are ignored until the
     * next ACTION_DOWN instead of carrying on the old press. lightAlpha is not read here, so a
     * non-positive ambientAlpha or spotAlpha keeps the drag factor that was set before.
     */
    public final void applyStyle(final ShadowStyle style) {
        if (this.effect != null) {
            if (this.state == 2) {
                this.effect.cleanSelfAnimations();
                this.state = 1;
                this.started = false;
            }
            this.effect.mEnableClickPressScale = true;
            this.effect.mClickPressScale = style.scale;
            this.effect.mClickPressDuration = style.elasticity;
            this.effect.mClickPressVelocity = style.mode;
            this.effect.mClickReleaseDuration = style.friction;
            this.effect.mClickReleaseBounce = 1.2f;
            this.effect.mClickReleaseVelocity = style.type;
            this.effect.mTrackVelocity = true;
            this.effect.applyReleaseConfig(style.maxFps);
            this.effect.mDragMode = style.blurRadius;
            final float ambientAlpha = style.ambientAlpha;
            final float spotAlpha = style.spotAlpha;
            if (ambientAlpha > 0.0f) {
                this.effect.mDragFactorX = ambientAlpha;
            }
            if (spotAlpha > 0.0f) {
                this.effect.mDragFactorY = spotAlpha;
            }
            this.effect.mMaxDragDistanceX = style.offsetX;
            this.effect.mMaxDragDistanceY = style.offsetY;
        }
    }


    public final void onTouchEvent(final MotionEvent event) {
        if (!this.enabled) {
            return;
        }
        if (this.effect == null) {
            return;
        }
        // Events are read in raw screen coordinates, which match getLocationOnScreen used for the
        // excluded regions.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.state = 2;
                this.started = false;
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                // Without a listener, the helper keeps whatever pivot it already had.
                if (this.listener != null) {
                    final FocusPoint point = this.listener;
                    final float x = point.x;
                    final float y = point.y;
                    this.effect.mPivotX = x;
                    this.effect.mPivotY = y;
                }
                this.effect.handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored unless a press began with ACTION_DOWN and has not been
                // cancelled since.
                if (this.state != 2) {
                    break;
                }
                if (!this.viewInsets.isEmpty()) {
                    for (final Map.Entry<View, int[]> entry : (Set<Map.Entry<View, int[]>>) this.viewInsets.entrySet()) {
                        final View key = entry.getKey();
                        final int[] value = entry.getValue();
                        if (key == null) {
                            continue;
                        }
                        // Example: a view at screen (100,200) sized 300x100 with insets
                        // {10,20,30,40} covers the region x 130 to 360, y 210 to 280. A move
                        // inside that region clears started and returns without reaching the
                        // helper. An empty or inverted region is skipped.
                        if (value != null && value.length >= 4) {
                            final int[] array = new int[2];
                            key.getLocationOnScreen(array);
                            final float left = array[0] + (float) value[2];
                            final float top = array[1] + (float) value[0];
                            final float right = array[0] + key.getWidth() - (float) value[3];
                            final float bottom = array[1] + key.getHeight() - (float) value[1];
                            if (right <= left || bottom <= top) {
                                continue;
                            }
                            final float rawX = event.getRawX();
                            final float rawY = event.getRawY();
                            if (rawX < left || rawX > right || rawY < top || rawY > bottom) {
                                continue;
                            }
                            this.started = false;
                            return;
                        } else {
                            final int[] array2 = new int[2];
                            key.getLocationOnScreen(array2);
                            final float rawX2 = event.getRawX();
                            final float rawY2 = event.getRawY();
                            if (rawX2 < array2[0] + key.getPaddingLeft()) {
                                continue;
                            }
                            if (rawX2 > array2[0] + key.getWidth() - key.getPaddingRight()) {
                                continue;
                            }
                            if (rawY2 < array2[1] + key.getPaddingTop()) {
                                continue;
                            }
                            if (rawY2 > array2[1] + key.getHeight() - key.getPaddingBottom()) {
                                continue;
                            }
                            this.started = false;
                            return;
                        }
                    }
                }
                // The move counts only once the distance passes 10 raw pixels on either axis. For
                // example, a move of 12 in x and 3 in y passes.
                if (Math.abs(event.getRawX() - this.downX) < 10.0f && Math.abs(event.getRawY() - this.downY) < 10.0f) {
                    break;
                }
                // The first move past the slop clears running animations and resets the helper's
                // baseline, so the drag starts from this point and not from the down point.
                // Because an excluded region clears started, leaving it resets the baseline again.
                if (!this.started) {
                    this.started = true;
                    this.effect.cleanSelfAnimations();
                    this.effect.resetTouchBaseline(event);
                }
                this.effect.handleTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The helper hears the release only for a press it saw begin, and the state resets
                // either way.
                if (this.state == 2) {
                    this.effect.handleTouchUp();
                }
                this.state = 1;
                this.started = false;
                break;
            }
        }
    }

    /** The button reports whether its material effect is showing; the press feedback is the same either way. */
    public final void onEffectStateChanged(final boolean showing) {
    }

    /**
     * Does nothing when there is no effect or the value is unchanged. Disabling also clears
     * animations and drops any press in progress.
     */
    public final void setEnabled(final boolean enabled) {
        if (this.effect != null && this.enabled != enabled) {
            this.enabled = enabled;
            if (!enabled) {
                this.effect.cleanSelfAnimations();
                this.state = 1;
                this.started = false;
            }
        }
    }
}
