/*
 * Task pool whose maxSize is seven times the CPU count, never below five.
 */
package app.delegate;

public final class LargePool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount) * 7;

  public LargePool(int capacity) {
    super(capacity);
  }
}
