/*
 * Wraps a four-element int array, zero-filled at construction, whose contents callers may change.
 */
package tabs.indicator;

public final class IntArrayHolder
{
	public final int[] values;

	public IntArrayHolder() {
		this.values = new int[4];
	}
}
