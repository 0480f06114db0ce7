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
    public float a;
    /** Whether the window is in split-screen layout, as last checked. */
    public boolean E;
    /** Told when the split-screen layout changes. */
    public SplitLayoutCallback y;
    /** Whether the background blur is on. */
    public boolean w;
    /** Background drawable used when the blur is off. */
    public int j;
    public int maxFilletLevel;
    public boolean hasInputView;
    public Object filletChangeListener;
    public int dialogType;
    public boolean fullScreenStyle;
    public int maxHeight = Integer.MAX_VALUE;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.a = 17.0f * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), VCustomRoundRectLayout.this.a);
            }
        });
        setClipToOutline(true);
        this.E = SplitLayoutChecker.isSplitLayout(context);
    }

    /** Without the ROM's system colours the layout keeps its own background: the drawable used when the blur is off. */
    @Override
    public void setMyDynamicColor() {
        if (!this.w && this.j != 0) {
            setBackground(getContext().getDrawable(this.j));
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
    public static void a(VCustomRoundRectLayout layout) {
        layout.invalidateOutline();
    }

    public static Context b(VCustomRoundRectLayout layout) {
        return layout.getContext();
    }

    public static Context c(VCustomRoundRectLayout layout) {
        return layout.getContext();
    }

    /** Applies a configuration: the layout is measured again for it. */
    public void f(Configuration configuration) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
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
        this.y = callback;
    }

    public void setBlurEnable(boolean enabled) {
        this.w = enabled;
        if (!enabled && j != 0) {
            setBackground(getContext().getDrawable(j));
        }
    }
}
