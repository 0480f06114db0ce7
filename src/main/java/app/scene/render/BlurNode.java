/*
 * Blurs whatever its child nodes draw. onDrawBegin makes sure a GaussianBlurEffect exists for the
 * current pass and surface size, starts rendering into it and clears it to transparent black.
 * SceneNode.draw then runs the children, and onDrawEnd applies the radius as progress and presents
 * the result. Effects are cached per pass and rebuilt when the node is dirty or the surface size
 * changes. Pass 3, or a radius of zero or less, bypasses the effect entirely.
 */
package app.scene.render;

import android.opengl.GLES20;

import com.bumptech.glide.e_2;
import app.sticker.StickerRender;
import render.NodeConfig;
import postprocessing.GaussianBlurEffect;
import render.node.FrameSlot;

public final class BlurNode extends SceneNode {
    public final int defaultRadius;
    /**
     * Blur strength passed to setProgress in onDrawEnd; the default of 0 keeps the blur off until
     * the field is raised.
     */
    public float radius = 0.0f;
    /**
     * Three slots indexed by pass - 1, each remembering the size its effect was built for; width
     * and height start at 0 so the first qualifying frame builds an effect.
     */
    public final FrameSlot[] targets;

    public BlurNode(StickerRender r, NodeConfig g) {
        super(r, g);
        defaultRadius = 25;
        FrameSlot[] slotArr = new FrameSlot[3];
        targets = slotArr;
        int i = 0;
        while (true) {
            FrameSlot[] slotArr2 = targets;
            if (i < slotArr2.length) {
                FrameSlot slot = new FrameSlot();
                slot.width = 0;
                slot.height = 0;
                slotArr2[i] = slot;
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final void onDrawBegin(int pass) {
        if (pass == 3 || radius <= 0.0f) {
            return;
        }
        FrameSlot[] slotArr = targets;
        // After invalidation the cached effect references are dropped so new effects are built
        // below.
        if (dirty) {
            dirty = false;
            for (FrameSlot frameSlot : slotArr) {
                frameSlot.buffer = null;
            }
        }
        // One blur target per surface type.
        FrameSlot slot = slotArr[pass - 1];
        StickerRender stickerRender = context;
        // A size change releases the old effect so it is rebuilt at the new resolution.
        if (slot.width != stickerRender.getSurfaceWidth() || slot.height != stickerRender.getSurfaceHeight()) {
            slot.width = stickerRender.getSurfaceWidth();
            slot.height = stickerRender.getSurfaceHeight();
            GaussianBlurEffect gaussianBlurEffect = slot.buffer;
            if (gaussianBlurEffect != null) {
                gaussianBlurEffect.release();
                slot.buffer = null;
            }
        }
        if (slot.buffer == null) {
            StringBuilder append = new StringBuilder().append("onDrawFrameBegin: create VivoGaussBlurPostProcessing for surfaceType=");

            append.append(pass);
            e_2.logInfo("StickerBlurDepthNode", append.toString());
            // Larger surfaces are blurred at a smaller scale.
            int scale = stickerRender.getSurfaceWidth() > 720 ? 2 : 1;

            int blurRadius = defaultRadius;
            if (blurRadius <= 0) {
                blurRadius = 23;
            }
            // The effect works at a fraction of the surface: a 1080x2400 surface gets scale 2 and
            // a 270x600 target, while a 720x1280 one keeps scale 1 and gets a 360x640 target.
            slot.buffer = new GaussianBlurEffect(blurRadius, stickerRender.getSurfaceWidth() / (scale * 2), stickerRender.getSurfaceHeight() / (scale * 2), stickerRender, false);
        }
        slot.buffer.beginRender();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public final void onDrawEnd(int pass) {
        if (pass == 3 || radius <= 0.0f) {
            return;
        }
        // The same slot chosen in onDrawBegin is presented here, so both hooks must see the same
        // pass value.
        FrameSlot slot = targets[pass - 1];
        if (slot.buffer != null) {
            slot.buffer.setProgress(radius);
            slot.buffer.present();
        }
    }

    @Override
    public final void releaseTextures() {
        for (FrameSlot frameSlot : targets) {
            frameSlot.buffer = null;
        }
    }

    @Override
    public final void releaseGpu() {
        for (FrameSlot frameSlot : targets) {
            GaussianBlurEffect gaussianBlurEffect = frameSlot.buffer;
            if (gaussianBlurEffect != null) {
                gaussianBlurEffect.release();
                frameSlot.buffer = null;
            }
        }
    }
}
