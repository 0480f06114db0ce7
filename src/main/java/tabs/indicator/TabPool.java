/*
 * CardViewHelper subclass that only passes its int argument to the superclass constructor.
 */
package tabs.indicator;

import app.galmelix.CardViewHelper;

public final class TabPool extends CardViewHelper
{
	public TabPool(int n) {
		super(n);
	}
}
