/*
 * Copies each Y spring frame into the raster animator and refreshes both normalized coordinates in
 * the controller, pairing the new Y with the last known X.
 */
package animation4;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class PositionYListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final RasterAnimator owner;

    public PositionYListener(RasterAnimator rasterAnimator) {
        this.owner = rasterAnimator;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        RasterAnimator rasterAnimator = this.owner;
        rasterAnimator.currentY = value;
        PririTraAnimationCallback host = rasterAnimator.host;
        float currentX = rasterAnimator.currentX;
        // The cast throws ClassCastException unless the host's target is a FlashCardAnimationCtrl;
        // a value of -15 over scaleFactor 60 gives normalizedY -0.25.
        FlashCardAnimationCtrl controller = (FlashCardAnimationCtrl) host.target;
        float scaleFactor = controller.animConfig.scaleFactor;
        controller.normalizedX = currentX / scaleFactor;
        controller.normalizedY = value / scaleFactor;
    }
}
