/*
 * Advances particle emitters on a keyboard surface light effect. Mode 0 drives the input box
 * emitter from wall-clock time, any other mode drives the scan emitter from animation progress,
 * and the end callback resets the scan emitter in every mode.
 */
package light.effect;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import com.vivo.fastrenderengine.lighteffect.KeyboardSurfaceLightEffect;
import app.drawable.ParticleEmitter;

public final class ElapsedTimeCallbacks implements
        AnimationUpdateCallback, AnimationCallback {

    public final int mode;
    public final KeyboardSurfaceLightEffect effect;

    public ElapsedTimeCallbacks(KeyboardSurfaceLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        switch (this.mode) {
            case 0: {
                KeyboardSurfaceLightEffect effect = this.effect;
                ParticleEmitter emitter = effect.inputBoxParticleEmitter;
                if (emitter != null) {
                    // driven by wall-clock time since the first frame, not by progress
                    long currentTimeMillis = System.currentTimeMillis();
                    // A zero start time marks the first frame. The start is recorded there so that
                    // elapsed time begins at 0, and it stays set for later frames of the same
                    // effect.
                    if (effect.inputBoxStartTime == 0L) {
                        effect.inputBoxStartTime = currentTimeMillis;
                    }
                    emitter.updateTime(currentTimeMillis - effect.inputBoxStartTime);
                }
                break;
            }
            default: {
                ParticleEmitter emitter = this.effect.scanParticleEmitter;
                if (emitter != null) {
                    // Maps progress to a time from 0 to 3000, e.g. 1500 at progress 0.5; the cast
                    // truncates fractions.
                    emitter.updateTime((long) (progress * 3000.0F));
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        ParticleEmitter emitter = this.effect.scanParticleEmitter;
        if (emitter != null) {
            emitter.reset();
        }
    }
}
