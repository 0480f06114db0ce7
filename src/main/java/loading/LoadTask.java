/*
 * Runs one Loadable on the loader's executor and reports its outcome on the handler's looper.
 * start records this task as the loader's current one and queues run, either at once or after a
 * delay. run posts a message for completion, an IOException or an Error. handleMessage clears the
 * current task and tells the callback, then retries or stores the error in the loader, as
 * onLoadError asks. cancel may come at any point; a released task posts nothing and ignores later
 * messages.
 */
package loading;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import app.ipc.ResourceHolder;
import app.loader.LoaderCallback;
import loader.Loadable;
import util.Assertions;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * One load of a loader (a ResourceHolder of the loader kind: first its executor, second the
 * current task, third a fatal error). The loadable runs on the executor; its outcome comes back
 * to the looper the load was started on, where the callback is told and failed loads are retried
 * after 1, 2, 3, 4 and then 5 seconds at most.
 */
@SuppressLint("HandlerLeak")
public final class LoadTask extends Handler implements Runnable {
    private static final String TAG = "LoadTask";
    private static final int MSG_START = 0;
    private static final int MSG_CANCEL = 1;
    private static final int MSG_END_OF_SOURCE = 2;
    private static final int MSG_IO_EXCEPTION = 3;
    private static final int MSG_FATAL_ERROR = 4;
    /**
     * onLoadError answers: retry, retry with the error count reset, give up, give up fatally.
     */
    private static final int RETRY_RESET_ERROR_COUNT = 1;
    private static final int DONT_RETRY = 2;
    private static final int DONT_RETRY_FATAL = 3;

    public final ResourceHolder loader;
    public final Loadable loadable;
    public final LoaderCallback callback;
    public final int minRetryCount;
    public final long startTimeMs;
    /**
     * Error of the last failed attempt; execute and cancel clear it.
     */
    public IOException currentError;
    public int errorCount;

    /**
     * Written by run on the executor thread and read by cancel on another thread, hence volatile;
     * canceled and released cross threads the same way.
     */
    private volatile Thread executorThread;
    private volatile boolean canceled;
    private volatile boolean released;

    public LoadTask(ResourceHolder loader, Looper looper, Loadable loadable, LoaderCallback callback, int minRetryCount, long startTimeMs) {
        super(looper);
        this.loader = loader;
        this.loadable = loadable;
        this.callback = callback;
        this.minRetryCount = minRetryCount;
        this.startTimeMs = startTimeMs;
    }

    public void start() {
        start(0);
    }

    private void start(long delayMillis) {
        // Only one task may be current for a loader at a time. A retry passes this check because
        // handleMessage's finish has already cleared the slot.
        Assertions.checkState((LoadTask) this.loader.second == null || this.loader.second == this);
        this.loader.second = this;
        if (delayMillis > 0) {
            sendEmptyMessageDelayed(MSG_START, delayMillis);
        } else {
            execute();
        }
    }

    /**
     * Stops the load; with released the loader is going away and the callback hears of it at once.
     */
    public void cancel(boolean released) {
        this.released = released;
        this.currentError = null;
        // A start still waiting in the queue is simply dropped. The MSG_CANCEL post lets the
        // callback hear of it on the looper, like any other outcome.
        if (hasMessages(MSG_START)) {
            removeMessages(MSG_START);
            if (!released) {
                sendEmptyMessage(MSG_CANCEL);
            }
        } else {
            // Otherwise the load may be running: canceled stops a run that has not started from
            // loading, cancelLoad asks the loadable to stop, and the interrupt wakes a blocked
            // load.
            this.canceled = true;
            this.loadable.cancelLoad();
            Thread thread = this.executorThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        // A released task ignores messages, so the callback is told here directly, with released
        // set to true.
        if (released) {
            finish();
            long nowMs = SystemClock.elapsedRealtime();
            this.callback.onLoadCanceled(this.loadable, nowMs, nowMs - this.startTimeMs, true);
        }
    }

    @Override
    public void run() {
        try {
            this.executorThread = Thread.currentThread();
            // If a cancel arrives before the executor reaches this point, the load is skipped but
            // end of source is still posted, and handleMessage turns it into a cancel.
            if (!this.canceled) {
                this.loadable.load();
            }
            if (!this.released) {
                sendEmptyMessage(MSG_END_OF_SOURCE);
            }
        } catch (IOException e) {
            if (!this.released) {
                obtainMessage(MSG_IO_EXCEPTION, e).sendToTarget();
            }
        } catch (InterruptedException e) {
            // Only a cancel interrupts the load.
            Assertions.checkState(this.canceled);
            if (!this.released) {
                sendEmptyMessage(MSG_END_OF_SOURCE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unexpected exception loading stream", e);
            if (!this.released) {
                obtainMessage(MSG_IO_EXCEPTION, new IOException(e)).sendToTarget();
            }
        } catch (Error e) {
            Log.e(TAG, "Unexpected error loading stream", e);
            if (!this.released) {
                obtainMessage(MSG_FATAL_ERROR, e).sendToTarget();
            }
            throw e;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the task is released, every outcome is dropped, including a fatal error.
        if (this.released) {
            return;
        }
        if (msg.what == MSG_START) {
            execute();
            return;
        }
        if (msg.what == MSG_FATAL_ERROR) {
            throw (Error) msg.obj;
        }
        // The task stops being current before the callback runs, so the start call on a retry
        // passes its state check.
        finish();
        long nowMs = SystemClock.elapsedRealtime();
        long durationMs = nowMs - this.startTimeMs;
        // A canceled load reports a cancel, whatever message arrived.
        if (this.canceled) {
            this.callback.onLoadCanceled(this.loadable, nowMs, durationMs, false);
            return;
        }
        switch (msg.what) {
            case MSG_CANCEL:
                this.callback.onLoadCanceled(this.loadable, nowMs, durationMs, false);
                break;
            case MSG_END_OF_SOURCE:
                try {
                    this.callback.onLoadCompleted(this.loadable, nowMs, durationMs);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Unexpected exception handling load completed", e);
                    // A failure inside the callback is kept in the loader's third slot as an
                    // IOException instead of escaping on the looper.
                    this.loader.third = new IOException(e);
                }
                break;
            case MSG_IO_EXCEPTION:
                this.currentError = (IOException) msg.obj;
                int retryAction = this.callback.onLoadError(this.loadable, nowMs, durationMs, this.currentError);
                if (retryAction == DONT_RETRY_FATAL) {
                    this.loader.third = this.currentError;
                } else if (retryAction != DONT_RETRY) {
                    // The delay is errorCount - 1 seconds, capped at 5: the first error retries at
                    // once, the third after 2000 ms, and the seventh and later after 5000 ms.
                    // RETRY_RESET_ERROR_COUNT sets errorCount back to 1, so that retry also runs
                    // at once.
                    this.errorCount = retryAction == RETRY_RESET_ERROR_COUNT ? 1 : this.errorCount + 1;
                    start(Math.min((this.errorCount - 1) * 1000L, 5000L));
                }
                break;
            default:
                break;
        }
    }

    private void execute() {
        // Each new attempt starts without the previous error.
        this.currentError = null;
        ((ExecutorService) this.loader.first).execute((Runnable) this.loader.second);
    }

    private void finish() {
        this.loader.second = null;
    }
}
