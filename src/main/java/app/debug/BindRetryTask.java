/*
 * Runnable that DebugIpcClient posts after a failed bind; running it starts another bind attempt.
 */
package app.debug;

public final class BindRetryTask implements Runnable {
    public final int index;
    public final DebugIpcClient owner;

    public BindRetryTask(DebugIpcClient owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int index = this.index;
        DebugIpcClient client = owner;
        // Both index values lead to the same bindHub call.
        switch (index) {
            case 0:
                client.bindHub();
                return;
            default:
                client.bindHub();
                return;
        }
    }
}
