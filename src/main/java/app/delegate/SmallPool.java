/*
 * Task pool whose maxSize is the CPU count, or five when that is smaller.
 */
package app.delegate;

public final class SmallPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

  public SmallPool(int capacity) {
    super(capacity);
  }
}
