/*
 * Mutable holder for a renderer, its size, a readiness latch and x and y offsets, all set by
 * callers.
 */
package app.wallpaper;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.util.concurrent.CountDownLatch;

public final class RenderState {
    public GLImageRenderer mRenderer;
    public int mWidth = 0;
    public int mHeight = 0;
    public CountDownLatch mReadyLatch = null;
    public int mOffsetX = 0;
    public int mOffsetY = 0;
}
