/*
 * Computes a shared core thread count from the processor count, for example 4 processors give
 * 4*2-1=7, 1 gives 2 and 16 give 8.
 */
package app.wallpaper;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class PoolSizeConfig {
    /**
     * 线程池核心线程数：CPU核心数*2-1，限制在 2 到 8 之间
     */
    public static final int poolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors()*2-1, 8));

    static {
        // 创建容量为 128 的队列
        new LinkedBlockingQueue<>(128);
    }
}
