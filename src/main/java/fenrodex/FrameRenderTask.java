package fenrodex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.concurrent.Callable;

/**
 * 帧渲染任务：把当前动画帧绘制到当前 Buffer，然后交换
 */
public final class FrameRenderTask implements Callable<Object> {
    public final StreamingFenroDex decoder;

    public FrameRenderTask(StreamingFenroDex decoder) {
        this.decoder = decoder;
    }

    @Override
    public final Object call() {
        // release captures the last frame and recycles the buffers under the render lock, and
        // stop() in release and reset runs under it too, so a frame is checked, cleared, drawn
        // and published while holding it.
        synchronized (decoder.lock) {
            // Renders only an animated image that is playing and whose buffers still exist.
            if (decoder.state != PlaybackState.PLAYING 
                || decoder.staticBitmap != null || decoder.frameBuffers == null || !decoder.isAnimated) {
                return null;
            }
            if (decoder.animatedDrawable == null) return null;

            // A slot is reused every other frame, so it still holds an older frame and is cleared
            // before drawing.
            int currentSlot = decoder.bufferIndex;
            Bitmap targetBitmap = decoder.frameBuffers[currentSlot];
            Canvas targetCanvas = decoder.frameCanvases[currentSlot];

            // 1. 清画布
            targetBitmap.eraseColor(Color.TRANSPARENT);

            // 2. 核心绘制
            decoder.animatedDrawable.draw(targetCanvas);

            // 3. 非循环播放且动画已结束时标记完成
            if (!decoder.isLooping && !decoder.animatedDrawable.isRunning()) {
                decoder.isFinished = true;
                decoder.state = PlaybackState.STOPPED;
            }

            // 4. 交换缓冲区，发布这一帧
            decoder.bufferIndex = 1 - currentSlot;
            decoder.lastFrame.set(targetBitmap);
            decoder.frameReady.set(true);
            decoder.hasNewFrame = true;
        }
        return null;
    }
}
