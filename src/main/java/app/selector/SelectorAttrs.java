/*
 * Holds the one attribute that VivoListSelectorDrawable.inflate reads as its press colour.
 */
package app.selector;

import com.vivo.livewallpaper.box.R;

public abstract class SelectorAttrs {
    public static final int[] attrs = new int[]{R.attr.list_selector_drawable};
}
