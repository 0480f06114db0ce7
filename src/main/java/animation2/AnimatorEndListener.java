/*
 * Logs animator lifecycle events under the AnimationUpdateCtrl tag, with kind choosing which
 * events are logged. Start and end are logged for every kind except 1. Pause and cancel are logged
 * only for kinds 0, 2, 3 and 4; for other kinds they go to the adapter's default.
 * FrameAnimationLoop uses kind 0, so all four of its events are logged.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bumptech.glide.e_2;
import drawable.anim.AnimatedDrawable;

/**
 * 动画生命周期监听器，按类型输出动画状态日志。
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    /**
     * Chosen once at construction; each callback switches on it to decide whether to log or defer.
     */
    public final int kind;

    public AnimatorEndListener(int kind) {
        super();
        this.kind = kind;
    }

    public AnimatorEndListener(AnimatedDrawable drawable) {
        super();
        this.kind = 1;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 1:
                throw null;
            default:
                e_2.logInfo("AnimationUpdateCtrl", "onAnimationEnd");
                break;
        }
    }

    @Override
    public void onAnimationPause(Animator animator) {
        switch (kind) {
            case 0:
            case 2:
            case 3:
            case 4:
                e_2.logInfo("AnimationUpdateCtrl", "onAnimationPause");
                break;
            // For other kinds the call goes to AnimatorListenerAdapter, whose default
            // implementation does nothing.
            default:
                super.onAnimationPause(animator);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 1:
                throw null;
            default:
                e_2.logInfo("AnimationUpdateCtrl", "onAnimationStart");
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 0:
            case 2:
            case 3:
            case 4:
                e_2.logInfo("AnimationUpdateCtrl", "onAnimationCancel");
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }
}
