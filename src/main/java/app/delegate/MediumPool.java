/*
 * Task pool whose maxSize is the CPU count, at least five.
 */
package app.delegate;

public final class MediumPool extends QueuedTaskPool {
  public static final int maxSize = Math.max(5, CpuCounter.cpuCount);

  public MediumPool(int capacity) {
    super(capacity);
  }
}
