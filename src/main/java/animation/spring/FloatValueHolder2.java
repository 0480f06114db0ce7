/*
 * Mutable float box that starts at zero unless given a value, read and written directly or through
 * its accessors.
 */
package animation.spring;

public final class FloatValueHolder2 {

  public float value;

  public FloatValueHolder2() {
    super();
    this.value = 0.0f;
  }

  public FloatValueHolder2(float value) {
    super();
    this.value = value;
  }

  public float getValue() {
    return this.value;
  }

  public void setValue(float value) {
    this.value = value;
  }
}
