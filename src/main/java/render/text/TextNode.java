/*
 * Manages the text image's lifecycle. setTextures swaps in new images and sets initialized. The
 * next onBeforeDraw then loads the shown texture, sets its size, creates the drawer if needed and
 * clears the flag. Every draw blends the image over what is below with standard alpha. onRelease
 * unbinds and frees the shown texture and drops the drawer, and onInit frees the shown texture.
 */
package render.text;

import android.opengl.GLES20;

import app.gl.AlphaImageDrawer;
import app.gl.BaseDrawer;
import app.gl2.GlUtil;

import com.vivo.livewallpaper.box.wallpaper.priritra.bean.PririTraConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import render.node2.NodeProperties;
import render.node2.SceneNode;

import texture.AstcTexture;

/**
 * Scene node of the clock text of a depth (PririTra) wallpaper. It shows the text image
 * (textTexture, or the scene's own mainTexture until one is set) at textImgWidth x textImgHeight,
 * blended over what is below; the style, colour type and colours come from the wallpaper's
 * configuration.
 */
public final class TextNode extends SceneNode {
    public int colorType;
    public int pririTraType;
    public int styleId;
    public int textureId;
    public int imageWidth;
    public int imageHeight;
    public int resId;
    public int textImgWidth;
    public int textImgHeight;
    public int colorIndex;
    public float[] primaryColor;
    public float[] secondaryColor;
    public AstcTexture mainTexture;
    /** The text image; texture is the same image under its other name. */
    public AstcTexture textTexture;
    public AstcTexture texture;
    public AstcTexture bgTexture;
    public int shaderHandle;
    public GlUtil gl;
    public AlphaImageDrawer drawer;

    public TextNode(BaseDrawer owner, GLImageRenderer renderContext, String name, NodeProperties stateAod, NodeProperties stateLock, NodeProperties stateHome) {
        super(owner, renderContext, name, stateAod, stateLock, stateHome);
    }

    /** Builds the drawer of the text image and returns its GL program. */
    public int buildShader() {
        // Unlike the drawer made in onBeforeDraw, this one's program is built immediately through
        // initProgram, so the returned handle is usable at once.
        this.drawer = new AlphaImageDrawer(this.renderContext, 0);
        this.drawer.initProgram();
        return this.drawer.program;
    }

    /** Takes the text image (and the background it was cut for) from the wallpaper's style. */
    public void setTextures(AstcTexture text, AstcTexture background, PririTraConfigure config) {
        // The old text image is released only when a different object arrives; passing the same
        // instance again keeps it alive.
        if (this.textTexture != null && this.textTexture != text) {
            this.textTexture.release();
        }
        this.textTexture = text;
        // Both fields point at one object, so releasing through either frees the same image.
        this.texture = text;
        this.bgTexture = background;
        // A null config throws NullPointerException here, after the textures have already been
        // swapped.
        this.colorType = config.colorType;
        this.styleId = config.styleId;
        this.pririTraType = config.pririTraType;
        // Loaded on the GL thread before the next draw.
        this.initialized = true;
    }

    public void applyTextures(AstcTexture text, AstcTexture background, PririTraConfigure config) {
        setTextures(text, background, config);
    }

    private AstcTexture shown() {
        // mainTexture is used only while no text image is set; for example, before the first
        // setTextures the scene's main texture is drawn.
        return this.textTexture != null ? this.textTexture : this.mainTexture;
    }

    @Override
    public void onInit() {
        // Freeing here means the image draws again only after initialized is set and the load in
        // onBeforeDraw has run.
        AstcTexture shown = shown();
        if (shown != null) {
            shown.release();
        }
    }

    @Override
    public void onBeforeDraw() {
        AstcTexture shown = shown();
        // The load runs once per setTextures: the flag is cleared afterwards, so later frames only
        // draw.
        if (this.initialized) {
            if (shown != null) {
                shown.load(this.renderContext);
                // The text size applies only to the text image, and only when textImgWidth is
                // positive. For example, textImgWidth 0 falls back to imageWidth x imageHeight.
                if (shown == this.textTexture && this.textImgWidth > 0) {
                    shown.setSize(this.textImgWidth, this.textImgHeight);
                } else {
                    shown.setSize(this.imageWidth, this.imageHeight);
                }
                this.textureId = shown.textureId;
            }
            // The drawer is created here only if none exists, so one from buildShader is kept.
            if (this.drawer == null) {
                this.drawer = new AlphaImageDrawer(this.renderContext, 0);
            }
            this.initialized = false;
        }
        // Draws only when the texture holds an image. Blending is enabled just for this call and
        // disabled afterwards, so later nodes start without it.
        if (shown != null && shown.image != null && this.drawer != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source-over alpha: the result is src·a + dst·(1−a). For example, black text at alpha
            // 0.25 over white gives 0.75.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            this.drawer.draw(shown.image, this.skew, this.shiftY);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    public void onRelease() {
        AstcTexture shown = shown();
        if (shown != null) {
            // The texture is unbound before it is released, so it is no longer bound when freed.
            shown.unbind();
            shown.release();
        }
        // After this, nothing draws until a setTextures sets initialized, because only that branch
        // creates a new drawer and reloads the texture.
        if (this.drawer != null) {
            this.drawer.release();
            this.drawer = null;
        }
    }
}
