/*
 * Wraps a play or stop call so it can be posted to the dispatcher's handler, keeping changes to
 * the lists on that one thread.
 */
package animation;

/**
 * Runs on the dispatcher's thread: mode 0 plays the group, any other mode stops it.
 */
public final class GroupTask implements Runnable {
    public final AnimationDispatcher dispatcher;
    public final AnimationGroup group;
    public final int mode;

    public GroupTask(AnimationDispatcher dispatcher, AnimationGroup group, int mode) {
        this.dispatcher = dispatcher;
        this.group = group;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any non-zero mode, negative ones included, stops the group.
        if (this.mode == 0) {
            this.dispatcher.play(this.group);
        } else {
            this.dispatcher.stop(this.group);
        }
    }
}
