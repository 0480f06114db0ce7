/*
 * Base class for the pools: it keeps the capacity and a blocking queue bounded at five times it.
 */
package app.delegate;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class QueuedTaskPool {
  public final int capacity;
  public final LinkedBlockingQueue queue;
  /**
   * One second, stored in nanoseconds.
   */
  public final long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(1000);

  public QueuedTaskPool(int capacity) {
    this.capacity = capacity;
    this.queue = new LinkedBlockingQueue(capacity * 5);
  }
}
