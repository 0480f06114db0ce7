/*
 * Mutable pair of ints; the no-argument constructor starts both at zero.
 */
package app.gl2;

public final class IntPair {
  public int first;
  public int second;

  public IntPair() {
    this.first = 0;
    this.second = 0;
  }

  public IntPair(int firstValue, int secondValue) {
    this.first = firstValue;
    this.second = secondValue;
  }
}
