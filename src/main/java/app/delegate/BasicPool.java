/*
 * Task pool whose maxSize is the CPU count, but never below five.
 */
package app.delegate;

public final class BasicPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

  public BasicPool(int capacity) {
    super(capacity);
  }
}
