/*
 * Routes one ValueAnimator update callback to one of three behaviours chosen by kind. Kinds 0 and
 * 1 read first and second as float arrays of at least two entries, compute x and y from their
 * entries and the animated value through a_2.interpolate, move a FlashCardAnimationCtrl's raster
 * animator there and call its renderer's startAnimation. Any other kind treats owner as a
 * TabIndicatorLayout and first and second as views, and moves the tab layout's indicator drawable
 * from its last recorded edges towards the second view's content rect by the animated fraction
 * before posting a redraw.
 */
package animation4;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.config3.SharedConfig;
import app.galmelix.CardViewHelper;

import androidx.core.view.ViewCompat;

import tabindicator.TabLayoutView;

import tabs.indicator.TabIndicatorLayout;
import tabs.indicator.VTabLayoutInternal;

public final class DispatchingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Picks the branch in onAnimationUpdate: 0 and 1 drive the flash card, and every other value
     * drives the tab indicator.
     */
    public final int kind;
    /**
     * Its type depends on kind: a float array holding at least x and y for kinds 0 and 1,
     * otherwise the view the indicator leaves.
     */
    public final Object first;
    public final Object second;
    /**
     * A FlashCardAnimationCtrl for kinds 0 and 1, otherwise a TabIndicatorLayout; a mismatch with
     * kind fails at the cast.
     */
    public final Object owner;

    public DispatchingUpdateListener(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.owner = owner;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                // The cast requires a float animator, such as one built with ofFloat; an Integer
                // animated value would throw ClassCastException here.
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                float[] startValues = (float[]) first;
                float startX = startValues[0];
                float[] endValues = (float[]) second;
                float x = androidx.exifinterface.media.a_2.interpolate(endValues[0], startX, animatedValue, startX);
                float startY = startValues[1];
                float y = androidx.exifinterface.media.a_2.interpolate(endValues[1], startY, animatedValue, startY);
                FlashCardAnimationCtrl flashCardAnimationCtrl = (FlashCardAnimationCtrl) owner;
                flashCardAnimationCtrl.rasterAnimator.animateTo(x, y);
                flashCardAnimationCtrl.renderer.startAnimation(7000, null, false);
                return;
            }
            // Runs exactly the same steps as case 0, so either kind gives the same result.
            case 1: {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                float[] startValues = (float[]) first;
                float startX = startValues[0];
                float[] endValues = (float[]) second;
                float x = androidx.exifinterface.media.a_2.interpolate(endValues[0], startX, animatedValue, startX);
                float startY = startValues[1];
                float y = androidx.exifinterface.media.a_2.interpolate(endValues[1], startY, animatedValue, startY);
                FlashCardAnimationCtrl flashCardAnimationCtrl = (FlashCardAnimationCtrl) owner;
                flashCardAnimationCtrl.rasterAnimator.animateTo(x, y);
                flashCardAnimationCtrl.renderer.startAnimation(7000, null, false);
                return;
            }
            default: {
                TabIndicatorLayout tabIndicatorLayout = (TabIndicatorLayout) owner;
                View view = (View) first;
                View view2 = (View) second;
                float animatedFraction = valueAnimator.getAnimatedFraction();
                TabLayoutView tabLayout = (TabLayoutView) tabIndicatorLayout.tabLayout;
                // A missing or unmeasured source view (width 0) hides the indicator by setting
                // both horizontal bounds to -1 instead of sliding it.
                if (view != null && view.getWidth() > 0) {
                    CardViewHelper cardViewHelper = tabLayout.cardViewHelper;
                    int lastLeft = tabIndicatorLayout.lastIndicatorLeft;
                    int lastRight = tabIndicatorLayout.lastIndicatorRight;
                    Drawable drawable = tabLayout.indicatorDrawable;
                    // getContentRect is called statically, so the helper instance is only touched
                    // by getClass(), which throws if it is null.
                    cardViewHelper.getClass();
                    RectF rectF = CardViewHelper.getContentRect(tabLayout, view2, -1.0f);
                    // With lastLeft 100, target left 300 and fraction 0.25, the new left is
                    // round(200 * 0.25) + 100 = 150; the right edge follows the same rule, and top
                    // and bottom keep their current values.
                    int targetLeft = (int) rectF.left;
                    FastOutSlowInInterpolator defaultConfig = SharedConfig.DEFAULT;
                    // Slide the indicator from its last bounds towards the target tab.
                    drawable.setBounds(Math.round((targetLeft - lastLeft) * animatedFraction) + lastLeft, drawable.getBounds().top,
                            Math.round(animatedFraction * ((int) rectF.right - lastRight)) + lastRight, drawable.getBounds().bottom);
                    VTabLayoutInternal.updateIndicatorWidth(tabLayout);
                } else {
                    Drawable drawable = tabLayout.indicatorDrawable;
                    drawable.setBounds(-1, drawable.getBounds().top, -1, tabLayout.indicatorDrawable.getBounds().bottom);
                }
                // Called on both branches so each animation frame repaints the layout with the
                // bounds just set.
                tabIndicatorLayout.postInvalidateOnAnimation();
                return;
            }
        }
    }
}
