/*
 * Applies each animation value to a ShutterGlowEffect as the change since the previous value,
 * which is stored in a shared one-element array. Mode 0 lowers highlightAlpha toward a floor of
 * 0.5, and all other modes raise it to at most 1.0. Each mode then updates the glow node's radius
 * and paint alpha and the flow shader's alpha.
 */
package app.render.callback;

import animation.AnimationUpdateCallback;
import com.vivo.fastrenderengine.shape.ShutterGlowEffect;

public final class ScaleUpdateCallback implements AnimationUpdateCallback {

    public final int mode;
    public final ShutterGlowEffect owner;

    public final float[] lastValue;

    public ScaleUpdateCallback(ShutterGlowEffect owner, float[] lastValue, int type) {
        this.mode = type;
        this.owner = owner;
        this.lastValue = lastValue;
    }

    @Override
    public void onAnimationUpdate(float value) {
        switch (mode) {
            case 0:
                owner.glowProgress = Math.max(0.0f, owner.glowProgress - ((value - lastValue[0]) * 0));

                // The delta is scaled by shineFactor. For example, value 0.6 after 0.4 with factor
                // 1 lowers 0.9 to 0.7.
                owner.highlightAlpha = Math.max(0.5f, owner.highlightAlpha - ((value - lastValue[0]) * owner.shineFactor));
                // Saved after use, so the next frame applies only its own increment; the first
                // frame of a run measures from whatever the array held.
                lastValue[0] = value;

                float ppx = owner.glowProgress;
                owner.glowNode.setRadius(ppx);
                // Paint alpha is on a 0 to 255 scale: blendRatio 1 with highlight 0.5 gives 127
                // after truncation.
                owner.glowNode.paint.setAlpha((int) (owner.blendRatio * owner.highlightAlpha * 255.0f));

                owner.flowShader.setAlpha(owner.highlightAlpha * owner.glowAlpha);
                break;
            default:
                owner.glowProgress = Math.min(0.0f, owner.glowProgress + ((value - lastValue[0]) * 0));
                // Same delta as mode 0 but added, so a growing value brightens the highlight up to
                // 1.0.
                owner.highlightAlpha = Math.min(1.0f, owner.highlightAlpha + ((value - lastValue[0]) * owner.shineFactor));
                lastValue[0] = value;

                ppx = owner.glowProgress;
                owner.glowNode.setRadius(ppx);
                owner.glowNode.paint.setAlpha((int) (owner.blendRatio * owner.highlightAlpha * 255.0f));
                owner.flowShader.setAlpha(owner.highlightAlpha * owner.glowAlpha);
                break;
        }
    }
}
