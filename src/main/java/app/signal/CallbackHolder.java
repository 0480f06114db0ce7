/*
 * Only lock keeps cancelled consistent: its writers and readers must both hold it, while info
 * never changes.
 */
package app.signal;

/**
 * Token for one frame-loading request. info describes what to load; cancelled is set under lock
 * when a newer request or a stop supersedes it, and the decode chain checks it under the same lock
 * before each step.
 */
public final class CallbackHolder {
    public final Object lock = new Object();
    public final Object info;
    public boolean cancelled;

    public CallbackHolder(Object info) {
        this.info = info;
    }
}
