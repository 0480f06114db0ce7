/*
 * Makes each thread for the engine's work. The thread first lowers its own priority and then runs
 * the task it was given.
 */
package engine;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the background threads of the image engine; kind 0 is the thread that clears released
 * active resources.
 */
public final class EngineThreadFactory implements ThreadFactory {
    public final int kind;

    public EngineThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The priority is set inside the new thread, because Process.setThreadPriority with no
        // thread id affects only the calling thread. Every thread gets the same name.
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "glide-active-resources");
    }
}
