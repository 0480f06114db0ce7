/*
 * Base class tracking an integer stage. Its constructor builds a TaskQueue with an empty pending
 * list and entry map, status (1, ""), and itself as owner.
 */
package app.gl;

import java.util.HashMap;
import java.util.LinkedList;

import app.status.Status;
import app.task.TaskQueue;

public abstract class StagedComponent {
    public int stage;
    public final TaskQueue taskQueue;

    public StagedComponent() {
        TaskQueue queue = new TaskQueue();
        queue.pending = new LinkedList<>();
        queue.entries = new HashMap<>();
        queue.status = new Status(1, "");
        queue.owner = this;
        taskQueue = queue;
    }

    /**
     * Reaching exactly the required stage counts as reached.
     */
    public final boolean hasReachedStage(int requiredStage) {
        return stage >= requiredStage;
    }
}
