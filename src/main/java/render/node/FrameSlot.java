/*
 * Blur buffer of one slot and the surface size it was built for.
 */
package render.node;

import postprocessing.GaussianBlurEffect;

/** 单个帧槽：模糊缓冲及其对应的 surface 尺寸 */
public final class FrameSlot {
    public GaussianBlurEffect buffer;
    public int width, height;
}
