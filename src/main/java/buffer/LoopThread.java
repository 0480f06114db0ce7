package buffer;

import app.timeline.LoopTask;

public final class LoopThread extends Thread {
    public final LoopTask worker;

    public LoopThread(LoopTask loopTask) {
        this.worker = loopTask;
    }

    /**
     * An interrupt ends the thread with an unchecked exception instead of a quiet exit.
     */
    @Override
    public final void run() {
        LoopTask loopTask = this.worker;
        try {
            // Keeps stepping until the task reports there is nothing left to do.
            while (loopTask.step()) {
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
