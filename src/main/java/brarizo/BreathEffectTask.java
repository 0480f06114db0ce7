/*
 * Drives one step of a breathing light transition on a BreathInnerLightEffect, and type chooses
 * the step. During an animation, onAnimationUpdate interpolates the effect's alpha between two of
 * its levels. At the end, onAnimationEnd pins alpha to the final level, moves the effect's state
 * on and in most branches posts an event. Both handlers act only while the effect's state matches
 * the step, so a callback that arrives after the state has moved on leaves the effect untouched.
 * Types 0 and 1 check state 4, types 2 and 3 state 5 and types 4 and 5 state 2, and any other type
 * falls to each switch's default branch, which checks state 3.
 */
package brarizo;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;

import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;

import app.log.WallpaperUtils;

public final class BreathEffectTask implements AnimationUpdateCallback, AnimationCallback {
    /**
     * Final, so the same task always takes the same branch in both switches.
     */
    public final int type;
    public final BreathInnerLightEffect effect;

    public BreathEffectTask(BreathInnerLightEffect lightView, int type) {
        this.type = type;
        this.effect = lightView;
    }

    // AnimationUpdateCallback
    @Override
    public void onAnimationEnd() {
        switch (this.type) {
            case 1:
                BreathInnerLightEffect breathInnerLightEffect = this.effect;
                // The state check drops an end that arrives after something else changed the
                // state; state 4 is also the state the type 0 rise runs in.
                if (breathInnerLightEffect.state == 4) {
                    breathInnerLightEffect.setAlpha(breathInnerLightEffect.opacity);
                    breathInnerLightEffect.state = 3;
                    breathInnerLightEffect.postEvent(101);
                    return;
                }
                return;
            case 3:
                BreathInnerLightEffect breathInnerLightEffect3 = this.effect;
                if (breathInnerLightEffect3.state == 5) {
                    WallpaperUtils.logDebug("BreathSurfaceLightEffect", "[reset]");
                    // Returning to state 1 with alpha 0 leaves the effect fully hidden, the same
                    // level the type 2 fade reaches at progress 1.
                    breathInnerLightEffect3.state = 1;
                    breathInnerLightEffect3.setAlpha(0.0f);
                    return;
                }
                return;
            case 5:
                BreathInnerLightEffect breathInnerLightEffect5 = this.effect;
                // State 2 matches the type 4 rise from restAlpha; both rising paths end in state 3
                // and post the same event, 101.
                if (breathInnerLightEffect5.state == 2) {
                    breathInnerLightEffect5.setAlpha(breathInnerLightEffect5.opacity);
                    breathInnerLightEffect5.state = 3;
                    breathInnerLightEffect5.postEvent(101);
                    return;
                }
                return;
            default:
                BreathInnerLightEffect breathInnerLightEffect4 = this.effect;
                // Any unlisted type lands here; it completes the opacity-to-ambient fall of state
                // 3 by entering state 4 and posting 102.
                if (breathInnerLightEffect4.state == 3) {
                    breathInnerLightEffect4.setAlpha(breathInnerLightEffect4.ambientAlpha);
                    breathInnerLightEffect4.state = 4;
                    breathInnerLightEffect4.postEvent(102);
                    return;
                }
                return;
        }
    }

    // AnimationCallback
    @Override
    public void onAnimationUpdate(float progress) {
        switch (this.type) {
            case 0:
                BreathInnerLightEffect breathInnerLightEffect = this.effect;
                if (breathInnerLightEffect.state == 4) {
                    // Linear rise from ambientAlpha at progress 0 to opacity at progress 1; with
                    // opacity 1.0 and ambientAlpha 0.2, progress 0.5 gives 0.8 * 0.5 + 0.2 = 0.6.
                    breathInnerLightEffect.setAlpha(((breathInnerLightEffect.opacity - breathInnerLightEffect.ambientAlpha) * progress) + breathInnerLightEffect.ambientAlpha);
                    return;
                }
                return;
            case 2:
                BreathInnerLightEffect breathInnerLightEffect2 = this.effect;
                if (breathInnerLightEffect2.state == 5) {
                    // Fades from restAlpha down to 0; with restAlpha 0.4, progress 0.25 gives 0.75
                    // * 0.4 = 0.3.
                    breathInnerLightEffect2.setAlpha((1.0f - progress) * breathInnerLightEffect2.restAlpha);
                    return;
                }
                return;
            case 4:
                BreathInnerLightEffect breathInnerLightEffect4 = this.effect;
                if (breathInnerLightEffect4.state == 2) {
                    // Same linear form as type 0 but starting from restAlpha; restAlpha 0.4,
                    // opacity 1.0 and progress 0.5 give 0.7.
                    breathInnerLightEffect4.setAlpha(((breathInnerLightEffect4.opacity - breathInnerLightEffect4.restAlpha) * progress) + breathInnerLightEffect4.restAlpha);
                    return;
                }
                return;
            default:
                BreathInnerLightEffect breathInnerLightEffect3 = this.effect;
                if (breathInnerLightEffect3.state == 3) {
                    // Mirror of type 0, falling from opacity to ambientAlpha; opacity 1.0,
                    // ambientAlpha 0.2 and progress 0.25 give 1.0 - 0.2 = 0.8.
                    breathInnerLightEffect3.setAlpha(breathInnerLightEffect3.opacity - ((breathInnerLightEffect3.opacity - breathInnerLightEffect3.ambientAlpha) * progress));
                    return;
                }
                return;
        }
    }
}
