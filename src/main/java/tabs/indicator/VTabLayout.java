/*
 * Implements the tab strip as a HorizontalScrollView whose single child, TabIndicatorLayout, holds
 * one TabView per Tab. Tabs live in mTabs with a position equal to their index. selectTab updates
 * mSelectedTab, the child views' selected state, the indicator and the scroll (animated or
 * immediate), the listener callbacks and the label tweens. Mode and gravity decide tab widths and
 * strip padding through applyModeAndGravity, and onMeasure stretches the strip to the view's
 * width. Most state is held in public fields that TabView, the strip and TabLayoutView read
 * directly; the ambient light helpers only act when the new light effect is supported.
 */
package tabs.indicator;

import android.animation.ArgbEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.FtBuild;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.config3.SharedConfig;
import app.galmelix.CardViewHelper;
import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.AmbientLightSizeUpdater;
import app.lighteffect.BorderHighLightDrawable;
import app.lighteffect.actions.EffectTaskConsumer;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.torviria.core.utils.k_2;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.vivo.widget.hover.HoverEffect;
import pelviMex.WallpaperHolder;
import tabindicator.MoveEffectState;
import tabindicator.TabInterpolators;

/**
 * The tab layout core (logged as "VTabLayoutInternal"): a horizontal scroll view holding one
 * TabIndicatorLayout strip with a TabView per Tab. It keeps the tabs, the selection, the colours,
 * paddings and sizes the tab views and the strip read, and drives the scroll, indicator and text
 * animations. Modes are 0 scrollable, 1 fixed, 2 auto; gravities 0 fill, 1 center, 2 start;
 * layout types 10 title, 11 sub title, 12 segment.
 */
public class VTabLayout extends HorizontalScrollView {
    /**
     * Tag passed to k_2.h when the canvas night mode call fails.
     */
    static final String TAG = "VTabLayoutInternal";

    /**
     * Chosen once by ROM version and shared with the strip and with every TabView created
     * afterwards.
     */
    public final ContextBridge mContextBridge;
    /**
     * A tab's index in this list equals Tab.position; addTab always appends, and removeAllTabs is
     * the only removal here.
     */
    public final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * Called from last to first; addOnTabSelectedListener rejects duplicates.
     */
    public final ArrayList<TabSelectionListener> mSelectedListeners = new ArrayList<>();
    public final TabIndicatorLayout mSlidingTabIndicator;
    public final Drawable mSelectedTabIndicator;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    public final TabInterpolators mTweenAnimatorCache = new TabInterpolators();
    public final MoveEffectState mMoveEffectState = new MoveEffectState();
    /** Its value slot holds the fixed tab paddings (start, top, end, bottom; 0 = not fixed). */
    public final WallpaperHolder mPaddingHelper;
    /**
     * Symmetric ease-in-out curve used by the label colour, translation and scale animations.
     */
    public final PathInterpolator mSlowInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public final PathInterpolator mEaseOutInterpolator = new PathInterpolator(0.2F, 0.0F, 0.1F, 1.0F);
    public final TimeInterpolator mLinearInterpolator = new LinearInterpolator();
    public final boolean mUseSpringInterpolator;
    public final boolean mIsVivoRom;
    public final boolean mIsOverSeas;
    public final boolean mIsNewAmbientLight;
    /**
     * Non-null only on tablets; the hover refreshes and the scroll listener check it first.
     */
    public final HoverEffect mHoverEffect;
    /** Set by TabLayoutView, which the hover runnables call back. */
    public HoverRunnable mScrollRunnable;
    public HoverRunnable mSetSelectionRunnable;

    public Tab mSelectedTab;
    public ValueAnimator mScrollAnimator;
    public ValueAnimator mNormalColorAnimator;
    /**
     * Defaults are fixed mode (1), fill gravity (0) and the title layout (10).
     */
    public int mTabMode = 1;
    public int mTabGravity = 0;
    public int mTabLayoutType = 10;
    public int mTabIndicatorGravity = 0;
    public boolean mTabIndicatorFullWidth;
    public boolean mInlineLabel;
    public boolean mCollapsingTabLayout;
    public boolean mIsNarrowMode;
    public boolean mAutoRecycling;
    public boolean mIsAutoScrollEnabled;
    public boolean mCalculateTabBottom;
    public boolean mSkipScroll;
    public boolean mCanScrollTabs;
    public boolean rippleDisabled;
    public boolean mShowEffectBorder;
    public int mScrollState;
    public int mPrevScrollState;

    public ColorStateList mTabTextColors;
    public ColorStateList mTabRippleColor;
    public int mTextColorNormal;
    public int mTextColorSelected;
    public int mSelectedTabIndicatorColor;
    public int mTabBackgroundColor;
    public int mTabItemId;
    public float mNormalTextSize;
    public float mSelectedTextSize;
    public float mTextOffset;
    public int mTextScalePercent;

    public int mTabPaddingStartValue;
    public int mTabPaddingTop;
    public int mTabPaddingEndValue;
    public int mTabPaddingBottom;
    public int mTabPaddingSmall;
    public int mTabLayoutPaddingEnd;
    public int mContentInsetStart;
    public int mTabMinWidth;
    /**
     * -1 means no request, so onMeasure derives the maximum from the measured width; mTabMaxWidth
     * stays MAX_VALUE until the first measure with a bounded width.
     */
    public int mRequestedTabMaxWidth = -1;
    public int mTabMaxWidth = Integer.MAX_VALUE;
    public int mScrollableTabMinWidth;
    /**
     * -1 means no font limit; addTab only applies the limit when it is 0 or more.
     */
    public int mFontScaleLevel = -1;

    /** The label's bottom plus mMinIndicatorDp, where the indicator sits; -1 until measured. */
    public int mSelectedTabCache = -1;
    /**
     * 4dp in pixels, fixed at construction.
     */
    public int mMinIndicatorDp;
    /** Lowest gap kept under the indicator on the maker's ROM; 0 until first read. */
    public int mInternalState;
    /**
     * These pixel sizes, set from dp in the constructor, are not refreshed when the configuration
     * changes.
     */
    public float mLastOffset;
    public float mNormalTranslationY;
    public float mSelectedTranslationY;

    // Ambient light and border effect that follow the indicator (new ambient light only).
    public AmbientLightDrawable mNightModeDrawer;
    public BorderHighLightDrawable mMoveEffectDrawable;
    public int mEffectId;
    public int[] mEdgeColors = new int[2];
    public float mBorderRadius;
    public float mSelectedScale = 1.0F;
    public float mScaleOffset;
    public float mNormalScale;
    public float mIndicatorWidth;
    public float mIndicatorLeft;
    public float mIndicatorBottom;
    public float mTextOffsetY;
    public float mPositionOffsetX;

    public VTabLayout(Context context) {
        super(context);
        // Resolved before any child is built, because the strip and the tab views are constructed
        // with it.
        this.mContextBridge = ResMapManager.byRomVer(context);
        this.mIsVivoRom = WallpaperUtils.isSupportedRom(context);
        this.mIsOverSeas = FtBuild.isOverSeas();
        // Uses the same ROM check as the flag above, so spring interpolation is on exactly on
        // those ROMs.
        this.mUseSpringInterpolator = WallpaperUtils.isSupportedRom(context);
        this.mIsNewAmbientLight = com.bumptech.glide.c_2.isLightEffectSupported();
        // The tablet check runs once here and decides whether a hover effect exists for the
        // layout's whole life.
        this.mHoverEffect = f_2.isDeviceType("tablet") ? new HoverEffect() : null;
        this.mPaddingHelper = new WallpaperHolder(this);
        // Fills the holder's slot with an IntArrayHolder; the readPadding methods cast it back and
        // use the fields while an entry is 0.
        this.mPaddingHelper.value = new IntArrayHolder();
        this.setHorizontalScrollBarEnabled(false);
        // Scrollbar hidden; fillViewport stretches the strip to this view's width when the strip
        // is narrower.
        this.setFillViewport(true);

        // A GradientDrawable holds the indicator's bounds; setIndicatorPositionFromTabPosition
        // moves their left and right and keeps their top and bottom.
        GradientDrawable indicator = new GradientDrawable();
        this.mSelectedTabIndicator = indicator;
        // Each colour falls back when its attribute does not resolve to a colour list: the accent
        // is used for the indicator, and secondary and primary text colours for normal and
        // selected labels.
        this.mSelectedTabIndicatorColor = readThemeColor(context, android.R.attr.colorAccent, Color.BLACK);
        this.mTextColorNormal = readThemeColor(context, android.R.attr.textColorSecondary, 0x99000000);
        this.mTextColorSelected = readThemeColor(context, android.R.attr.textColorPrimary, Color.BLACK);
        this.mTabTextColors = createTabColors(this.mTextColorNormal, this.mTextColorSelected);
        // mTextOffset is the label size in sp, mNormalTextSize the same in pixels.
        this.mTextOffset = 15.0F;
        // 15sp is converted with the current font scale: at density 3 and font scale 1 it gives
        // 45px.
        this.mNormalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.mTextOffset, getResources().getDisplayMetrics());
        // The selected size starts equal to the normal size, so the selected-to-normal scale is 1
        // until something changes it.
        this.mSelectedTextSize = this.mNormalTextSize;
        // A font scale of 1.15 is stored as 115.
        this.mTextScalePercent = Math.round(getResources().getConfiguration().fontScale * 100.0F);
        this.mTabPaddingStartValue = e_2.dpToPx(context, 12.0F);
        this.mTabPaddingEndValue = this.mTabPaddingStartValue;
        this.mTabPaddingSmall = e_2.dpToPx(context, 8.0F);
        this.mScrollableTabMinWidth = e_2.dpToPx(context, 48.0F);
        this.mMinIndicatorDp = e_2.dpToPx(context, 4.0F);
        this.mLastOffset = e_2.dpToPx(context, 8.0F);
        this.mBorderRadius = e_2.dpToPx(context, 1.0F);
        this.mPositionOffsetX = e_2.dpToPx(context, 10.0F);

        this.mSlidingTabIndicator = new TabIndicatorLayout(this, this.mContextBridge);
        // super.addView puts the strip at index 0 as the only child, which onMeasure's
        // getChildCount() == 1 checks rely on.
        super.addView(this.mSlidingTabIndicator, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mSlidingTabIndicator.setSelectedIndicatorHeight(e_2.dpToPx(context, 3.0F));
        this.mSlidingTabIndicator.setSelectedIndicatorRadius(e_2.dpToPx(context, 1.5F));
        // Runs last because it sets the padding and gravity of the strip, which must exist by
        // then.
        this.applyModeAndGravity();
    }

    private static int readThemeColor(Context context, int attr, int fallback) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // getColorStateList resolves both plain colours and state lists; the default colour is
            // the one for no state.
            ColorStateList list = array.getColorStateList(0);
            return list != null ? list.getDefaultColor() : fallback;
        } finally {
            // Recycled in finally, so the TypedArray is returned even when reading throws.
            array.recycle();
        }
    }

    // ---- colours ----

    public static ColorStateList createTabColors(int normalColor, int selectedColor) {
        // Order matters: a ColorStateList uses the first state set that matches, and the empty set
        // matches everything, so the selected set has to come first.
        int[][] states = new int[][]{StateSets.stateSelected, new int[0]};
        return new ColorStateList(states, new int[]{selectedColor, normalColor});
    }

    /** Applies a text colour list to every tab; its default is the normal colour. */
    public void setTabTextColors(ColorStateList colors) {
        if (colors == null) {
            return;
        }
        this.mTabTextColors = colors;
        // The list's default becomes the normal colour; a list with no selected entry makes the
        // selected colour equal to the normal one.
        this.mTextColorNormal = colors.getDefaultColor();
        this.mTextColorSelected = colors.getColorForState(StateSets.stateSelected, this.mTextColorNormal);
        // Every tab view's updateTab runs with the new fields already in place.
        this.updateAllTabs();
    }

    // ---- paddings read by TabView ----

    public static int readPaddingStart(VTabLayout layout) {
        // Each reader takes its own slot (0 start, 1 top, 2 end, 3 bottom) and falls back to the
        // field when that slot is 0 or negative: values {0, 20, 0, 0} give a top of 20 and the
        // field values for the other sides.
        int fixed = ((IntArrayHolder) layout.mPaddingHelper.value).values[0];
        return fixed > 0 ? fixed : layout.mTabPaddingStartValue;
    }

    public static int readPaddingTop(VTabLayout layout) {
        int fixed = ((IntArrayHolder) layout.mPaddingHelper.value).values[1];
        return fixed > 0 ? fixed : layout.mTabPaddingTop;
    }

    public static int readPaddingEnd(VTabLayout layout) {
        int fixed = ((IntArrayHolder) layout.mPaddingHelper.value).values[2];
        return fixed > 0 ? fixed : layout.mTabPaddingEndValue;
    }

    public static int readPaddingBottom(VTabLayout layout) {
        int fixed = ((IntArrayHolder) layout.mPaddingHelper.value).values[3];
        return fixed > 0 ? fixed : layout.mTabPaddingBottom;
    }

    /** Re-applies the paddings to every tab view. */
    public final void updateTabPaddings() {
        for (int i = 0; i < this.mSlidingTabIndicator.getChildCount(); ++i) {
            // All four paddings are read again for each child, so a change to the fixed slots or
            // to the fields shows on the next layout.
            this.mSlidingTabIndicator.getChildAt(i).setPaddingRelative(readPaddingStart(this), readPaddingTop(this),
                    readPaddingEnd(this), readPaddingBottom(this));
        }
        this.requestLayout();
    }

    // ---- tabs ----

    public Tab newTab() {
        Tab tab = new Tab();
        tab.tabLayout = this;
        // The tab and its view refer to each other from this point on, before the tab is added to
        // the layout.
        TabView tabView = new TabView(this, this.mContextBridge);
        tabView.setTab(tab);
        tabView.setFocusable(true);
        // The minimum width follows the mode at creation time; updateTabViews applies it again
        // when the mode changes.
        tabView.setMinimumWidth(this.getTabMinWidth());
        tab.tabView = tabView;
        return tab;
    }

    public void addTab(Tab tab) {
        // The first tab added is selected automatically; later tabs are not.
        this.addTab(tab, this.mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The position is the current size, so tabs are always appended and each position stays
        // equal to its index.
        int position = this.mTabs.size();
        tab.position = position;
        this.mTabs.add(tab);
        TabView tabView = tab.tabView;
        // Cleared so that a reused view does not appear selected before selectTab marks it.
        tabView.setSelected(false);
        tabView.setActivated(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Params follow the current mode and gravity: fixed mode with fill gravity gives width 0
        // and weight 1, anything else wraps its content.
        this.updateTabViewLayoutParams(params);
        this.mSlidingTabIndicator.addView(tabView, position, params);
        if (this.mFontScaleLevel >= 0 && tabView.textView != null) {
            FoldWallpaperUtils.resetTextViewFontLimit(this.getContext(), tabView.textView, this.mFontScaleLevel);
        }
        if (setSelected) {
            // Selection happens after the view is in the strip, so setSelectedTabView can find it.
            this.selectTab(tab, true);
        }
    }

    public int getTabCount() {
        return this.mTabs.size();
    }

    public Tab getTabAt(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < this.getTabCount() ? this.mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        // -1 when nothing is selected.
        return this.mSelectedTab != null ? this.mSelectedTab.position : -1;
    }

    public void removeAllTabs() {
        // Walks from the end so that removing a child does not shift the indices still to be
        // visited.
        for (int i = this.mSlidingTabIndicator.getChildCount() - 1; i >= 0; --i) {
            TabView tabView = (TabView) this.mSlidingTabIndicator.getChildAt(i);
            this.mSlidingTabIndicator.removeViewAt(i);
            if (tabView != null) {
                // Detached views drop their tab and their selected state.
                tabView.setTab(null);
                tabView.setSelected(false);
            }
            this.requestLayout();
        }
        // Every tab loses its layout, view, text and custom view, and its position becomes -1.
        for (Tab tab : this.mTabs) {
            tab.tabLayout = null;
            tab.tabView = null;
            tab.text = null;
            tab.contentDescription = null;
            tab.customView = null;
            tab.position = -1;
        }
        this.mTabs.clear();
        // The old selection is dropped without unselected callbacks.
        this.mSelectedTab = null;
    }

    public void addOnTabSelectedListener(TabSelectionListener listener) {
        if (!this.mSelectedListeners.contains(listener)) {
            this.mSelectedListeners.add(listener);
        }
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = this.mSelectedTab;
        // Reselecting the current tab notifies listeners and scrolls back to it; passing null
        // while nothing is selected does nothing except turn auto scroll off.
        if (current == tab) {
            if (current != null) {
                for (int i = this.mSelectedListeners.size() - 1; i >= 0; --i) {
                    this.mSelectedListeners.get(i).onTabReselected(tab);
                }
                this.animateToTab(tab.position);
            }
        } else {
            int newPosition = tab != null ? tab.position : -1;
            // If either the old tab or the new one asks to skip animation, the move is immediate;
            // both flags are cleared below.
            boolean skipAnimation = tab != null && tab.skipAnimation || current != null && current.skipAnimation;
            if (updateIndicator) {
                // An immediate jump is used for a first selection (no current tab, or a current
                // tab without a position) and for a skip; otherwise the scroll and the indicator
                // animate.
                if ((current == null || current.position == -1) && newPosition != -1 || skipAnimation) {
                    this.setScrollPosition(newPosition, 0.0F, true, true);
                } else {
                    this.animateToTab(newPosition);
                }
                if (newPosition != -1) {
                    this.setSelectedTabView(newPosition);
                }
            }
            // Set before the listeners run, so they already see the new selection through
            // getSelectedTabPosition.
            this.mSelectedTab = tab;
            // Without an indicator update, only the child views' selected state changes.
            if (newPosition != -1 && !updateIndicator) {
                this.setSelectedTabView(newPosition);
            }
            if (current != null) {
                current.skipAnimation = false;
                // Unselected fires before selected, and each walks its listeners backwards.
                for (int i = this.mSelectedListeners.size() - 1; i >= 0; --i) {
                    this.mSelectedListeners.get(i).onTabUnselected(current);
                }
            }
            if (tab != null) {
                tab.skipAnimation = false;
                for (int i = this.mSelectedListeners.size() - 1; i >= 0; --i) {
                    this.mSelectedListeners.get(i).onTabSelected(tab);
                }
                // Once laid out, the labels change weight and the new title is announced.
                if (this.isLaidOut()) {
                    if (current != null && current.position != -1) {
                        this.mSlidingTabIndicator.tweenTextColor(current.position, false);
                    }
                    // The new label's tween runs even when there was no previous tab, as long as
                    // the layout has been laid out.
                    this.mSlidingTabIndicator.tweenTextColor(newPosition, true);
                }
                // Both tabs re-evaluate their ellipsizing, because the label's treatment depends
                // on whether its tab is the selected one.
                this.updateTabEllipsizeForTab(tab);
            }
            if (current != null) {
                this.updateTabEllipsizeForTab(current);
            }
        }
        // Every call, reselection included, turns auto scroll off.
        this.mIsAutoScrollEnabled = false;
    }

    private void setSelectedTabView(int position) {
        int count = this.mSlidingTabIndicator.getChildCount();
        // A position equal to or above the child count changes nothing; -1 clears the selected
        // state of every child.
        if (position < count) {
            for (int i = 0; i < count; ++i) {
                View child = this.mSlidingTabIndicator.getChildAt(i);
                child.setSelected(i == position);
                // Activated follows selected for each child.
                child.setActivated(i == position);
            }
        }
    }

    public final void updateAllTabs() {
        for (Tab tab : this.mTabs) {
            if (tab.tabView != null) {
                tab.tabView.updateTab();
            }
        }
    }

    // ---- mode, gravity and sizes ----

    public int getTabMode() {
        return this.mTabMode;
    }

    public void setTabMode(int mode) {
        // An unchanged value skips the whole relayout.
        if (mode != this.mTabMode) {
            this.mTabMode = mode;
            this.applyModeAndGravity();
        }
    }

    public void setTabGravity(int gravity) {
        if (gravity != this.mTabGravity) {
            this.mTabGravity = gravity;
            this.applyModeAndGravity();
        }
    }

    public int getTabMaxWidth() {
        return this.mTabMaxWidth;
    }

    private int getTabMinWidth() {
        // An explicit minimum width wins; otherwise scrollable and auto modes use 48dp and fixed
        // mode uses none.
        if (this.mTabMinWidth > 0) {
            return this.mTabMinWidth;
        }
        return this.mTabMode == 0 || this.mTabMode == 2 ? this.mScrollableTabMinWidth : 0;
    }

    private void applyModeAndGravity() {
        // Scrollable and auto modes inset the strip by the content inset minus the tab's start
        // padding, clamped at 0: an inset of 16px with a padding of 12px gives 4px. Fixed mode
        // gets 0.
        int paddingStart = this.mTabMode == 0 || this.mTabMode == 2 ? Math.max(0, this.mContentInsetStart - this.mTabPaddingStartValue) : 0;
        this.mSlidingTabIndicator.setPaddingRelative(paddingStart, 0, 0, 0);
        // Only scrollable mode aligns to the start; fixed and auto modes centre the tabs.
        if (this.mTabMode == 0) {
            this.mSlidingTabIndicator.setGravity(Gravity.START);
        } else {
            this.mSlidingTabIndicator.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        this.updateTabViews(true);
    }

    public final void updateTabViews(boolean requestLayout) {
        for (int i = 0; i < this.mSlidingTabIndicator.getChildCount(); ++i) {
            View child = this.mSlidingTabIndicator.getChildAt(i);
            child.setMinimumWidth(this.getTabMinWidth());
            this.updateTabViewLayoutParams((LinearLayout.LayoutParams) child.getLayoutParams());
            if (requestLayout) {
                child.requestLayout();
            }
        }
    }

    private void updateTabViewLayoutParams(LinearLayout.LayoutParams params) {
        // Only fixed mode with fill gravity shares the width equally by weight; every other
        // combination wraps content.
        if (this.mTabMode == 1 && this.mTabGravity == 0) {
            params.width = 0;
            params.weight = 1.0F;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 0.0F;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ideal height is 48dp plus the vertical padding: 144px at density 3 with no padding.
        int idealHeight = e_2.dpToPx(this.getContext(), 48.0F) + this.getPaddingTop() + this.getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under an AT_MOST limit that still fits the ideal height, the strip gets that height as
        // its minimum; a smaller limit leaves the strip alone.
        if (heightMode == MeasureSpec.AT_MOST) {
            if (this.getChildCount() == 1 && MeasureSpec.getSize(heightMeasureSpec) >= idealHeight) {
                this.getChildAt(0).setMinimumHeight(idealHeight);
            }
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            // An unbounded height becomes exactly the ideal height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(idealHeight, MeasureSpec.EXACTLY);
        }
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The tab maximum is the requested width, or otherwise the measured width less 56dp: a
            // 1080px spec at density 3 gives 912.
            this.mTabMaxWidth = this.mRequestedTabMaxWidth > 0 ? this.mRequestedTabMaxWidth
                    : specWidth - e_2.dpToPx(this.getContext(), 56.0F);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.getChildCount() == 1) {
            View child = this.getChildAt(0);
            boolean remeasure;
            // In fixed mode the strip is remeasured whenever its width differs, and in other modes
            // only when it is narrower, so scrollable tabs wider than the view keep their width
            // for scrolling.
            if (this.mTabMode == 1) {
                remeasure = child.getMeasuredWidth() != this.getMeasuredWidth();
            } else {
                remeasure = child.getMeasuredWidth() < this.getMeasuredWidth();
            }
            if (remeasure) {
                // The height spec keeps the strip's own height rule inside the vertical padding.
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(),
                        child.getLayoutParams().height);
                // The strip is forced to exactly this view's measured width.
                child.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
            }
        }
    }

    /** Switches every tab to fill once equal widths no longer fit. */
    public final void updateTabMinWidths() {
        // Forces fill gravity without requesting a layout; the changed params take effect at the
        // next layout pass.
        this.mTabGravity = 0;
        this.updateTabViews(false);
    }

    // ---- scrolling and the indicator ----

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicatorPosition) {
        // Rounding picks the tab the offset is closer to: position 2 with offset 0.6 selects tab
        // 3.
        int roundedPosition = Math.round(position + positionOffset);
        // An out-of-range target returns early and leaves the scroll and the indicator untouched.
        if (roundedPosition < 0 || roundedPosition >= this.mSlidingTabIndicator.getChildCount()) {
            return;
        }
        if (updateIndicatorPosition) {
            this.setIndicatorPositionFromTabPosition(position, positionOffset);
        }
        // A running scroll animation is cancelled before the direct scrollTo, so the two do not
        // conflict.
        if (this.mScrollAnimator != null && this.mScrollAnimator.isRunning()) {
            this.mScrollAnimator.cancel();
        }
        // A negative position scrolls to 0.
        this.scrollTo(position < 0 ? 0 : this.calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            this.setSelectedTabView(roundedPosition);
        }
    }

    private void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        TabIndicatorLayout strip = this.mSlidingTabIndicator;
        // A running indicator animation is cancelled before the new bounds are set.
        if (strip.indicatorAnimator != null && strip.indicatorAnimator.isRunning()) {
            strip.indicatorAnimator.cancel();
        }
        strip.selectedPosition = position;
        strip.positionOffset = positionOffset;
        View selected = strip.getChildAt(position);
        View next = strip.getChildAt(position + 1);
        Rect bounds = this.mSelectedTabIndicator.getBounds();
        // A missing or unmeasured tab gives left and right of -1, keeping the top and bottom.
        if (selected != null && selected.getWidth() > 0) {
            RectF start = CardViewHelper.getContentRect(this, selected, -1.0F);
            float left = start.left;
            float right = start.right;
            // Between two tabs the edges interpolate: a left edge moving from 0 to 100 at offset
            // 0.25 gives 25.
            if (positionOffset > 0.0F && next != null) {
                RectF end = CardViewHelper.getContentRect(this, next, -1.0F);
                left = left + (end.left - left) * positionOffset;
                right = right + (end.right - right) * positionOffset;
            }
            // Only left and right change; the indicator keeps its current top and bottom.
            this.mSelectedTabIndicator.setBounds((int) left, bounds.top, (int) right, bounds.bottom);
        } else {
            this.mSelectedTabIndicator.setBounds(-1, bounds.top, -1, bounds.bottom);
        }
        strip.updateCurrentIndicator();
        strip.postInvalidateOnAnimation();
    }

    private int calculateScrollXForTab(int position, float positionOffset) {
        // Fixed mode always targets 0, so it never scrolls.
        if (this.mTabMode != 0 && this.mTabMode != 2) {
            return 0;
        }
        View selectedChild = this.mSlidingTabIndicator.getChildAt(position);
        if (selectedChild == null) {
            return 0;
        }
        View nextChild = position + 1 < this.mSlidingTabIndicator.getChildCount() ? this.mSlidingTabIndicator.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        // Centres the tab in the view: left 400 and width 200 in a 1000px view give 0. The offset
        // then adds half of both widths times the fraction: widths 200 and 100 at 0.5 add 75.
        int scrollBase = selectedChild.getLeft() + selectedWidth / 2 - this.getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5F * positionOffset);
        // In right-to-left layouts the offset is subtracted instead.
        return this.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    public void scrollToTab(int position) {
        this.animateToTab(position);
    }

    private void animateToTab(int position) {
        if (position == -1) {
            return;
        }
        // When the layout is detached, not yet laid out, or the strip is already animating, it
        // jumps instead of animating.
        if (this.getWindowToken() == null || !this.isLaidOut() || this.mSlidingTabIndicator.isAnimating) {
            this.setScrollPosition(position, 0.0F, true, true);
            return;
        }
        int startScrollX = this.getScrollX();
        int targetScrollX = this.calculateScrollXForTab(position, 0.0F);
        int duration = 300;
        if (startScrollX != targetScrollX) {
            // The scroll animator is created once and reused; its update listener stays, while the
            // end listener is replaced on each call.
            if (this.mScrollAnimator == null) {
                this.mScrollAnimator = new ValueAnimator();
                this.mScrollAnimator.setInterpolator(SharedConfig.DEFAULT);
                this.mScrollAnimator.setDuration(duration);
                this.mScrollAnimator.addUpdateListener(new MultiModeUpdateListener(this, 6));
            } else if (this.mScrollAnimator.isRunning()) {
                this.mScrollAnimator.cancel();
            }
            // removeAllListeners removes only Animator listeners, so the update listener added at
            // creation survives.
            this.mScrollAnimator.removeAllListeners();
            this.mScrollAnimator.addListener(new TabAnimatorListener(this, targetScrollX, 0));
            this.mScrollAnimator.setIntValues(startScrollX, targetScrollX);
            this.mScrollAnimator.start();
        }
        // The indicator moves over the same 300ms even when no scroll is needed.
        this.mSlidingTabIndicator.moveIndicator(position, duration, true);
    }

    /** Follows the pager's scroll state; idle (0), dragging (1), settling (2). */
    public void updateViewPagerScrollState(int state) {
        this.mPrevScrollState = this.mScrollState;
        this.mScrollState = state;
        // When the pager returns to idle from any other state, the selected tab's views are marked
        // again.
        if (state == 0 && this.mPrevScrollState != 0) {
            this.setSelectedTabView(this.getSelectedTabPosition());
        }
    }

    public Rect getSegmentIndicatorBounds() {
        return this.mSlidingTabIndicator.getIndicatorBounds();
    }

    // ---- label animations ----

    /** Animates the label from the other state's colour to this state's colour. */
    public static void animateTextColor(VTabLayout layout, TextView textView, boolean selected) {
        // Colours run from the other state's colour: selecting animates from normal to selected.
        int fromColor = selected ? layout.mTextColorNormal : layout.mTextColorSelected;
        int toColor = selected ? layout.mTextColorSelected : layout.mTextColorNormal;
        ValueAnimator animator = ValueAnimator.ofArgb(fromColor, toColor);
        animator.setDuration(250L);
        animator.setInterpolator(layout.mSlowInterpolator);
        animator.addUpdateListener(new TextColorAnimatorListener(layout, fromColor, selected, toColor, textView));
        animator.addListener(new SelectedTextListener(textView, selected, toColor));
        // Only the latest colour animator is kept in the field.
        layout.mNormalColorAnimator = animator;
        animator.start();
    }

    /** Moves the label to its selected or unselected offset. */
    public static void animateTabTranslation(VTabLayout layout, View view, boolean selected) {
        float target = selected ? layout.mNormalTranslationY : layout.mSelectedTranslationY;
        // Starts from the view's current offset, so an interrupted move carries on from where it
        // stopped.
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationY(), target);
        animator.setDuration(250L);
        animator.setInterpolator(layout.mSlowInterpolator);
        animator.addUpdateListener(new TabAnimatorUpdateListener(0, layout, view));
        animator.addListener(new ChildTextPositionListener(layout, selected, view, target));
        animator.start();
    }

    /** Scales a tab's label and gives it a colour; child is a tab view of the strip. */
    public static void applyTextScaleAndColor(VTabLayout layout, View child, float scale, int color) {
        // Children that are not a TabView, including null, are ignored.
        if (!(child instanceof TabView)) {
            return;
        }
        TextView label = ((TabView) child).getTextView();
        if (label != null) {
            label.setScaleX(scale);
            label.setScaleY(scale);
            label.setTextColor(color);
        }
    }

    public static void applyEllipsizeMarquee(VTabLayout layout, TextView textView) {
        textView.setSingleLine(true);
        // -1 repeats the marquee indefinitely.
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontalFadingEdgeEnabled(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while its label is selected.
        textView.setSelected(true);
    }

    public static void applyEllipsizeEnd(VTabLayout layout, TextView textView) {
        textView.setHorizontalFadingEdgeEnabled(false);
        // Only the ellipsize mode and the fading edge change; a single-line setting left by a
        // marquee stays in place.
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** A selected label that does not fit scrolls as a marquee; the others end with an ellipsis. */
    public void updateTabEllipsizeForTab(Tab tab) {
        if (tab == null || tab.tabView == null) {
            return;
        }
        TextView label = tab.tabView.getTextView();
        if (label == null) {
            return;
        }
        boolean selected = tab == this.mSelectedTab;
        // Posted so it runs after the current pass; kind 0 is passed for the selected tab and 1
        // for every other tab.
        label.post(new TabTextRunnable(this, label, selected ? 0 : 1));
    }

    /** Gives sub title tabs their medium weight label. */
    public void setSubTabLayoutWeight(TextView textView) {
        if (textView != null && this.mTabLayoutType == 11) {
            // Applies only to sub title layouts (type 11); the current typeface family is kept at
            // weight 500 and not italic.
            textView.setTypeface(Typeface.create(textView.getTypeface(), 500, false));
        }
    }

    // ---- ambient light and border effect ----

    /** Creates the ambient light and border drawables that follow the indicator. */
    public void initMoveEffect() {
        // Does nothing without the new ambient light, so both drawables stay null in that case.
        if (!this.mIsNewAmbientLight) {
            return;
        }
        if (this.mNightModeDrawer == null) {
            AmbientLightDrawable ambient = new AmbientLightDrawable();
            // Each drawable is created once and holds the strip only through a WeakReference, so
            // it does not keep the strip alive.
            ambient.viewRef = new WeakReference(this.mSlidingTabIndicator);
            ambient.attachResources(new EffectTaskConsumer(5, ambient));
            this.mNightModeDrawer = ambient;
        }
        if (this.mMoveEffectDrawable == null) {
            BorderHighLightDrawable border = new BorderHighLightDrawable();
            border.viewRef = new WeakReference(this.mSlidingTabIndicator);
            border.attachResources(new EffectTaskConsumer(6, border));
            this.mMoveEffectDrawable = border;
        }
        int color = this.mSelectedTabIndicatorColor;
        this.mEdgeColors[0] = color;
        // The second edge colour is the indicator colour with alpha 0, so the light fades to
        // transparent at its outer edge.
        this.mEdgeColors[1] = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        this.mNightModeDrawer.updateColors(this.mEffectId, new int[]{color, this.mEdgeColors[1]}, new float[]{0.3F, 0.2F},
                new float[]{0.0F, 1.0F});
    }

    /** Recomputes the ambient light's width and place from the indicator's bounds. */
    public static void updateIndicatorWidth(VTabLayout layout) {
        Rect bounds = layout.mSelectedTabIndicator.getBounds();
        // Example: scale 1 and a bounds width of 100 give a width of 80, and left becomes
        // bounds.left + 10 + 40 + mScaleOffset, which is the centre of the middle 80%; the cast
        // truncates the width.
        float width = (int) (layout.mSelectedScale * bounds.width() * 0.8F);
        layout.mIndicatorWidth = width;
        layout.mIndicatorLeft = bounds.left + bounds.width() * 0.1F + width / 2.0F + layout.mScaleOffset;
        layout.mIndicatorBottom = bounds.bottom + layout.mNormalScale;
        if (layout.mNightModeDrawer != null) {
            layout.mNightModeDrawer.withEffect(new AmbientLightSizeUpdater(layout.mIndicatorWidth, layout.mTextOffsetY,
                    layout.mIndicatorLeft, layout.mIndicatorBottom, layout.mEffectId));
        }
    }

    /** Shows the border effect while the indicator moves and hides it when it rests. */
    public static void applyEffectShowHide(VTabLayout layout, boolean show) {
        // The border only shows when requested, supported and created; any other call hides it.
        layout.mShowEffectBorder = show && layout.mIsNewAmbientLight && layout.mMoveEffectDrawable != null;
        layout.mSlidingTabIndicator.postInvalidateOnAnimation();
    }

    private static Method sSetNightMode;
    private static boolean sSetNightModeLooked;

    /** On the maker's ROM, keeps the system's night colour conversion off the strip's drawing. */
    public static void applyCanvasNightMode(VTabLayout layout, Canvas canvas) {
        if (!layout.mIsVivoRom) {
            return;
        }
        // The reflective lookup runs once; a missing method is remembered as null, so later calls
        // skip it.
        if (!sSetNightModeLooked) {
            sSetNightModeLooked = true;
            try {
                sSetNightMode = Canvas.class.getMethod("setNightMode", int.class);
            } catch (NoSuchMethodException e) {
                sSetNightMode = null;
            }
        }
        if (sSetNightMode != null) {
            try {
                sSetNightMode.invoke(canvas, 0);
            } catch (Exception e) {
                // Failures are logged rather than thrown, so drawing carries on.
                k_2.h(TAG, "setNightMode error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first indicator move after the layout is shown starts 80 ms late.
        VTabLayoutInternal.sLogEnabled = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The font scale is read again, and the cached indicator position is reset to -1 so that
        // it is measured again.
        this.mTextScalePercent = Math.round(newConfig.fontScale * 100.0F);
        this.mSelectedTabCache = -1;
        this.updateAllTabs();
    }
}
