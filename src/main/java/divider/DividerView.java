/*
 * Abstract view that draws a single divider line, sized in onMeasure from a thickness and an
 * orientation. The constructor first picks a default color and thickness from resources, based on
 * the overseas flag, ROM version and device type. XML attributes may then override those defaults,
 * and finally a color helper applies the drawable. Setters change the color, thickness,
 * orientation or color-following, and either reapply the drawable or request a layout. A uiMode
 * change reruns the resource lookup while keeping any color given in XML. Grid rules come from the
 * shared WaterEffectStrategy instance.
 */
package divider;

import app.grid2.GridRule;
import app.grid2.GridRuleBinder;
import app.lifecycle.WaterEffectStrategy;
import app.log.WallpaperUtils;
import app.statebutton.ColorUpdater;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.j_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.p_2;
import com.vivo.livewallpaper.box.R;

public abstract class DividerView extends View implements GridRuleBinder {
    /**
     * Starts from refreshResources and may be replaced by an XML attribute value in the
     * constructor.
     */
    public int defaultDividerColor;
    public int defaultDividerHeight;
    /**
     * Set when XML gave a divider color, so onConfigurationChanged restores that color instead of
     * keeping the resource default.
     */
    private boolean hasXmlDividerColor;
    public int dividerColor;
    public int dividerColorRes;
    public int dividerDrawableId;
    public int dividerHeight;
    /**
     * Passed to the color helper on each applyDividerDrawable call, and true unless a caller
     * changes it.
     */
    public boolean followColor = true;
    public final boolean isDark;
    public boolean isVos = false;
    /**
     * 0 means horizontal, with the full measured width and dividerHeight as the height; any other
     * value swaps the axes.
     */
    public int orientation;
    public final Context context;
    public final float romVersion;
    /**
     * Last seen configuration uiMode, compared in onConfigurationChanged so that only a real
     * change triggers a refresh.
     */
    public int uiMode;

    public DividerView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.dividerDrawableId = 0;
        f_2.setViewNightMode(0, this);
        this.context = context;
        boolean vos = f_2.isOverseas();
        this.isVos = vos;
        this.romVersion = WallpaperUtils.getMergedRomVersion(context);
        this.uiMode = getResources().getConfiguration().uiMode;
        this.isDark = j_2.e(context);
        this.dividerDrawableId = j_2.c(context, 0, this.isDark, "vigour_linear_view_divider_light", "drawable");
        // refreshResources has to run before the next line so that dividerHeight starts from the
        // resource default. The XML values read below may then replace both fields.
        refreshResources();
        this.dividerHeight = this.defaultDividerHeight;
        this.orientation = 0;
        // TypedArray indices follow the order of DividerAttrs.dividerAttrs, so index 1 is the
        // color, 2 is the height and 0 is the orientation.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, DividerAttrs.dividerAttrs, 0, 0);
        if (obtainStyledAttributes.hasValue(1)) {
            this.defaultDividerColor = obtainStyledAttributes.getColor(1, this.defaultDividerColor);
            this.hasXmlDividerColor = true;
        }
        // An XML height sets both the default and the current thickness. A later refreshResources
        // call changes only the default, so the current dividerHeight survives configuration
        // changes.
        if (obtainStyledAttributes.hasValue(2)) {
            this.defaultDividerHeight = obtainStyledAttributes.getDimensionPixelSize(2, this.defaultDividerHeight);
            this.dividerHeight = this.defaultDividerHeight;
        }
        if (obtainStyledAttributes.hasValue(0)) {
            this.orientation = obtainStyledAttributes.getInt(0, 0);
        }
        // The TypedArray must be recycled once read, and nothing reads it after this point.
        obtainStyledAttributes.recycle();
        applyDividerDrawable();
        k_2.b("VDivider", "6.0.0.2mIsVOS=" + vos + " mRomVersion=" + this.romVersion);
        e_2.e(this, true, "6.0.0.2");
        WaterEffectStrategy.getInstance().parseAttributes(getView(), attributeSet, 0, 0);
    }

    public final void applyDividerDrawable() {
        p_2.i(this.context, this.followColor, new ColorUpdater(2, this), 0);
    }

    /**
     * Picks defaults in tiers. Overseas builds use the supported-ROM resources first, then a set
     * for ROM versions above 5.0 with a matching OS name, and otherwise a fallback set. Other
     * builds split at ROM version 15.0. For example, 15.0 on a foldable gives color_2 with
     * height_7, while 14.5 on a tablet gives the base color with height_8. Only the default fields
     * change here, and the current dividerHeight is not touched.
     */
    public final void refreshResources() {
        if (this.isVos) {
            if (WallpaperUtils.isSupportedRomVersion(this.context)) {
                this.defaultDividerColor = this.context.getResources().getColor(R.color.divider_view_default_divider_color_2);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_5);
                return;
            }
            float mergedRomVersion = WallpaperUtils.getMergedRomVersion(this.context);
            String romOsName = WallpaperUtils.getRomOsName();
            if (mergedRomVersion > 5.0f && "vos".equalsIgnoreCase(romOsName)) {
                this.defaultDividerColor = this.context.getResources().getColor(R.color.divider_view_default_divider_color_4);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_4);
                return;
            } else {
                this.defaultDividerColor = this.context.getResources().getColor(R.color.divider_view_default_divider_color_3);
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_3);
                return;
            }
        }
        if (this.romVersion >= 15.0f) {
            this.defaultDividerColor = this.context.getResources().getColor(R.color.divider_view_default_divider_color_2);
            this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_2);
            if (f_2.isDeviceType("foldable")) {
                this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_7);
                return;
            } else {
                if (f_2.isDeviceType("tablet")) {
                    this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_9);
                    return;
                }
                return;
            }
        }
        this.defaultDividerColor = this.context.getResources().getColor(R.color.divider_view_default_divider_color);
        this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height);
        if (f_2.isDeviceType("foldable")) {
            this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_6);
        } else if (f_2.isDeviceType("tablet")) {
            this.defaultDividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.divider_view_default_divider_height_8);
        }
    }

    @Override // app.grid2.GridRuleBinder
    public GridRule getGridRule() {
        return WaterEffectStrategy.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    @Override // android.view.View
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only uiMode changes are acted on, such as a switch between light and dark mode; any
        // other configuration change does nothing here.
        if (this.uiMode != configuration.uiMode) {
            this.uiMode = configuration.uiMode;
            // The current default color is saved before refreshResources overwrites it, and it is
            // put back if XML supplied the color.
            int xmlColor = this.defaultDividerColor;
            refreshResources();
            if (this.hasXmlDividerColor) {
                this.defaultDividerColor = xmlColor;
            }
            applyDividerDrawable();
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a horizontal divider the width comes from the parent's spec and the height is the
        // thickness; a vertical divider swaps the two.
        if (this.orientation == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.dividerHeight);
        } else {
            setMeasuredDimension(this.dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // The drawable is reapplied each time the view becomes visible.
        if (i == View.VISIBLE) {
            applyDividerDrawable();
        }
    }

    @Deprecated
    public void setDividerColor(int i) {
        if (this.dividerColor != i) {
            this.dividerColor = i;
            applyDividerDrawable();
        }
    }

    public void setDividerColors(int... iArr) {
        // Only the first resource id is used, and an empty array or the same id as before does
        // nothing. The id is kept for that comparison, and the resolved color goes into
        // dividerColor.
        if (iArr.length >= 1 && this.dividerColorRes != iArr[0]) {
            this.dividerColorRes = iArr[0];
            this.dividerColor = this.context.getResources().getColor(iArr[0]);
            applyDividerDrawable();
        }
    }

    public void setDividerHeight(int i) {
        if (this.dividerHeight != i) {
            this.dividerHeight = i;
            // A new thickness changes the measured size, so the view requests a layout instead of
            // just redrawing.
            requestLayout();
        }
    }

    public void setFollowColor(boolean z) {
        // Unlike the other setters, this one reapplies the drawable even when the value does not
        // change.
        this.followColor = z;
        applyDividerDrawable();
    }

    public void setOrientation(int i) {
        if (this.orientation != i) {
            this.orientation = i;
            requestLayout();
        }
    }
}
