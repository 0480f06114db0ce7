/*
 * Decodes WebP bytes with ImageDecoder into one of two forms. A still image becomes a copied
 * static bitmap. An animation becomes an AnimatedImageDrawable plus two ARGB bitmaps with
 * canvases, which FrameRenderTask draws into in turn. initDecoder must run first: it fills in the
 * size, isAnimated and the buffers, and points lastFrame at the first buffer or at the static
 * copy. The render path and release share lock, so buffers are recycled only while no frame is
 * being drawn. release keeps the last shown frame as a static copy, and reset only stops playback.
 */
package fenrodex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

import log.LogFormatter;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 流式 WebP 解码器
 * 使用 ImageDecoder 解码：
 * 动态图：AnimatedImageDrawable 交替绘制到双 Buffer，最新一帧存于 lastFrame
 * 静态图：拷贝为 staticBitmap
 */
public final class StreamingFenroDex {
    /**
     * webp 数据
     */
    public byte[] data;
    /**
     * 目标宽度上限，大于 0 时按比例缩小解码尺寸
     */
    public final int sampleSize;

    //播放状态: IDLE -> PLAYING -> STOPPED
    public volatile PlaybackState state = PlaybackState.IDLE;
    // 画面尺寸
    public int width;
    public int height;
    // 是否为动态图
    public boolean isAnimated = false;
    // 循环播放
    public boolean isLooping = true;
    // ==================== 静态图相关 ====================
    public Bitmap staticBitmap;
    // ==================== 动态图相关 ====================
    public AnimatedImageDrawable animatedDrawable;
    // 双 Buffer：交替绘制
    public Bitmap[] frameBuffers; // 双 Bitmap 缓冲区
    public volatile int bufferIndex = 0; // 当前 slot (0 或 1)
    public Canvas[] frameCanvases; // 双 Canvas
    // ==================== 帧缓冲 ====================
    public final AtomicReference<Bitmap> lastFrame = new AtomicReference<>();
    public final AtomicBoolean frameReady = new AtomicBoolean(false);
    public final Object lock = new Object();
    // 播放完成标志
    public volatile boolean isFinished = false;
    // 新帧标志（线程间可见）
    public volatile boolean hasNewFrame = false;

    public StreamingFenroDex(byte[] data) {
        this.data = data;
        // Math.max(0, 0) is always 0, so TargetSizeListener never sets a target size and images
        // decode at their full header size.
        this.sampleSize = Math.max(0, 0);
    }

    public final boolean initDecoder() {
        // Null or empty input fails before ImageDecoder is asked for a source, and no field is
        // touched.
        if (data == null || data.length == 0) {
            e_2.logError("StreamingFenroDex", "init: data empty");
            return false;
        }
        try {
            // The header listener runs before any pixels are decoded, which is the only point
            // where a smaller target size could still be applied.
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)), new TargetSizeListener(this));

            if (drawable instanceof AnimatedImageDrawable) {
                animatedDrawable = (AnimatedImageDrawable) drawable;
                // A repeat count of 0 plays the animation once, so the render task can see
                // isRunning() turn false and mark the decoder finished and STOPPED.
                animatedDrawable.setRepeatCount(isLooping ? AnimatedImageDrawable.REPEAT_INFINITE : 0);
                width = animatedDrawable.getIntrinsicWidth();
                height = animatedDrawable.getIntrinsicHeight();
                isAnimated = true;
                // Bounds equal to the intrinsic size make draw() cover exactly one buffer.
                animatedDrawable.setBounds(0, 0, width, height);

                // 初始化双 Buffer
                frameBuffers = new Bitmap[]{Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)};
                // Slot i of frameCanvases draws into frameBuffers[i]; the render task relies on
                // this pairing when it picks both arrays by bufferIndex.
                frameCanvases = new Canvas[]{new Canvas(frameBuffers[0]), new Canvas(frameBuffers[1])};
                // lastFrame is non-null from the start, although buffer 0 stays blank until the
                // first render.
                lastFrame.set(frameBuffers[0]);
                isFinished = false;
                e_2.logInfo("StreamingFenroDex", "init OK (AnimatedImageDrawable): " + width + "x" + height);
                return true;
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                staticBitmap = bd.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                width = staticBitmap.getWidth();
                height = staticBitmap.getHeight();
                isAnimated = false;
                lastFrame.set(staticBitmap);
                // A still image publishes its only frame at once through hasNewFrame; frameReady
                // is not set on this path.
                hasNewFrame = true;
                e_2.logInfo("StreamingFenroDex", "init OK (static WebP): " + width + "x" + height);
                return true;
            }
            // Any other drawable type counts as a failure and is not logged.
            return false;
        } catch (Exception e) {
            LogFormatter.logException(e, new StringBuilder("init: ImageDecoder failed: "), "StreamingFenroDex");
            return false;
        }
    }

    /**
     * 释放解码器
     */
    public final void release() {
        // If no static bitmap exists yet, the frame held in lastFrame is copied before its buffer
        // is recycled, so lastFrame stays drawable afterwards; for still images staticBitmap
        // already exists and nothing is copied.
        synchronized (lock) {
            Bitmap currentLast = lastFrame.get();
            if (staticBitmap == null && currentLast != null && !currentLast.isRecycled()) {
                staticBitmap = currentLast.copy(Bitmap.Config.ARGB_8888, false);
                lastFrame.set(staticBitmap);
                e_2.logDebug("StreamingFenroDex", "Last frame captured as staticBitmap");
            }
            // 回收双Buffer。 在渲染锁内回收，渲染任务不会再绘制到已回收的 Buffer
            if (frameBuffers != null) {
                for (Bitmap b : frameBuffers) {
                    if (b != null && !b.isRecycled()) b.recycle();
                }
                // With the arrays null, the render task returns early, because it checks
                // frameBuffers under the same lock.
                frameBuffers = null;
                frameCanvases = null;
                e_2.logDebug("StreamingFenroDex", "Double-buffer released");
            }
        }
        if (isAnimated && animatedDrawable != null) {
            synchronized (lock){
            // stop() runs under the lock so that it cannot overlap a draw in progress.
            animatedDrawable.stop();
            }
            animatedDrawable = null;
        }
        isFinished = false;
        // State ends as STOPPED in every case. A second call finds staticBitmap set and both the
        // buffers and the drawable null, so it only resets the flags.
        state = PlaybackState.STOPPED;
        e_2.logDebug("StreamingFenroDex", "Animation buffers fully released");
    }

    /**
     * 重置状态以便重新播放
     */
    public final void reset() {

        // The flags are reset before the early return, so still images and released decoders also
        // return to IDLE.
        state = PlaybackState.IDLE;
        frameReady.set(false);
        isFinished = false;
        if (!isAnimated || animatedDrawable == null) return;
        synchronized (lock) {
            // The buffers stay allocated; the render task draws only in PLAYING, which this method
            // has just left.
            animatedDrawable.stop();
        }
    }
}
