/*
 * Three callbacks, each given the Tab concerned: reselected, selected and unselected.
 */
package tabs.indicator;

public interface TabSelectionListener
{
	void onTabReselected(Tab tab);
	void onTabSelected(Tab tab);
	void onTabUnselected(Tab tab);
}
