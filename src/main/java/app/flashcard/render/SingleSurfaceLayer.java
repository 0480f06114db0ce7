/*
 * Layer that draws its children into one off-screen GaussianBlurEffect and presents it blurred
 * with progress taken from state.scaleX. It is the single-target form of MultiSurfaceLayer. At a
 * progress of zero or below, both hooks do nothing. The effect is rebuilt when the node is dirty
 * or when the renderer size differs from surfaceWidth and surfaceHeight, which start at zero.
 * onPreDraw binds and clears the target before the children draw, and onPostDraw applies the
 * progress and presents.
 */
package app.flashcard.render;

import android.opengl.GLES20;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;
import postprocessing.GaussianBlurEffect;

public final class SingleSurfaceLayer extends LayerBase {
    /**
     * A value of zero or below means 23 is passed to GaussianBlurEffect.
     */
    public int glVersion = 0;
    public int surfaceHeight;
    /**
     * Holds the blur target. It is null until the first draw with a positive progress, and null
     * again after onRelease.
     */
    public GaussianBlurEffect surface2;
    public int surfaceWidth;

    public SingleSurfaceLayer(GLImageRenderer gLImageRenderer, HeartEffectConfig heartEffectConfig) {
        super(gLImageRenderer, heartEffectConfig);
    }

    @Override // app.flashcard.render.LayerNode
    public final void onPostDraw() {
        float progress = this.state.scaleX;
        if (progress > 0.0f) {
            GaussianBlurEffect gaussianBlurEffect = this.surface2;
            gaussianBlurEffect.setProgress(progress);
            gaussianBlurEffect.present();
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onPreDraw() {
        if (this.state.scaleX > 0.0f) {
            if (this.dirty) {
                this.dirty = false;
                // Only drops the reference, so the effect is recreated further down even when the
                // size is unchanged.
                this.surface2 = null;
            }
            int lastWidth = this.surfaceWidth;
            GLImageRenderer gLImageRenderer = this.surface;
            if (lastWidth != gLImageRenderer.getSurfaceWidth() || this.surfaceHeight != gLImageRenderer.getSurfaceHeight()) {
                this.surfaceWidth = gLImageRenderer.getSurfaceWidth();
                this.surfaceHeight = gLImageRenderer.getSurfaceHeight();
                GaussianBlurEffect gaussianBlurEffect = this.surface2;
                if (gaussianBlurEffect != null) {
                    gaussianBlurEffect.release();
                    this.surface2 = null;
                }
            }
            if (this.surface2 == null) {
                // The size rule is the same as in MultiSurfaceLayer. A 1440-wide surface gives
                // 1440/2/2 = 360, and a 700-wide surface gives 700/1/2 = 350.
                int divisor = gLImageRenderer.getSurfaceWidth() > 720 ? 2 : 1;
                int version = this.glVersion;
                if (version <= 0) {
                    version = 23;
                }
                this.surface2 = new GaussianBlurEffect(version, (gLImageRenderer.getSurfaceWidth() / divisor) / 2, (gLImageRenderer.getSurfaceHeight() / divisor) / 2, gLImageRenderer, false);
            }
            // Children drawn after this step go into the blur target, starting from transparent
            // black.
            this.surface2.beginRender();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onRelease() {
        // surfaceWidth and surfaceHeight are kept, so after a release the effect is rebuilt
        // through the null check rather than the size check.
        GaussianBlurEffect gaussianBlurEffect = this.surface2;
        if (gaussianBlurEffect != null) {
            gaussianBlurEffect.release();
            this.surface2 = null;
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onReset() {
    }
}
