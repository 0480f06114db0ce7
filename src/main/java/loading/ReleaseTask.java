/*
 * run only calls onLoaderReleased, on whichever thread executes this task; both fields are fixed
 * at construction.
 */
package loading;

/**
 * The last task a released loader runs: it tells the callback that loading is over.
 */
public final class ReleaseTask implements Runnable {
    public final ReleaseCallback callback;
    /**
     * The thread that released the loader.
     */
    public final Thread releasingThread;

    public ReleaseTask(ReleaseCallback callback, Thread releasingThread) {
        this.callback = callback;
        this.releasingThread = releasingThread;
    }

    @Override
    public void run() {
        this.callback.onLoaderReleased();
    }
}
