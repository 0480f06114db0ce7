// Stand-in for the maker's UI kit class com.torviria.core.utils.TextSizeParams: how a text view's size may
// shrink to fit: the step, the largest and smallest sizes (sp), the font level to follow (-1 the system's)
// and the width to fit in (0 the view's own).
package com.torviria.core.utils;

public class TextSizeParams {
    public final float step;
    public final float maxSize;
    public final float minSize;
    public int fontLevel = -1;
    public int viewWidth;

    public TextSizeParams(float step, float maxSize, float minSize) {
        this.step = step;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }
}
