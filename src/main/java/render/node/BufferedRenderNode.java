/*
 * Draws children into one of three downscaled Gaussian-blur buffers, chosen by frame index, and
 * then presents that buffer at the node's blur strength. drawBegin must run before the child
 * drawing and drawEnd after it, with the same frameIdx. Both do nothing when strength is zero or
 * below. Each slot records the surface size its buffer was built for, so a size change or the
 * dirty flag makes drawBegin rebuild that slot's buffer on demand.
 */
package render.node;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import effects.water.WaterLorraDexConfig;

import postprocessing.GaussianBlurEffect;

// ========== 缓冲渲染节点 ==========

/**
 * 三槽模糊缓冲节点。
 * drawBegin: 绑定模糊缓冲 → 清空；子绘制后 → drawEnd: 按强度输出模糊结果。
 */
public final class BufferedRenderNode extends SceneRenderNode {
    /**
     * frameIdx is 1-based, so frameIdx n uses slots[n-1]; dirty handling touches indices 0 to 2,
     * so the array needs at least three entries.
     */
    public FrameSlot[] slots;
    public int bufferFormat;

    public BufferedRenderNode(GLImageRenderer context, WaterLorraDexConfig config) {
        super(context, config );
    }

    @Override
    public void drawBegin(int frameIdx) {
        if (params.strength <= 0) return;
        FrameSlot[] slots = this.slots;

        // 处理 dirty（重建槽）
        if (dirty) {
            dirty = false;
            slots[0].buffer = null;
            slots[1].buffer = null;
            slots[2].buffer = null;
        }
        // 按 frameIdx 取对应槽的缓冲
        FrameSlot frameSlot = slots[frameIdx - 1];
        GaussianBlurEffect buffer = frameSlot.buffer;

        if (frameSlot.width != context.getSurfaceWidth() || frameSlot.height != context.getSurfaceHeight()) {
            frameSlot.width = context.getSurfaceWidth();
            frameSlot.height = context.getSurfaceHeight();
            if (buffer != null) {
                buffer.release();
                buffer = null;
                frameSlot.buffer = null;
            }
        }

        // 首次访问时初始化模糊缓冲
        if (buffer == null) {
            // Example: a 1080x2400 surface gives downscale 2, so the buffer is 1080/4 = 270 by
            // 2400/4 = 600. A 720-wide surface gives 360 by half its height. A bufferFormat of
            // zero or below falls back to 23.
            int downscale = context.getSurfaceWidth() > 720 ? 2 : 1;
            int format = bufferFormat <= 0 ? 23 : bufferFormat;
            buffer = new GaussianBlurEffect(format, context.getSurfaceWidth() / (downscale * 2), context.getSurfaceHeight() / (downscale * 2), context, false);
            frameSlot.buffer = buffer;
        }

        // 清空缓冲并绑定
        buffer.beginRender();

        // 背景透明清空模糊缓冲
        GLES20.glClearColor(0, 0, 0, 0);
        // Clearing to transparent black keeps this slot's content from an earlier frame out of the
        // new blur input.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

    }

    @Override
    public void drawEnd(int frameIdx) {
        // 按模糊强度输出当前槽的缓冲
        if (params.strength > 0) {
            FrameSlot frameSlot = slots[frameIdx - 1];
            GaussianBlurEffect buffer = frameSlot.buffer;
            // Relies on drawBegin having run with the same frameIdx while strength was above zero,
            // which is what leaves a buffer in the slot.
            buffer.setProgress(params.strength);
            buffer.present();
        }
    }

    @Override
    public void invalidate() {
    }

    /** 释放所有槽的模糊缓冲 */
    @Override
    public void release() {
        // Each released buffer is nulled, so a later drawBegin builds a new one even if the
        // surface size is unchanged.
        for (int i = 0; i < slots.length; i++) {
            FrameSlot fv = slots[i];
            if (fv.buffer != null) {
                fv.buffer.release();
                fv.buffer = null;
            }
        }
    }
}
