/*
 * A posted task that requests one render from an AbstractGLRender; for any kind other than 3, run
 * does nothing.
 */
package oneshot.render;

import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;

/**
 * Asks a render for one more frame when run; kind tells what target is, and 3 is a GL render.
 */
public final class RenderRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RenderRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // target must be an AbstractGLRender for kind 3, or the cast throws.
        if (this.kind == 3) {
            ((AbstractGLRender) this.target).requestRending();
        }
    }
}
