/*
 * Groups the state for background decoding: a handler thread with its volatile handler, an
 * executor, a list of pending tasks and a dispatcher built around this holder.
 */
package fenrodex;

import android.os.Handler;
import android.os.HandlerThread;

import app.wallpaper.preview.TaskDispatcher;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 线程管理器
 */
public final class DecoderThreads {

    public HandlerThread decodeThread;

    public volatile Handler decodeHandler;

    public ExecutorService executor;

    public final ArrayList pendingTasks = new ArrayList<>();

    public final TaskDispatcher decodeCallback = new TaskDispatcher(4, this);
}
