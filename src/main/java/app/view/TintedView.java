/*
 * Stores a colour resource id and applies its colour as the background; the two flags are plain
 * public state.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose background is a colour resource, unless a custom background was set; inactive
 * records that the window blur behind it is not in effect.
 */
public class TintedView extends View {
    public boolean inactive;
    public boolean customBackground;
    public int backgroundColorResId;

    public TintedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColorResId(int colorResId) {
        this.backgroundColorResId = colorResId;
        // An id of 0 means no resource: the id is recorded, but the background stays as it was.
        if (colorResId != 0) {
            setBackgroundColor(getContext().getColor(colorResId));
        }
    }
}
