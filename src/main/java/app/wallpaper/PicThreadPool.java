/*
 * Builds one shared executor for picture work at class load, with PoolSizeConfig.poolSize core
 * threads; threads beyond the core count start only once the 10-slot queue is full, and tasks
 * beyond 20 threads plus 10 queued are rejected by the default policy.
 */
package app.wallpaper;

import com.bumptech.glide.e_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public  abstract class PicThreadPool {
    public static final ThreadPoolExecutor executor;

    static {
        int poolSize = PoolSizeConfig.poolSize;

        // 核心线程数 poolSize，最大线程数 20，非核心线程超时时间 10 秒，任务队列容量 10
        ThreadPoolExecutor realExecutor = new ThreadPoolExecutor(poolSize, 20, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(10),
                new NamedThreadFactory(1));

        // With core timeout on, even core threads exit after 10 idle seconds, so the pool can
        // shrink to zero.
        realExecutor.allowCoreThreadTimeOut(true);
        executor = realExecutor;
        e_2.logDebug("ThreadPoolUtils" ,"THREAD_POOL_EXECUTOR_FOR_PIC init");
    }
}
