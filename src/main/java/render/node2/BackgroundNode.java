/*
 * Turns the node's drawing into a blur pass while shiftX is positive. onBeforeDraw picks or builds
 * a blur effect and begins rendering into it, the node's content is drawn in between, and
 * onAfterDraw passes shiftX to the effect as progress and presents it. layerType 0 uses a Gaussian
 * blur effect and any other value a BlurEffect; each is built lazily and cached, and a set
 * initialized flag discards both so the next frame rebuilds them. onAfterDraw relies on
 * activeLayer, so both calls must see a positive shiftX in the same frame.
 */
package render.node2;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gl.BaseDrawer;
import postprocessing.BlurEffect;
import postprocessing.GaussianBlurEffect;
import postprocessing.ProgressEffect;

public final class BackgroundNode extends SceneNode {


    public ProgressEffect activeLayer;
    public GaussianBlurEffect layerA;
    public BlurEffect layerB;

    public BackgroundNode(BaseDrawer context, GLImageRenderer renderer, String name, NodeProperties tap, NodeProperties press, NodeProperties release) {
        super(context, renderer, name, tap, press, release);
    }

    public int layerType;

    public int quality;


    @Override
    public final void onBeforeDraw() {
        if (this.shiftX > 0f) {
            if (this.initialized) {
                this.initialized = false;
                this.activeLayer = null;
                this.layerA = null;
                this.layerB = null;
            }

            if (layerType == 0) {
                if (this.layerA == null) {
                    // Wide surfaces are halved once more: 1080 by 2400 gives downScale 2 and a 270
                    // by 600 Gaussian target, while 720 by 1600 gives downScale 1 and 360 by 800.
                    // A quality of zero or less falls back to radius 23.
                    int downScale = this.renderContext.getSurfaceWidth() > 720 ? 2 : 1;
                    int radius = this.quality > 0 ? this.quality : 23;
                    boolean enableBlend = this.visible;
                    int width = this.renderContext.getSurfaceWidth() / (2 * downScale);
                    int height = this.renderContext.getSurfaceHeight() / (2 * downScale);

                    this.layerA = new GaussianBlurEffect(radius, width, height, this.renderContext, enableBlend);
                }
                this.activeLayer = this.layerA;
            } else {
                if (this.layerB == null) {
                    int downScale = this.renderContext.getSurfaceWidth() > 720 ? 2 : 1;
                    // Same downScale rule without the extra halving, so 1080 by 2400 gives a 540
                    // by 1200 target; the fallback radius here is 30.
                    int radius = this.quality > 0 ? this.quality : 30;
                    boolean enableBlend = this.visible;
                    BlurEffect blurEffect = new BlurEffect(this.renderContext, this.renderContext.getSurfaceWidth() / downScale, this.renderContext.getSurfaceHeight() / downScale);
                    blurEffect.defaultRadius = radius;
                    blurEffect.useBlend = enableBlend;
                    this.layerB = blurEffect;
                }
                this.activeLayer = this.layerB;
            }


            // Following draws go into the effect until onAfterDraw
            this.activeLayer.beginRender();

            // A transparent clear makes the effect's target start empty each frame.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    @Override
    public final void setVisible(boolean value) {
        // Only stored; it is read as the blend flag when an effect is built, so changing it later
        // does not affect an effect already cached.
        this.visible = value;
    }

    @Override
    public final void onAfterDraw() {
        if (this.shiftX > 0f) {
            // The progress passed is the current shiftX, and it is set before present.
            this.activeLayer.setProgress(this.shiftX);
            this.activeLayer.present();
        }
    }

    @Override
    public final void onRelease() {
        this.activeLayer = null;
        if (this.layerA != null) {
            this.layerA.release();
            this.layerA = null;
        }
        if (this.layerB != null) {
            this.layerB.release();
            this.layerB = null;
        }
    }
}
