/*
 * Applies transforms straight to an Android View's translation, scale and pivot properties and
 * reports the view's laid-out size. The lifecycle hooks have no work to do, because each View
 * setter takes effect on the view at once.
 */
package app.anim2;

import android.view.View;

public final class ViewAnimTarget implements TransformTarget {
    public final View view;

    public ViewAnimTarget(
            View view) {
        this.view = view;
    }

    @Override // app.anim2.TransformTarget
    public final void translate(
            float x,
            float y) {
        // Both axes are written on every call, so a caller that moves only one axis must pass the
        // other axis's current value.
        this.view.setTranslationX(x);
        this.view.setTranslationY(y);
    }

    @Override // app.anim2.TransformTarget
    public final void setScaleTransform(
            float scaleX,
            float scaleY,
            float pivotX,
            float pivotY) {
        // pivotX and pivotY are the pivot in the view's own coordinates, as View.setPivotX/Y take
        // them.
        this.view.setPivotX(pivotX);
        this.view.setPivotY(pivotY);
        this.view.setScaleX(scaleX);
        this.view.setScaleY(scaleY);
    }

    @Override // app.anim2.TransformTarget
    public final int getWidth() {
        // Returns the view's current width, which is 0 before layout.
        return this.view.getWidth();
    }

    @Override // app.anim2.TransformTarget
    public final int getHeight() {
        return this.view.getHeight();
    }

    /**
     * Left empty: this target has no leash or cached state to reset, release or invalidate.
     */
    @Override // app.anim2.TransformTarget
    public final void reset() {
    }

    @Override // app.anim2.TransformTarget
    public final void commit() {
    }

    @Override // app.anim2.TransformTarget
    public final void release() {
    }

    @Override // app.anim2.TransformTarget
    public final void prepare() {
    }

    @Override // app.anim2.TransformTarget
    public final void invalidate() {
    }
}
