/*
 * Copies each X spring frame into the raster animator and pushes both normalized coordinates into
 * the controller reached through the animator's host, pairing the new X with the last known Y.
 */
package animation4;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class PositionXListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final RasterAnimator owner;

    public PositionXListener(RasterAnimator rasterAnimator) {
        this.owner = rasterAnimator;
    }

    @Override // androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationUpdateListener
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        RasterAnimator rasterAnimator = this.owner;
        rasterAnimator.currentX = value;
        PririTraAnimationCallback host = rasterAnimator.host;
        float currentY = rasterAnimator.currentY;
        FlashCardAnimationCtrl controller = (FlashCardAnimationCtrl) host.target;
        float scaleFactor = controller.animConfig.scaleFactor;
        // Example: scaleFactor 60 and value 30 give normalizedX 0.5; a scaleFactor of 0 would give
        // infinity or NaN.
        controller.normalizedX = value / scaleFactor;
        controller.normalizedY = currentY / scaleFactor;
    }
}
