/*
 * Layout parameters that carry four extra per-child values; both constructors leave these at Java
 * defaults, and nothing here reads them.
 */
package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtraLayoutParams extends ViewGroup.LayoutParams {
    public boolean autoHide;
    public boolean expanded;
    public int gravityIndex;
    public float weightValue;

    public ExtraLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtraLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
