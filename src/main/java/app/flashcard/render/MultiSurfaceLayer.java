/*
 * Layer that draws its children into an off-screen GaussianBlurEffect target and then presents it
 * blurred. The blur progress is state.scaleX; at zero or below, neither hook does anything and the
 * children draw to whatever target is current. Three FrameSlot entries are kept, and
 * config.surfaceType (1 to 3) selects the one in use. The selected slot's effect is rebuilt when
 * the node is dirty or when the renderer size differs from the size stored in that slot. onPreDraw
 * binds and clears the target before the children draw, and onPostDraw sets the progress and
 * presents.
 */
package app.flashcard.render;

import android.opengl.GLES20;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;
import postprocessing.GaussianBlurEffect;
import render.node.FrameSlot;

public final class MultiSurfaceLayer extends LayerBase {
    /**
     * Must be assigned before the first draw, with at least three slots, because the dirty step
     * indexes 0 to 2. A null array also makes onRelease throw.
     */
    public FrameSlot[] surfaces = null;
    /**
     * A value of zero or below makes 23 be passed to GaussianBlurEffect instead.
     */
    public int glVersion = 0;

    public MultiSurfaceLayer(GLImageRenderer gLImageRenderer, HeartEffectConfig heartEffectConfig) {
        super(gLImageRenderer, heartEffectConfig);
    }

    @Override // app.flashcard.render.LayerNode
    public final void onPostDraw() {
        // The same scaleX test as in onPreDraw, so present runs only when beginRender ran for this
        // frame.
        float progress = this.state.scaleX;
        if (progress > 0.0f) {
            FrameSlot[] frameSlotArr = this.surfaces;
            // surfaceType is 1-based: a value of 2 selects surfaces[1].
            FrameSlot frameSlot = frameSlotArr[this.config.surfaceType - 1];
            GaussianBlurEffect gaussianBlurEffect = frameSlot.buffer;
            gaussianBlurEffect.setProgress(progress);
            gaussianBlurEffect.present();
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onPreDraw() {
        FrameSlot[] frameSlotArr = this.surfaces;
        if (this.state.scaleX > 0.0f) {
            if (this.dirty) {
                this.dirty = false;
                // Forgets all three effects, not only the selected one, so each slot rebuilds its
                // effect the next time it is used.
                frameSlotArr[0].buffer = null;
                frameSlotArr[1].buffer = null;
                frameSlotArr[2].buffer = null;
            }
            FrameSlot frameSlot = frameSlotArr[this.config.surfaceType - 1];
            int slotWidth = frameSlot.width;
            GLImageRenderer gLImageRenderer = this.surface;
            // The size is tracked per slot, so switching surfaceType compares against the size
            // that slot last saw.
            if (slotWidth != gLImageRenderer.getSurfaceWidth() || frameSlot.height != gLImageRenderer.getSurfaceHeight()) {
                frameSlot.width = gLImageRenderer.getSurfaceWidth();
                frameSlot.height = gLImageRenderer.getSurfaceHeight();
                GaussianBlurEffect gaussianBlurEffect = frameSlot.buffer;
                if (gaussianBlurEffect != null) {
                    gaussianBlurEffect.release();
                    frameSlot.buffer = null;
                }
            }
            if (frameSlot.buffer == null) {
                // The target is a quarter of the surface per side when the surface is wider than
                // 720, and half otherwise. For example, 1080×2340 gives 1080/2/2 = 270 by 2340/2/2
                // = 585, and 720×1600 gives 360×800.
                int divisor = gLImageRenderer.getSurfaceWidth() > 720 ? 2 : 1;
                int version = this.glVersion;
                if (version <= 0) {
                    version = 23;
                }
                frameSlot.buffer = new GaussianBlurEffect(version, (gLImageRenderer.getSurfaceWidth() / divisor) / 2, (gLImageRenderer.getSurfaceHeight() / divisor) / 2, gLImageRenderer, false);
            }
            // Children draw into this target, cleared here to transparent black.
            frameSlot.buffer.beginRender();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onRelease() {
        // Releases the effect in every slot, not just the selected one, and leaves the stored slot
        // sizes unchanged.
        int i = 0;
        while (true) {
            FrameSlot[] frameSlotArr = this.surfaces;
            if (i < frameSlotArr.length) {
                FrameSlot frameSlot = frameSlotArr[i];
                GaussianBlurEffect gaussianBlurEffect = frameSlot.buffer;
                if (gaussianBlurEffect != null) {
                    gaussianBlurEffect.release();
                    frameSlot.buffer = null;
                }
                i++;
            } else {
                return;
            }
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onReset() {
    }
}
