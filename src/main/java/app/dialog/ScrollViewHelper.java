/*
 * Empty view helper that FastScrollerHelper passes to VFastScrollerBuilder.
 */
package app.dialog;

import com.torviria.widget.scrollbar.VFastScroller;

public final class ScrollViewHelper implements VFastScroller.ViewHelper {
}
