/*
 * Scales the dragged RecyclerView item with two springs, one per axis, and raises it by
 * translationZ while the finger is down. onSelected starts the lift, onDraw sets the elevation on
 * each frame and clearView lowers the item and springs it back to scale 1.0. Each spring's end
 * listener clears its own field and then asks releaseIfSettled whether the view can be forgotten.
 * The instance and the static settle hooks share state only through the package-private fields.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lift animation of a dragged picture item: the item springs up to DRAG_SCALE and is raised above
 * its neighbours while it is dragged, and springs back to its normal size when it is dropped.
 * SimpleItemTouchHelperCallback drives it; DragAnimDelegate hands back the spring ends (mode 0 the
 * horizontal scale, mode 1 the vertical one).
 */
public class DragAnimHelper {
    static final float DRAG_SCALE = 1.1f;
    static final float DRAG_ELEVATION_DP = 8f;
    /**
     * Stiffness and damping of both springs; a damping ratio of 0.75 is below 1, so the scale
     * overshoots a little before it settles.
     */
    static final float SPRING_STIFFNESS = 380f;
    static final float SPRING_DAMPING = 0.75f;

    /**
     * The item being dragged, or the dropped item until both of its springs have settled.
     */
    View mDraggedView;
    /**
     * True from a drag selection until clearView; while it is true, releaseIfSettled keeps
     * mDraggedView even if both springs have ended.
     */
    boolean mDragging;
    SpringAnimation mScaleXAnim;
    SpringAnimation mScaleYAnim;

    public void onSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle comes with a null holder; the drop itself is handled by clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || viewHolder == null) {
            return;
        }
        mDragging = true;
        mDraggedView = viewHolder.itemView;
        animateScale(mDraggedView, DRAG_SCALE);
    }

    public void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY,
                       int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || itemView == null) {
            return;
        }
        // While the finger is down the item floats over the others; once released it settles
        // back to the list plane.
        float elevation = isCurrentlyActive ? DRAG_ELEVATION_DP * itemView.getResources().getDisplayMetrics().density : 0f;
        // With density 3, for example, the raised item gets 8 * 3 = 24 px of translationZ; on
        // release it gets 0.
        itemView.setTranslationZ(elevation);
    }

    public void clearView(RecyclerView recyclerView) {
        mDragging = false;
        View view = mDraggedView;
        if (view == null) {
            return;
        }
        // Elevation is reset here at once, because onDraw only updates it while frames arrive in
        // the drag state.
        view.setTranslationZ(0f);
        animateScale(view, 1.0f);
    }

    private void animateScale(View view, float scale) {
        // Cancelling stops the old springs from writing scale to the view; cancel runs their end
        // listeners, which clear a field only while it still holds that same spring.
        cancel(mScaleXAnim);
        cancel(mScaleYAnim);
        mScaleXAnim = createSpring(view, DynamicAnimation.SCALE_X, scale, 0);
        mScaleYAnim = createSpring(view, DynamicAnimation.SCALE_Y, scale, 1);
        mScaleXAnim.start();
        mScaleYAnim.start();
    }

    private SpringAnimation createSpring(View view, DynamicAnimation.ViewProperty property, float finalScale, int mode) {
        SpringForce force = new SpringForce(finalScale)
                .setStiffness(SPRING_STIFFNESS)
                .setDampingRatio(SPRING_DAMPING);
        SpringAnimation animation = new SpringAnimation(view, property).setSpring(force);
        animation.addEndListener(new DragAnimDelegate(this, mode));
        return animation;
    }

    private static void cancel(SpringAnimation animation) {
        if (animation != null && animation.isRunning()) {
            animation.cancel();
        }
    }

    /**
     * End of the horizontal scale spring.
     */
    static void onPrimarySettle(DragAnimHelper helper, DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // The identity check keeps a replaced spring's listener from clearing the field that now
        // holds its successor.
        if (helper.mScaleXAnim == animation) {
            helper.mScaleXAnim = null;
        }
        releaseIfSettled(helper);
    }

    /**
     * End of the vertical scale spring.
     */
    static void onSecondarySettle(DragAnimHelper helper, DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (helper.mScaleYAnim == animation) {
            helper.mScaleYAnim = null;
        }
        releaseIfSettled(helper);
    }

    /**
     * After a drop, forgets the item once both springs are done, so a recycled view is not
     * touched again.
     */
    private static void releaseIfSettled(DragAnimHelper helper) {
        if (!helper.mDragging && helper.mScaleXAnim == null && helper.mScaleYAnim == null) {
            helper.mDraggedView = null;
        }
    }
}
