/*
 * Holds a single process-wide SparseIntArray of counts keyed by int.
 */
package app.delegate;

import android.util.SparseIntArray;

public final class SparseCounts {
  public static final SparseIntArray counts = new SparseIntArray();
}
