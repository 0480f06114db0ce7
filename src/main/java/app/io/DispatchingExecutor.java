package app.io;

import java.util.concurrent.Executor;

public final class DispatchingExecutor implements Executor {

    /**
     * Mode 0 posts to the shared handler; any other value runs commands on the caller's thread.
     */
    public final int mMode;

    public DispatchingExecutor(int mode) {
        this.mMode = mode;
    }

    @Override
    public void execute(Runnable command) {
        switch (this.mMode) {
            // Post the action to the shared handler.
            case 0:
                // Returns at once; the command runs later on the handler's thread.
                com.bumptech.glide.util.Util.postOnUiThread(command);
                break;
            // Any other mode: run the action inline on the current thread.
            default:
                command.run();
                break;
        }
    }
}
