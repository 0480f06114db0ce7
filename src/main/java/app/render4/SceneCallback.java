/*
 * AnimationCallback that schedules follow-up rendering on a PririTraRender when a scene transition
 * ends, by the action code SceneActionRunnable passes in. Codes 0 and 3 render at once and refresh
 * after 1000 ms. Code 1 renders at once, code 2 renders after 500 ms, and any other code renders
 * at once only for a full AOD type.
 */
package app.render4;

import animation.AnimationCallback;
import app.wallpaper.AodUtils;

public final class SceneCallback implements AnimationCallback {
    public final int action;
    public final PririTraRender scene;

    public SceneCallback(PririTraRender pririTraRender, int action) {
        this.action = action;
        this.scene = pririTraRender;
    }

    @Override
    public final void onAnimationEnd() {
        switch (this.action) {
            case 0: {
                PririTraRender render = this.scene;
                render.postRenderDelayed(0L);
                render.postDelayedRefresh(1000L);
                return;
            }
            case 1:
                this.scene.postRenderDelayed(0L);
                return;
            case 2:
                this.scene.postRenderDelayed(500L);
                return;
            case 3: {
                PririTraRender render = this.scene;
                render.postRenderDelayed(0L);
                render.postDelayedRefresh(1000L);
                return;
            }
            default: {
                PririTraRender render = this.scene;
                // Other AOD types schedule nothing when the animation ends.
                if (AodUtils.isFullAodType(render.mKeyguardToAodType)) {
                    render.postRenderDelayed(0L);
                    return;
                }
                return;
            }
        }
    }
}
