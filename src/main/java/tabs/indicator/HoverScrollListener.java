/*
 * On every scroll change in the observed view tree, on tablet devices with a hover effect present,
 * it resets the hover pointer and reschedules the holder's selection runnable.
 */
package tabs.indicator;

import android.os.Handler;
import android.view.ViewTreeObserver;
import com.vivo.widget.hover.HoverEffect;
import tabindicator.TabLayoutView;

public final class HoverScrollListener implements ViewTreeObserver.OnScrollChangedListener
{
	public final TabLayoutView holder;
	
	public HoverScrollListener(TabLayoutView holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onScrollChanged()
	{
		VTabLayout vtabLayout = this.holder;
		HoverRunnable runnable = vtabLayout.mSetSelectionRunnable;
		Handler handler = vtabLayout.mHandler;
		if (com.torviria.core.utils.f_2.isDeviceType("tablet")) {
			HoverEffect vHoverEffect = vtabLayout.mHoverEffect;
			if (vHoverEffect != null) {
				vHoverEffect.resetPointer(false);
				// Removing before posting keeps at most one pending run, so a burst of scroll
				// events collapses into one run 17 ms after the last one.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 17);
			}
		}
	}
}
