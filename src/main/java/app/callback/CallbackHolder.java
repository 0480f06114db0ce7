/*
 * Three public fields and no behaviour; the no-argument constructor leaves owner and task null and
 * enabled false until the owner fills them in.
 */
package app.callback;

/**
 * Holds a renderer's delayed-pause task. The owner posts task with a delay after clearing
 * enabled, and a resume sets enabled again and removes the pending task. The task itself skips
 * the pause when it finds enabled set, so a resume that races the delay wins.
 */
public final class CallbackHolder {
    public Object owner;
    public Object task;
    public boolean enabled;

    public CallbackHolder() {
    }

    public CallbackHolder(Object owner, Object task) {
        this.owner = owner;
        this.task = task;
    }
}
