/*
 * A plain holder with raw-typed public collections and no logic. Its users fill pending and
 * entries, keep them in step, and set status and owner themselves.
 */
package app.task;

import app.status.Status;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Work queued for a staged component: the steps still to run in order, the steps already keyed by
 * name, the status of the last step and the component that owns the queue.
 */
public final class TaskQueue {
    public LinkedList pending;
    public HashMap entries;
    public Status status;
    public Object owner;
}
