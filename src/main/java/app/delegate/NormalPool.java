/*
 * Task pool with maxSize of at least five, else the CPU count.
 */
package app.delegate;

public final class NormalPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

  public NormalPool(int capacity) {
    super(capacity);
  }
}
