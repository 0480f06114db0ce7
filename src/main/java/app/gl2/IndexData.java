/*
 * Pairs a ShortBuffer of indices with the number of indices.
 */
package app.gl2;

import java.nio.ShortBuffer;

public final class IndexData {
  public ShortBuffer buffer;
  public int count;
}
