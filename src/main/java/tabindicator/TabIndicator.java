/*
 * Contract for a tab indicator view: the indicator's look, size and position, its animation
 * settings, whether it follows system colors, its layout area, and access to its icon and text
 * views.
 */
package tabindicator;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabIndicator {
    void setIndicatorColor(int color);

    void setFollowSystemColor(boolean follow);

    void setIndicatorHeight(int height);

    void setIndicatorVisible(boolean visible);

    void setIndicatorOffsetY(int offsetY);

    void setLightEffectEnable(boolean enable);

    void setFollowNightSystemColor(boolean follow);

    void setAnimType(int animType);

    void setAnimationDuration(int duration);

    void setColors(ColorStateList colors);

    void setTabLayoutArea(int area);

    ImageView getIconView();

    TextView getTextView();

    void setIndicatorOffset(float start, float end);
}
