/*
 * Task pool whose maxSize is the CPU count, floored at five.
 */
package app.delegate;

public final class StandardPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

  public StandardPool(int capacity) {
    super(capacity);
  }
}
