/*
 * A themed RelativeLayout list row that moves the list's selection bounds below its footer child
 * whenever that footer is visible. On a configuration change it posts a debounced message to an
 * optional Handler. onFinishInflate looks the footer up by id, so the bounds adjustment has an
 * effect only after inflation.
 */
package com.torviria.widget.popup;

import com.vivo.livewallpaper.box.R;

import app.log.WallpaperUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.WidgetVersionUtils;

public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {

	public View footerView;
	public Handler handler;

	public VListItemView(Context context, AttributeSet attrs) {
		// The theme is chosen before super runs: the corp style when WallpaperUtils reports a
		// supported ROM version, the plain style otherwise.
		super(
				new ContextThemeWrapper(context, WallpaperUtils.isSupportedRomVersion(context) ? R.style.TroopListItemCorpStyle : R.style.TroopListItemStyle),
				attrs, 0, 0);
		WidgetVersionUtils.markWidgetVersion(this, true, "7.0.0.21");
	}

	@Override
	public final void adjustListItemSelectionBounds(Rect bounds) {
		if (footerView != null && footerView.getVisibility() == VISIBLE) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
			// Example: a 40 px footer with an 8 px top margin and a 4 px bottom margin moves
			// bounds.top down by 52 px.
			bounds.top += footerView.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (handler == null) {
			return;
		}
		// Removing pending messages with what 100 before sending restarts the 100 ms delay, so a
		// burst of changes yields a single message.
		Message message = handler.obtainMessage(100);
		handler.removeMessages(message.what);
		handler.sendMessageDelayed(message, 100L);

	}


	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		// footerView stays null if the id is absent, and the selection bounds are then left
		// unchanged.
		footerView = findViewById(R.id.vigour_list_item_footer);
	}

}
