/*
 * Drives a TrackLightEffect's alpha from animation progress. Mode 0 fades in over 350 ms, mode 1
 * fades out over 1000 ms, and mode 3 and all other modes only release. Mode 2 also stops the owner
 * at animation end.
 */
package app.render.callback;

import animation.AnimationCallback;
import app.anim.listener.ProgressListener;
import com.vivo.fastrenderengine.shape.TrackLightEffect;

public final class ScaleAnimationCallback implements ProgressListener, AnimationCallback {
    public final int mode;

    public final TrackLightEffect owner;

    public ScaleAnimationCallback(TrackLightEffect owner, int type) {
        this.mode = type;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        switch (mode) {
            case 2:
                owner.stop();
                break;
        }
    }

    @Override
    public void onProgress(float value, int elapsedMillis) {
        switch (mode) {
            case 0:
                // Alpha 0.5 plus a 175 ms step reaches 1.0 and stays capped there.
                owner.alpha = Math.min(1.0f, owner.alpha + (float) elapsedMillis / 350f);
                owner.setAlpha(owner.alpha);
                owner.release();
                return;
            case 1:
                owner.alpha = Math.max(0.0f, owner.alpha - (float) elapsedMillis / 1000f);
                owner.setAlpha(owner.alpha);
                owner.release();
                // Uses break instead of return, with the same effect because nothing follows the
                // switch.
                break;
            case 3:
                owner.release();
                return;
            default:
                owner.release();
                return;
        }
    }
}
