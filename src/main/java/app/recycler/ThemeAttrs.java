/*
 * Abstract holder of a single static array of recycler view style attribute ids.
 */
package app.recycler;

import com.vivo.livewallpaper.box.R;

public abstract class ThemeAttrs
{
	/**
	 * Each attribute's position here is its index in a TypedArray obtained with this array, so the
	 * order matters.
	 */
	public static final int[] attrs = {
        R.attr.vrecycler_is_scroll_clickable,
		R.attr.vrecycler_is_v_fast_scroller_enable,
        R.attr.vrecycler_fast_scroll_padding_bottom,
        R.attr.vrecycler_fast_scroll_padding_right,
        R.attr.vrecycler_fast_scroll_padding_left,
        R.attr.vrecycler_fast_scroll_padding_top,
    };
}
