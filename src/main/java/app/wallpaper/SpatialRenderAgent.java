/*
 * Process-wide singleton that runs a one-shot, delayed pause task on a single background timer
 * thread. updateSpatialByDeviceState maps device-state codes to three actions. One group starts a
 * 60 s countdown unless one is already pending, 1006 restarts it only while paused is set, and
 * another group cancels it. The countdown reuses the same pauseRunnable on executor. paused,
 * pauseTask and released are volatile fields shared between callers and the timer thread, and the
 * start, restart and cancel paths lock on this.
 */
package app.wallpaper;

import com.bumptech.glide.e_2;

import app.task.DispatchRunnable;
import log.LogFormatter;

import com.vivo.render3d.player.SpatialPhotoPlayer;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SpatialRenderAgent {

    private static final String TAG = "SpatialRenderAgent";
    private static final long PAUSE_DELAY_MS = 60000L;

    public static final Object lock = new Object();
    /**
     * Double-checked locking: volatile makes other threads see a fully constructed instance.
     */
    public static volatile SpatialRenderAgent instance;

    /** 后台定时线程，所有调度共用 */
    public final ScheduledThreadPoolExecutor executor;

    public SpatialPhotoPlayer player;

    /** 是否处于暂停倒计时中 */
    public volatile boolean paused = false;

    public volatile boolean released = false;

    /** 延迟暂停任务（可主动 cancel） */
    public volatile ScheduledFuture pauseTask;

    /** 延迟暂停任务体（复用同一个实例） */
    public final DispatchRunnable pauseRunnable = new DispatchRunnable(23, this);

    public SpatialRenderAgent() {
        // One core thread. allowCoreThreadTimeOut lets it exit after 60 s idle, and the
        // remove-on-cancel policy drops cancelled countdowns from the queue immediately.
        executor = new ScheduledThreadPoolExecutor(
                1, new NamedThreadFactory(0));
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        executor.setRemoveOnCancelPolicy(true);
    }

    public static SpatialRenderAgent getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SpatialRenderAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 取消暂停倒计时
     */
    public final synchronized void cancelPauseTask() {
        e_2.logDebug(TAG, "cancelPauseTask is HIT");
        paused = false;
        Future task = pauseTask;
        if (task != null) {
            // cancel(false) lets a pause that is already running finish instead of interrupting
            // it.
            task.cancel(false);
            pauseTask = null;
        }
    }

    /**
     * 调度 PAUSE_DELAY_MS 后执行 #pauseRunnable，先取消已有未完成任务；已释放时跳过。
     */
    public final void schedulePauseTask() {
        // After release or shutdown no new countdown is scheduled, and the existing pauseTask is
        // left as it is.
        if (released || executor.isShutdown()) {
            e_2.logDebug(TAG, "schedulePauseTask skip, agent released");
            return;
        }
        // Any earlier countdown is cancelled first, so each call restarts the full 60 s.
        Future task = pauseTask;
        if (task != null) {
            task.cancel(false);
            pauseTask = null;
        }
        try {
            pauseTask = executor.schedule(pauseRunnable, PAUSE_DELAY_MS, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            e_2.logErrorWithThrowable(TAG, "schedulePauseTask rejected: ", e);
        }
    }

    /**
     * 根据设备状态更新空间渲染状态
     */
    public final void updateSpatialByDeviceState(int newState) {
        LogFormatter.logWithInt(newState, "updateSpatialByDeviceState newState=", TAG);
        switch (newState) {
            case 1007:
            case 1008:
            case 1009:
            case 1000:
            case 1001:
                synchronized (this) {
                    e_2.logDebug(TAG, "startPauseTask is HIT");
                    // 已设置过且仍在倒计时（pauseTask 未完成）→ 跳过
                    boolean alreadyPending = paused
                            && pauseTask != null
                            && !pauseTask.isDone();
                    if (alreadyPending) {
                        e_2.logDebug(TAG, "startPauseTask skip, already counting down");
                        return;
                    }
                    // 任务不存在 / 已执行完成 / 从未启动 → 重新启动新一轮
                    paused = true;
                    schedulePauseTask();
                }
                break;
            case 1006:
                synchronized (this) {
                    // Only re-arms after a start code and no cancel since. Re-arming resets the
                    // countdown to the full 60 s.
                    if (paused) {
                        e_2.logDebug(TAG, "restartPauseTask is HIT");
                        schedulePauseTask();
                    } else {
                        e_2.logDebug(TAG, "restartPauseTask skip, keyguard window inactive");
                    }
                }
                break;
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1010:
                // Clearing paused here also makes later 1006 codes skip until a start code
                // arrives.
                cancelPauseTask();
                break;
        }
    }
}
