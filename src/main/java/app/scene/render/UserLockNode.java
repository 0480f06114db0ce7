/*
 * Draws one user lock image each render pass except pass 3, through an AlphaImageDrawer that is
 * created lazily and reused. setPass must supply a matrix stack before anything is drawn. Marking
 * the node dirty, or resizing the surface, discards the drawer so that a fresh one is built on the
 * next draw. userLockImage is assigned from outside; while it is null, drawing is skipped with a
 * warning.
 */
package app.scene.render;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import render.NodeConfig;
import app.gl.AlphaImageDrawer;
import app.math.MatrixStack;
import app.sticker.StickerRender;

public final class UserLockNode extends SceneNode {

    public GLImage userLockImage;
    public AlphaImageDrawer imageDrawer;
    public MatrixStack controller;
    public int surfaceWidth;
    public int surfaceHeight;

    public UserLockNode(StickerRender context, NodeConfig config) {
        super(context, config);
    }

    @Override
    public final void releaseTextures() {
        // Only drops references; unlike releaseGpu, it does not call release on the drawer.
        userLockImage = null;
        imageDrawer = null;
    }

    @Override
    public final void releaseGpu() {
        if (imageDrawer != null) {
            imageDrawer.release();
            imageDrawer = null;
        }
    }

    @Override
    public final void setPass(MatrixStack matrixStack) {
        super.setPass(matrixStack);
        this.controller = matrixStack;
    }

    @Override
    public final void onDrawBegin(int renderPass) {
        // Nothing is drawn until setPass has stored a matrix stack, and pass 3 is always skipped.
        if (controller == null || renderPass == 3) {
            return;
        }
        if (dirty) {
            imageDrawer = null;
            dirty = false;
        }
        GLImageRenderer context = this.context;
        int surfaceWidth = context.getSurfaceWidth();
        int surfaceHeight = context.getSurfaceHeight();
        // The cached size starts at 0, so the first real surface is recorded here; any later
        // resize releases the drawer so it is rebuilt below.
        if (this.surfaceWidth != surfaceWidth || this.surfaceHeight != surfaceHeight) {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
            releaseGpu();
        }
        GLImage image = userLockImage;
        if (image == null) {
            e_2.logWarn("UserLockNode", "[drawUserLock] userLock GLImage is null, skip");
            return;
        }
        if (imageDrawer == null) {
            imageDrawer = new AlphaImageDrawer(context, 0);
        }
        imageDrawer.draw(image, 1.0f, 0.0f);
    }
}
