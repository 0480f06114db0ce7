/*
 * A LinearLayout that clips its children to a rounded rectangle of radius cornerRadius and caps
 * its measured height at maxHeight. It applies a background drawable when blur is turned off. The
 * outline provider reads cornerRadius on each query, so a changed radius needs invalidateOutline,
 * which updateOutline calls. The split-screen flag is read once, at construction. All three theme
 * callbacks fall back to setMyDynamicColor, so day, night and default colours share one drawable.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;

import app.dialog.SplitLayoutCallback;
import app.grid.SplitLayoutChecker;

/**
 * The rounded container of a VDialog. It keeps the dialog's corner radius, blur and split-screen
 * state, limits its height to maxHeight and clips itself to its rounded outline.
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    /** Corner radius, in px. */
    public float cornerRadius;
    /** Whether the window is in split-screen layout, as last checked. */
    public boolean isSplitLayout;
    /** Told when the split-screen layout changes. */
    public SplitLayoutCallback splitChangedCallback;
    /** Whether the background blur is on. */
    public boolean blurEnabled;
    /** Background drawable used when the blur is off. */
    public int backgroundResId;
    /**
     * Plain values stored for the dialog; setting them changes nothing else in this class.
     */
    public int maxFilletLevel;
    public boolean hasInputView;
    public Object filletChangeListener;
    public int dialogType;
    public boolean fullScreenStyle;
    /**
     * Integer.MAX_VALUE means no cap; onMeasure clamps only once it is lowered.
     */
    public int maxHeight = Integer.MAX_VALUE;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 17 dp converted with the screen density, for example 17 x 2.75 = 46.75 px at density
        // 2.75.
        this.cornerRadius = 17.0f * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the field at query time, so a changed radius applies on the next
                // invalidateOutline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), VCustomRoundRectLayout.this.cornerRadius);
            }
        });
        // Clipping to the outline also cuts children off at the rounded corners, not just the
        // shadow.
        setClipToOutline(true);
        // This class reads the split state only here, once.
        this.isSplitLayout = SplitLayoutChecker.isSplitLayout(context);
    }

    /** Without the ROM's system colours the layout keeps its own background: the drawable used when the blur is off. */
    @Override
    public void setMyDynamicColor() {
        // A 0 resource id means no drawable is set, so the current background stays.
        if (!this.blurEnabled && this.backgroundResId != 0) {
            setBackground(getContext().getDrawable(this.backgroundResId));
        }
    }

    /** The night form comes from the same drawable, resolved against the context's night resources. */
    @Override
    public void setMyDynamicColorNightMode() {
        setMyDynamicColor();
    }

    @Override
    public void setViewDefaultColor() {
        setMyDynamicColor();
    }

    /** After a global layout: the outline follows the new size. */
    public static void updateOutline(VCustomRoundRectLayout layout) {
        layout.invalidateOutline();
    }

    /**
     * Static accessor returning the layout's context; c is the same.
     */
    public static Context b(VCustomRoundRectLayout layout) {
        return layout.getContext();
    }

    public static Context c(VCustomRoundRectLayout layout) {
        return layout.getContext();
    }

    /** Applies a configuration: the layout is measured again for it. */
    public void applyConfiguration(Configuration configuration) {
        // The configuration itself is not read; only a new measure and layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only a smaller cap clamps, and the parent's measure mode is kept. For example, AT_MOST
        // 2000 with maxHeight 1200 becomes AT_MOST 1200.
        if (maxHeight != Integer.MAX_VALUE && height > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxFilletLevel(int level) {
        this.maxFilletLevel = level;
    }

    public void setHasInputView(boolean hasInputView) {
        this.hasInputView = hasInputView;
    }

    public void setOnFilletChangeListener(Object listener) {
        this.filletChangeListener = listener;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
    }

    public void setSplitChangedCallback(SplitLayoutCallback callback) {
        this.splitChangedCallback = callback;
    }

    public void setBlurEnable(boolean enabled) {
        // Turning blur on only records the flag and leaves the background as it is. Turning it off
        // applies backgroundResId when one is set.
        this.blurEnabled = enabled;
        if (!enabled && backgroundResId != 0) {
            setBackground(getContext().getDrawable(backgroundResId));
        }
    }
}
