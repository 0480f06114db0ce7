/*
 * Specialises VTabLayout for the panels. The constructor exposes the core's objects under its own
 * public names, creates the hover runnables and attaches an insets listener. applyDefaultStyle
 * then sets fixed title tabs, paddings and colours, and hands a ColorUpdater to p_2.i so colour
 * changes come back through setIndicatorColor, setTabItemColors and the background setters. The
 * class also paints a thin bottom divider in draw, pads the tabs clear of a side cutout from the
 * inset fields, and scales and reweights labels on selection. That scaling happens either at once
 * or through a ValueAnimator whose listeners apply each frame.
 */
package tabindicator;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.WindowConfiguration;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import app.galmelix.CardViewHelper;
import app.reflect.FoldWallpaperUtils;
import app.statebutton.ColorUpdater;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.o_2;
import com.torviria.core.utils.p_2;
import com.torviria.resmap.bridge.ContextBridge;
import com.vivo.livewallpaper.box.R;
import tabs.indicator.DeferredAction;
import tabs.indicator.HoverRunnable;
import tabs.indicator.HoverScrollListener;
import tabs.indicator.Tab;
import tabs.indicator.TabSelectionListener;
import tabs.indicator.TabView;
import tabs.indicator.VTabLayout;

/**
 * The tab layout the panels build: the VTabLayout core plus its style (theme colours that the
 * system colour callback ColorUpdater applies, text sizes, a bottom divider), window inset margins,
 * the hover refresh on tablets and the label scale animations.
 */
public class TabLayoutView extends VTabLayout {
    /** Looked up by VTabItemStartOverImpl: the label's setEnableFLayout(boolean), on newer ROMs. */
    public static Method setEnableFLayoutMethod;
    /** Read where a label's pivot listeners are cleaned up; no method is looked up through it. */
    public static Method reflectMethod;
    /**
     * Tag key under which a label keeps its pre-draw listener; if the tag is present,
     * pivotOnBaseline has already handled that label.
     */
    private static final int PIVOT_TAG = R.id.pre_draw_listener_text_view_tag;

    public final ContextBridge contextBridge;
    public final TabInterpolators interpolators;
    public final boolean useSpringInterpolator;
    public final Drawable indicatorDrawable;
    /** The indicator's place for a tab (CardViewHelper.getContentRect). */
    public final CardViewHelper cardViewHelper = new CardViewHelper(0);
    public final TimeInterpolator interpolator = new LinearInterpolator();
    public Animator textColorAnimator;

    // Theme colours; ColorUpdater sets them and applies them through the setters below.
    public int indicatorColor;
    public int defaultIndicatorColor;
    public int normalTextColor;
    public int selectedTextColor;
    public int titleColor;
    public boolean useSystemTitleColor;
    public int tabBackgroundColorRes = android.R.color.transparent;
    public int backgroundColorRes;
    public boolean hasCustomBackground;
    public boolean blurEnable;

    // Bottom divider line.
    public float dividerAlpha;
    public boolean showDivider;
    private final Paint dividerPaint = new Paint();

    /** 1 is the segment move, where the label style stays as it is. */
    public int moveType;
    public boolean fixedMode;
    public int windowMode;

    // Window insets (InsetsListener): a side cutout and the navigation bar's inset beside it.
    public boolean hasStatusBarInset;
    public int minStatusMargin;
    public int pendingFlag;
    public int trackingState;

    public TabLayoutView(Context context) {
        super(context);
        // The object fields alias the core's instances, so changes through either name reach the
        // same object; the primitive fields below are snapshots taken once here.
        this.contextBridge = this.mContextBridge;
        this.interpolators = this.mTweenAnimatorCache;
        this.useSpringInterpolator = this.mUseSpringInterpolator;
        this.indicatorDrawable = this.mSelectedTabIndicator;
        this.defaultIndicatorColor = this.mSelectedTabIndicatorColor;
        // The indicator and title colours both start from the core's indicator colour, which the
        // core read from the theme accent.
        this.indicatorColor = this.defaultIndicatorColor;
        this.titleColor = this.defaultIndicatorColor;
        this.normalTextColor = this.mTextColorNormal;
        this.selectedTextColor = this.mTextColorSelected;
        // fixedMode mirrors mTabMode == 1; the setTabMode override below keeps it in step
        // afterwards.
        this.fixedMode = this.mTabMode == 1;
        this.windowMode = readWindowMode(context.getResources().getConfiguration());
        this.dividerPaint.setStyle(Paint.Style.FILL);
        // Base divider colour is black with 0x1F alpha; draw only scales that alpha.
        this.dividerPaint.setColor(0x1F000000);
        // Makes sure draw runs for this layout, because the divider is painted there.
        this.setWillNotDraw(false);
        // The core only declares these two runnables; they are filled here with this layout as
        // their target.
        this.mScrollRunnable = new HoverRunnable(this, 0);
        this.mSetSelectionRunnable = new HoverRunnable(this, 1);
        // Scroll changes are only listened for when a hover effect exists, and the core creates
        // one only on tablets.
        if (this.mHoverEffect != null) {
            this.getViewTreeObserver().addOnScrollChangedListener(new HoverScrollListener(this));
        }
        this.setOnApplyWindowInsetsListener(new InsetsListener(this));
    }

    private static int readWindowMode(Configuration configuration) {
        return configuration.windowConfiguration.getWindowingMode();
    }

    /** The maker's smart multi-window shows apps in floating (freeform) windows. */
    public static boolean isSmartFreeform(int windowMode) {
        // Only the freeform windowing mode counts; every other mode returns false.
        return windowMode == WindowConfiguration.WINDOWING_MODE_FREEFORM;
    }

    // ---- style ----

    /** The panels' tab style: fixed title tabs following the system colours. */
    public void applyDefaultStyle() {
        Context context = this.getContext();
        // Layout type 10 is the title layout. Calling setTabMode(1) here also sets fixedMode
        // through the override.
        this.mTabLayoutType = 10;
        this.setTabMode(1);
        this.setTabGravity(0);
        // The 8dp top and bottom paddings only reach the tab views through updateTabPaddings
        // below.
        this.mTabPaddingTop = e_2.dpToPx(context, 8.0F);
        this.mTabPaddingBottom = e_2.dpToPx(context, 8.0F);
        this.updateTabPaddings();
        // Text colours are applied before the indicator colour, and both are applied before the
        // colour callback is registered.
        refreshTabColors(this);
        this.setIndicatorColor(this.indicatorColor);
        // Each call passes a new ColorUpdater(3, this) to p_2.i, so every alias below that reruns
        // this method registers another updater.
        p_2.i(context, true, new ColorUpdater(3, this), 0);
    }

    public void initStyle() {
        // initStyle, setupTabs and applyTabStyle are aliases; each reruns the whole default style.
        this.applyDefaultStyle();
    }

    public void setupTabs() {
        this.applyDefaultStyle();
    }

    public void applyTabStyle() {
        this.applyDefaultStyle();
    }

    @Override
    public void setTabMode(int mode) {
        super.setTabMode(mode);
        // Set after super, so fixedMode follows the requested mode even when super skips an
        // unchanged value.
        this.fixedMode = mode == 1;
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
        // A background is only re-tinted when it was set through setBackgroundColorResId;
        // otherwise the flag only affects later updateBackgroundColor calls.
        if (this.hasCustomBackground && this.backgroundColorRes != 0) {
            this.updateBackgroundColor(this.getResources().getColor(this.backgroundColorRes, null));
        }
    }

    /** Caps the labels' font scale at a system font level. */
    public void setFontScaleLevel(int level) {
        // Also stored on the core, so tabs added later through addTab get the same limit.
        this.mFontScaleLevel = level;
        for (int i = 0; i < this.getTabCount(); ++i) {
            TabView tabView = this.getTabAt(i).tabView;
            // Tabs that have no view or no label are skipped.
            if (tabView != null && tabView.textView != null) {
                FoldWallpaperUtils.resetTextViewFontLimit(this.getContext(), tabView.textView, level);
            }
        }
    }

    public void setTabPaddingBottom(int padding) {
        this.mTabPaddingBottom = padding;
        this.updateTabPaddings();
    }

    public void setBackgroundColorResId(int resId) {
        this.backgroundColorRes = resId;
        // Marks the background as custom, so setBlurEnable can apply it again with or without the
        // blur alpha.
        this.hasCustomBackground = true;
        this.updateBackgroundColor(this.getResources().getColor(resId, null));
    }

    /** With blur on, the background keeps 90% of its alpha so the blur behind shows through. */
    public void updateBackgroundColor(int color) {
        if (this.blurEnable) {
            // Example: alpha 255 becomes 230 (229.5 rounded); alpha 0 stays 0; the RGB channels
            // are untouched.
            color = Color.argb(Math.round(Color.alpha(color) * 0.9F), Color.red(color), Color.green(color), Color.blue(color));
        }
        this.setBackgroundColor(color);
    }

    public void setIndicatorColor(int color) {
        // The core field is updated first; custom views that are a TabIndicator also receive the
        // colour directly.
        this.mSelectedTabIndicatorColor = color;
        for (int i = 0; i < this.getTabCount(); ++i) {
            Tab tab = this.getTabAt(i);
            if (tab.customView instanceof TabIndicator) {
                ((TabIndicator) tab.customView).setIndicatorColor(color);
            }
        }
        // With the new ambient light and an existing drawable, initMoveEffect recomputes the
        // effect's edge colours from the new indicator colour.
        if (this.mIsNewAmbientLight && this.mNightModeDrawer != null) {
            this.initMoveEffect();
        }
        // Invalidates the strip so that it redraws with the new colour.
        this.mSlidingTabIndicator.invalidate();
    }

    public void setTabBackgroundColor(int color) {
        // Stored before the loop, so each tab view's updateBackground runs with the new value
        // already in place.
        this.mTabBackgroundColor = color;
        for (int i = 0; i < this.getTabCount(); ++i) {
            TabView tabView = this.getTabAt(i).tabView;
            if (tabView != null) {
                tabView.updateBackground(this.getContext());
            }
        }
    }

    public void setTabItemColors(ColorStateList colors) {
        this.setTabTextColors(colors);
    }

    /** Applies the theme's text colours to every tab again. */
    public static void refreshTabColors(TabLayoutView layout) {
        // Builds a list with a selected colour and a normal colour from the theme fields and
        // passes it through setTabTextColors, which derives the core's normal and selected colours
        // from it again.
        layout.setTabItemColors(createTabColors(layout.normalTextColor, layout.selectedTextColor));
    }

    // ---- divider ----

    public void refreshDivider() {
        // The divider is painted in draw, so a redraw is all that this method and the aliases
        // below need.
        this.invalidate();
    }

    public void applyDividerAlpha() {
        this.refreshDivider();
    }

    public void setupDivider() {
        this.refreshDivider();
    }

    public void updateDividerDrawable() {
        this.refreshDivider();
    }

    public void refreshIndicator() {
        this.refreshDivider();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the children so the line sits on top; skipped when the divider is hidden or
        // its alpha is zero or negative.
        if (this.showDivider && this.dividerAlpha > 0.0F) {
            int color = this.dividerPaint.getColor();
            // The paint's alpha is scaled with dividerAlpha capped at 1: base alpha 31 with
            // dividerAlpha 0.5 gives 16 (15.5 rounded).
            this.dividerPaint.setAlpha(Math.round(Color.alpha(color) * Math.min(1.0F, this.dividerAlpha)));
            // Offset by scrollX because this view's canvas is in scrolled content coordinates,
            // which keeps the line under the visible part.
            int left = this.getScrollX();
            // 0.5dp in pixels, held at 1px or more so the line never disappears at low density.
            int height = Math.max(1, e_2.dpToPx(this.getContext(), 0.5F));
            canvas.drawRect(left, this.getHeight() - height, left + this.getWidth(), this.getHeight(), this.dividerPaint);
            // Restores the base colour, whose alpha setAlpha overwrote, so the next draw starts
            // again from the base alpha.
            this.dividerPaint.setColor(color);
        }
    }

    // ---- tabs ----

    public void addTabWithText(String text) {
        Tab tab = this.newTab();
        tab.setText(text);
        // The core's addTab(Tab) selects the tab only when it is the first one.
        this.addTab(tab);
    }

    public void addTab(String text) {
        this.addTabWithText(text);
    }

    /**
     * The core ignores a listener that is already registered.
     */
    public void addTabSelectionListener(TabSelectionListener listener) {
        this.addOnTabSelectedListener(listener);
    }

    public void setSelectTab(int position) {
        Tab tab = this.getTabAt(position);
        if (tab != null) {
            // selectTab with true moves the indicator and marks the tab view as selected.
            this.selectTab(tab, true);
            // After the next layout the strip scrolls to the tab and its label takes the
            // selected style; a custom label also takes the selected colour.
            ViewTreeObserver observer = tab.tabView.getViewTreeObserver();
            // A global layout listener is registered on the tab view's observer on every call,
            // with this layout and the tab view as its arguments.
            observer.addOnGlobalLayoutListener(new TabLayoutListener(this, tab.tabView));
            if (tab.customView instanceof TextView) {
                // Only a custom view that is a TextView adds the second listener, which is given
                // the tab and its position.
                this.getViewTreeObserver().addOnGlobalLayoutListener(new TabColorLayoutListener(this, tab, position));
            }
        }
    }

    // ---- labels ----

    /** Scales a label between two scales; rtl pins the pivot to its end. */
    public void applyTextScale(TextView textView, float endScale, float startScale, float fraction, boolean rtl) {
        // Linear mix: start 1.0 and end 1.2 at fraction 0.5 give 1.1.
        float scale = startScale + (endScale - startScale) * fraction;
        // A pivot at x 0 makes the label grow to the right; a pivot at its width makes it grow to
        // the left, which is used for right-to-left text.
        textView.setPivotX(rtl ? textView.getWidth() : 0.0F);
        textView.setScaleX(scale);
        textView.setScaleY(scale);
    }

    /** Selected labels are drawn bolder and at the selected size. */
    public void applyTabTextStyle(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        // The same weights the strip gives labels when the selection changes.
        if (f_2.isOverseas()) {
            o_2.j(textView, selected ? 600 : 500);
        } else if (selected) {
            o_2.j(textView, 75);
        } else {
            o_2.i(textView);
        }
        // Registers the baseline pivot before scaling; the pivot only takes effect from the
        // label's next draw.
        this.pivotOnBaseline(textView);
        // Example: normal 45px and selected 54px give 1.2. A normal size of 0 or less falls back
        // to 1, which avoids dividing by zero.
        float scale = selected && this.mNormalTextSize > 0.0F ? this.mSelectedTextSize / this.mNormalTextSize : 1.0F;
        // Passing the same start and end scale at fraction 1 sets the scale outright.
        this.applyTextScale(textView, scale, scale, 1.0F, FoldWallpaperUtils.isRtlText(textView));
    }

    /** Scales a custom label to its selected or normal size, over duration (0 sets it at once). */
    public void animateTextSelection(View view, boolean selected, long duration) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        float selectedScale = this.mNormalTextSize > 0.0F ? this.mSelectedTextSize / this.mNormalTextSize : 1.0F;
        // Selecting runs from 1 to the selected scale and deselecting runs the reverse, so
        // valueRange[0] is always the start and valueRange[1] the end.
        float[] valueRange = selected ? new float[]{1.0F, selectedScale} : new float[]{selectedScale, 1.0F};
        boolean rtl = FoldWallpaperUtils.isRtlText(textView);
        this.pivotOnBaseline(textView);
        if (duration <= 0L) {
            // A zero or negative duration jumps straight to the end scale; note that
            // applyTextScale takes the end scale first and the start scale second.
            this.applyTextScale(textView, valueRange[1], valueRange[0], 1.0F, rtl);
            return;
        }
        // The animator runs a fraction from 0 to 1; its listeners receive the range and the
        // direction to turn that fraction into a scale.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(duration);
        // The core's symmetric PathInterpolator curve, the same one used by the colour and
        // translation animations.
        animator.setInterpolator(this.mSlowInterpolator);
        animator.addUpdateListener(new FloatAnimUpdateListener(this, textView, valueRange, rtl));
        animator.addListener(new EllipsizeAnimListener(this, textView, valueRange, rtl));
        animator.start();
    }

    /** Before the label's next draw its vertical pivot moves to the baseline (once per label). */
    private void pivotOnBaseline(TextView textView) {
        // A tag that is already set means this label is handled; a repeat call adds no further
        // listeners.
        if (textView.getTag(PIVOT_TAG) != null) {
            return;
        }
        AtomicReference listenerRef = new AtomicReference();
        // The pre-draw listener reaches the attach listener through the reference, which is only
        // filled after both exist, because each one needs the other.
        PreDrawListener preDrawListener = new PreDrawListener(textView, listenerRef);
        AttachStateListener attachStateListener = new AttachStateListener(textView, preDrawListener);
        listenerRef.set(attachStateListener);
        // Set before the listeners are added, so the guard above holds from this point on.
        textView.setTag(PIVOT_TAG, preDrawListener);
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        textView.addOnAttachStateChangeListener(attachStateListener);
    }

    /** Clears the label's ellipsizing and lets the layout set it again for the tab. */
    public void setTextViewEllipsize(Tab tab) {
        if (tab == null || tab.tabView == null) {
            return;
        }
        TextView textView = tab.tabView.getTextView();
        if (textView != null) {
            // Posted to the label's queue, so DeferredAction runs after the current pass rather
            // than during it.
            textView.post(new DeferredAction(this, textView, tab));
        }
    }

    // ---- segment indicator (TabIndicatorController) ----

    public void setSegmentIndicatorBounds(Rect rect) {
        this.mSlidingTabIndicator.setSegmentIndicatorBounds(rect);
    }

    /** Scales the selected segment's label with the indicator. */
    public void applySegmentScale(float scale, int selectedIndex) {
        // The label always takes the core's selected text colour whatever scale is given; a child
        // that is not a TabView, including a missing one, is left alone.
        applyTextScaleAndColor(this, this.mSlidingTabIndicator.getChildAt(selectedIndex), scale, this.mTextColorSelected);
    }

    public void updateSegmentScale(float scale, int selectedIndex) {
        this.applySegmentScale(scale, selectedIndex);
    }

    // ---- window, insets and hover ----

    /** Keeps the tabs clear of a side cutout: the navigation bar's inset goes to both ends. */
    public void updateMargins() {
        // A margin applies only with a status bar inset and outside freeform windows; otherwise 0
        // clears any earlier margin.
        int margin = this.hasStatusBarInset && !isSmartFreeform(this.windowMode) ? this.minStatusMargin : 0;
        // Stored on the core and also applied as padding at both ends.
        this.mTabLayoutPaddingEnd = margin;
        // The top and bottom paddings are kept as they are.
        this.setPaddingRelative(margin, this.getPaddingTop(), margin, this.getPaddingBottom());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-read on every configuration change, so isSmartFreeform and updateMargins see the
        // current mode.
        this.windowMode = readWindowMode(newConfig);
    }

    /** After a tab's size changed: the hover effect forgets the pointer and the tabs redraw. */
    public void runPendingUpdate() {
        if (this.mHoverEffect != null) {
            // Only runs when a hover effect exists, which is on tablets only.
            this.mHoverEffect.resetPointer(false);
            this.mSlidingTabIndicator.invalidate();
        }
    }

    /** After a scroll: the hover effect forgets the pointer and the selected tab is shown again. */
    public void runPendingRefresh() {
        if (this.mHoverEffect != null) {
            this.mHoverEffect.resetPointer(false);
            int position = this.getSelectedTabPosition();
            // When nothing is selected, getChildAt(-1) returns null, and the check below covers
            // that case.
            View selected = this.mSlidingTabIndicator.getChildAt(position);
            if (selected != null) {
                selected.invalidate();
            }
        }
    }
}
