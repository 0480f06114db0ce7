/*
 * Shared view state arrays for pressed, selected and pressed together, and selected.
 */
package tabs.indicator;

public abstract class StateSets
{
	public static final int[] statePressed = {
		android.R.attr.state_pressed
	};
	
	public static final int[] stateSelectedPressed = {
		android.R.attr.state_selected,
		android.R.attr.state_pressed
	};
	
	public static final int[] stateSelected = {
		android.R.attr.state_selected
	};
}
