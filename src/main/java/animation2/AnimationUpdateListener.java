/*
 * One update-listener class serves many different animators; the kind given at construction picks
 * how target is cast and what it updates on each frame. Kinds 0, 2, 3, 5, 13 and 15 copy the
 * animated float into a controller and clear its active flag. Kinds 1, 4, 11 and 14 hand the frame
 * to a static step method and log any exception it throws. The remaining kinds drive UI state: a
 * raster angle, a progress bar, a bottom sheet's shape drawable or scrim, a tab indicator, a
 * view's alpha and, by default, a text field's hint expansion. Each kind must be paired with a
 * target of the matching type, or the cast fails on the first frame.
 */
package animation2;

import app.animation3.AlphaBlurAnimationCtrl;
import app.animation3.AnimationUpdateCtrl;
import app.animation3.LinearRasterAnimator;
import app.bottomsheet.VBottomSheetDialog;
import app.dialog.GlobalLayoutDispatcher;
import app.log.WallpaperUtils;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import java.lang.reflect.Field;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.torviria.widget.components.progress.VProgressBar;

import animation4.FadeBlurAnimationCtrl;
import log.LogFormatter;
import com.google.android.material.shape.MaterialShapeDrawable;
import app.reflect.FoldWallpaperUtils;
import tabindicator.TabIndicatorController;
import tabindicator.TabLayoutView;
import app.textinput.AlphaHolder;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    /**
     * Fixed at construction and read on every frame; any value outside 0 to 16 falls through to
     * the TextInputLayout branch.
     */
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            // After the first frame clears active, AlphaFadeAnimationCtrl.isFinished depends only
            // on whether the animator is still running.
            case 0: {
                AlphaFadeAnimationCtrl controller = (AlphaFadeAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.alpha = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            // The step method is wrapped so that an exception in one frame is logged rather than
            // escaping the animator callback, and the repeating loop keeps ticking.
            case 1: {
                try {
                    FrameAnimationLoop.doAnimationUpdate((FrameAnimationLoop) target);
                } catch (Exception ex) {
                    LogFormatter.appendError(ex, new StringBuilder("onAnimationUpdate error:"), "AnimationUpdateCtrl");
                }
                break;
            }
            case 2: {
                AlphaBlurAnimationCtrl controller = (AlphaBlurAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.value = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            case 3: {
                AlphaBlurAnimationCtrl controller = (AlphaBlurAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.value = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            case 4: {
                try {
                    AnimationUpdateCtrl.doAnimationUpdate((AnimationUpdateCtrl) target);
                } catch (Exception ex) {
                    LogFormatter.appendError(ex, new StringBuilder("onAnimationUpdate error:"), "AnimationUpdateCtrl");
                }
                break;
            }
            case 5: {
                AlphaBlurAnimationCtrl controller = (AlphaBlurAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.value = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            // The angle is stored before the listener is called, so a listener that reads
            // currentAngle sees the new value.
            case 6: {
                LinearRasterAnimator linearRasterAnimator = (LinearRasterAnimator) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                float angle = (Float) animatedValue;
                linearRasterAnimator.currentAngle = angle;
                linearRasterAnimator.listener.onAngleChanged(angle);
                WallpaperUtils.logVLogDebug("RasterLinearAnimator", "onAngleChange: mCurrentAngle=" + linearRasterAnimator.currentAngle);
                break;
            }
            // The animated value is cast to Integer, so this kind only works with an int-valued
            // animator.
            case 7: {
                VProgressBar progressBar = (VProgressBar) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                progressBar.setProgress((Integer) animatedValue);
                break;
            }
            // If the reflective call yields null, the frame is skipped; otherwise the fraction
            // becomes the drawable's interpolation.
            case 8: {
                Object animatedValue = valueAnimator.getAnimatedValue();
                float fraction = (Float) animatedValue;
                BottomSheetBehavior behavior = (BottomSheetBehavior) target;
                // The behavior keeps its shape drawable to itself, so it is fetched reflectively.
                MaterialShapeDrawable materialDrawable = (MaterialShapeDrawable) FoldWallpaperUtils.invokeMethod(behavior,
                        "getMaterialShapeDrawable", new Class[0], new Object[0]);
                if (materialDrawable != null) {
                    materialDrawable.setInterpolation(fraction);
                }
                break;
            }
            // The value is read from the dialog's exitAnimator rather than from the callback
            // argument. scrimAlpha is stored first and then applied, so the field and the drawable
            // stay equal.
            case 9: {
                VBottomSheetDialog dialog = (VBottomSheetDialog) target;
                Object animatedValue = dialog.exitAnimator.getAnimatedValue();
                dialog.scrimAlpha = (Integer) animatedValue;
                dialog.scrimDrawable.setAlpha(dialog.scrimAlpha);
                break;
            }
            // Here the target is a dispatcher wrapping the dialog, and the value comes from the
            // dialog's enterAnimator.
            case 10: {
                GlobalLayoutDispatcher dispatcher = (GlobalLayoutDispatcher) target;
                VBottomSheetDialog dialog = (VBottomSheetDialog) dispatcher.target;
                Object animatedValue = dialog.enterAnimator.getAnimatedValue();
                dialog.scrimAlpha = (Integer) animatedValue;
                dialog.scrimDrawable.setAlpha(dialog.scrimAlpha);
                break;
            }
            case 11: {
                try {
                    AnimationUpdateCtrl.doAnimationUpdateLegacy((AnimationUpdateCtrl) target);
                } catch (Exception ex) {
                    LogFormatter.appendError(ex, new StringBuilder("onAnimationUpdate error:"), "AnimationUpdateCtrl");
                }
                break;
            }
            case 12: {
                Object animatedValue = valueAnimator.getAnimatedValue();
                float scale = (Float) animatedValue;
                float fraction = valueAnimator.getAnimatedFraction();
                TabIndicatorController controller = (TabIndicatorController) target;
                Rect indicatorBounds = controller.indicatorBounds;
                TabLayoutView tabLayout = controller.tabLayout;
                int measuredWidth = tabLayout.getMeasuredWidth();
                int paddingStart = tabLayout.getPaddingStart();
                int paddingEnd = tabLayout.getPaddingEnd();
                int tabCount = tabLayout.getTabCount();
                // The tab width is the content width split evenly across the tabs. For example, a
                // width of 400 with 20 px padding on each side and 3 tabs gives 120.
                controller.tabWidth = ((float) (measuredWidth - paddingStart - paddingEnd)) / tabCount;
                boolean shrunk = controller.isShrunk;
                // When not shrunk, the size grows linearly with the animation fraction from 0.95
                // to 1.0 of full size. When shrunk, the animated value itself is the scale.
                float compressAmount = 0.95f + (0.050000012f * fraction);
                if (shrunk) compressAmount = scale;
                int currentWidth = (int) (controller.indicatorWidth * compressAmount);
                int currentHeight = (int) (controller.indicatorHeight * compressAmount);
                // In RTL the slot is mirrored: with 3 tabs, selected index 0 is drawn in slot 2.
                float targetX = controller.isRtl ? (tabLayout.getTabCount() - 1 - controller.selectedIndex) : controller.selectedIndex;
                float tabWidth = controller.tabWidth;
                // The center is the middle of the slot. Slot 2 with a tab width of 120 gives 2 *
                // 120 + 60 = 300.
                int indicatorCenterX = (int) (targetX * tabWidth + tabWidth / 2.0f);
                int centerY = tabLayout.getHeight() / 2;
                int halfWidth = currentWidth / 2;
                int halfHeight = currentHeight / 2;
                // The bounds are centered on that x and on half the layout height. The integer
                // halving means an odd width of 101 yields half 50 and a drawn width of 100.
                indicatorBounds.set(indicatorCenterX - halfWidth, centerY - halfHeight, halfWidth + indicatorCenterX, halfHeight + centerY);
                tabLayout.setSegmentIndicatorBounds(indicatorBounds);
                tabLayout.updateSegmentScale(scale, controller.selectedIndex);
                break;
            }
            case 13: {
                FadeBlurAnimationCtrl controller = (FadeBlurAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.currentValue = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            case 14: {
                try {
                    AnimationUpdateCtrl.doAnimationUpdateCallback((AnimationUpdateCtrl) target);
                } catch (Exception ex) {
                    LogFormatter.appendError(ex, new StringBuilder("onAnimationUpdate error:"), "AnimationUpdateCtrl");
                }
                break;
            }
            case 15: {
                FadeBlurAnimationCtrl controller = (FadeBlurAnimationCtrl) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                controller.currentValue = (Float) animatedValue;
                if (controller.active) {
                    controller.active = false;
                }
                break;
            }
            // The animated float goes straight onto the held view's alpha, with no controller
            // state involved.
            case 16: {
                Object animatedValue = valueAnimator.getAnimatedValue();
                float alpha = (Float) animatedValue;
                AlphaHolder holder = (AlphaHolder) target;
                holder.view.setAlpha(alpha);
                break;
            }
            // The helper field is looked up and invoked by reflection on every frame. A missing
            // field or method surfaces as a ReflectiveOperationException, which is logged and
            // skips that frame.
            default: {
                TextInputLayout layout = (TextInputLayout) target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                // The layout's hint helper is package-private, so it is reached reflectively.
                try {
                    Field helperField = TextInputLayout.class.getDeclaredField("collapsingTextHelper");
                    helperField.setAccessible(true);
                    FoldWallpaperUtils.invokeMethod(helperField.get(layout), "setExpansionFraction",
                            new Class[]{Float.TYPE}, new Object[]{(Float) animatedValue});
                } catch (ReflectiveOperationException e) {
                    WallpaperUtils.logError("AnimationUpdateListener", "setExpansionFraction failed: " + e);
                }
                break;
            }
        }
    }
}
