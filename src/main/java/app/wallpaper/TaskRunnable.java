/*
 * Runs one small action picked by the constructor argument: 0 clears the toast throttle flag, 1
 * and 2 raise the running thread to urgent-audio priority, and any other value stops the current
 * thread's looper.
 */
package app.wallpaper;

import android.os.Looper;
import android.os.Process;

import com.bumptech.glide.e_2;

/**
 * 该类是一个 Runnable，它通过一个 int 类型的变量来决定要执行哪个任务
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;

    public TaskRunnable(int key) {
        taskType = key;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ToastUtils.toastShowing = false;
                break;
            case 1:
                android.os.Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_URGENT_AUDIO);
                break;
            case 2:
                e_2.logDebug("KFramePlayer", "mMainHandler tid: " + Process.myTid());
                android.os.Process.setThreadPriority(Process.myTid(),
                        Process.THREAD_PRIORITY_URGENT_AUDIO);
                break;

            default:
                // Looper.myLooper() is null on a thread without a looper, so this case must run on
                // a looper thread.
                Looper.myLooper().quitSafely();
                break;
        }
    }
}
