/*
 * Task pool sized at five times the CPU count, never below five, that also holds the static
 * listener registry.
 */
package app.delegate;

import android.util.SparseArray;

public final class ListenerPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount) * 5;
  /**
   * Maps message ids to PlayerCallback objects; ListenerDispatchTask reads it under the
   * ListenerPool class lock.
   */
  public static final SparseArray listeners = new SparseArray();

  public ListenerPool(int capacity) {
    super(capacity);
  }
}
