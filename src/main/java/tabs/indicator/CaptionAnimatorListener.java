/*
 * Holds a VTabLayout reference and a mutable boolean flag, with no behaviour of its own.
 */
package tabs.indicator;

public final class CaptionAnimatorListener
{
	public final VTabLayout tabLayout;
	public boolean flag;
	
	public CaptionAnimatorListener(VTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}
}
