/*
 * Manages opacity animations for a list selector drawable. configureOpacityAnimator gives a
 * showing animator 60 ms and a hiding one 300 ms, each with a cubic path interpolator, and the
 * helper keeps a list of its animators. step ends every tracked animator and empties the list,
 * while removeFinished drops only those no longer running.
 */
package app.selector;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import app.animation4.SwitchAnimatorListener;

import com.torviria.core.utils.k_2;

import property.IndexedProperty;

import java.util.ArrayList;

public final class SelectorOpacityHelper extends RippleEffect {
    public static final PathInterpolator HIDE_INTERPOLATOR;
    public static final IndexedProperty OPACITY_PROPERTY;
    public static final PathInterpolator SHOW_INTERPOLATOR;
    public final ArrayList animators;
    public final SwitchAnimatorListener handler;
    public int state;

    static {
        SHOW_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // Show and hide share the same control points; only the durations set in
        // configureOpacityAnimator differ.
        HIDE_INTERPOLATOR = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        OPACITY_PROPERTY = new IndexedProperty(Integer.class, "opacity", 4);
    }

    public SelectorOpacityHelper(VivoListSelectorDrawable listSelectorDrawable) {
        this.owner = listSelectorDrawable;
        this.state = 0;
        new Path();
        this.animators = new ArrayList();
        this.handler = new SwitchAnimatorListener(5, this);
    }

    public static void configureOpacityAnimator(ObjectAnimator objectAnimator, boolean isShowing) {
        k_2.h("AcmeSelectorOpacity", "customType = 0;customDuration = 0;mode = " + isShowing);
        if (isShowing) {
            objectAnimator.setDuration(60L);
        } else {
            objectAnimator.setDuration(300L);
        }
        if (isShowing) {
            objectAnimator.setInterpolator(SHOW_INTERPOLATOR);
        } else {
            objectAnimator.setInterpolator(HIDE_INTERPOLATOR);
        }
    }

    @Override // app.selector.RippleEffect
    public final void step() {
        ArrayList arrayList = this.animators;
        int i = 0;
        int i2 = 0;
        // Each animator jumps to its end values and fires its end callbacks before the list is
        // cleared; i and i2 always advance together.
        while (i < arrayList.size()) {
            ((Animator) arrayList.get(i2)).end();
            i2++;
            i++;
        }
        arrayList.clear();
    }

    public final void removeFinished() {
        ArrayList arrayList = this.animators;
        if (arrayList.isEmpty()) {
            return;
        }
        // Walks from the back so a removal never shifts entries still to visit; [running, stopped,
        // running] loses only index 1 and becomes [running, running].
        int size = arrayList.size() - 1;
        while (size >= 0) {
            Animator animator = (Animator) arrayList.get(size);
            if (!animator.isRunning()) {
                arrayList.remove(size);
            }
            size--;
        }
    }
}
