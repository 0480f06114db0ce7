/*
 * Reports the end of the external transform springs to the debug log and does nothing else. id
 * chooses the property named in the message, and the final value and the canceled flag are
 * appended. It holds no reference to the helper, so it cannot affect any animation state.
 */
package app.anim2;

import animation.spring.FloatAnimation;
import animation.spring.AnimationEndListener;
import app.anim.util.VAnimationLog;

public final class SpringEndLogger implements AnimationEndListener {
    // Selects which spring property (scaleX, scaleY, transX, transY) this listener reports.
    public final int id;

    public SpringEndLogger(
            int property) {
        this.id = property;
    }

    @Override // animation.spring.AnimationEndListener
    public final void onAnimationEnd(
            FloatAnimation animation2, boolean canceled, float value, float velocity) {
        // This mapping differs from the update and end handlers: 0 is ScaleX, 1 ScaleY, 2 TransX
        // and any other id TransY.
        switch (this.id) {
            case 0:
                // Velocity and the animation object are ignored; only value and canceled are
                // logged.
                VAnimationLog.debug(
                        "VLiquidSpringAnimationHelper",
                        "createViewExternalSpringAnimation: ScaleX onAnimationEnd, value="
                                + value
                                + ", canceled="
                                + canceled);
                return;
            case 1:
                VAnimationLog.debug(
                        "VLiquidSpringAnimationHelper",
                        "createViewExternalSpringAnimation: ScaleY onAnimationEnd, value="
                                + value
                                + ", canceled="
                                + canceled);
                return;
            case 2:
                VAnimationLog.debug(
                        "VLiquidSpringAnimationHelper",
                        "createViewExternalSpringAnimation: TransX onAnimationEnd, value="
                                + value
                                + ", canceled="
                                + canceled);
                return;
            default:
                VAnimationLog.debug(
                        "VLiquidSpringAnimationHelper",
                        "createViewExternalSpringAnimation: TransY onAnimationEnd, value="
                                + value
                                + ", canceled="
                                + canceled);
                return;
        }
    }
}
