/*
 * Extends RecyclerView with four features that share scroll state. Responsive grid handling is
 * forwarded to a GridDelegate, and breakpoint changes rebuild item decorations. A posted highlight
 * flashes one item's background, scrolling to the item first when it is not fully visible.
 * Scroll-to-top is driven by offsets that onScrolled accumulates. A fling velocity, also measured
 * in onScrolled, is cleared when scrolling goes idle and read in onInterceptTouchEvent to let a
 * touch reach the items during a slow fling. Translation setters can be switched off per axis but
 * always notify the registered listeners, and the Y setter also feeds the optional fast scroller.
 */
package com.torviria.widget.recyclerview;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.AccessibleProgressBar;
import com.torviria.core.utils.ActivityHelper;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ScrollDurationListener;
import com.torviria.core.utils.VersionUtils;
import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;
import com.vivo.livewallpaper.box.R;

import breakpoint.BreakPointChangeListener;
import breakpoint.GridOperation;
import app.keyguard.ComponentFactory;
import app.grid.BaseStateManager;
import app.grid.BreakPointInfo;
import app.grid.GridContainer;
import app.grid.GridDelegate;
import app.grid.GridIndentListener;
import app.grid.GridListener;
import app.grid.GridRuleState;
import app.grid2.GridRule;
import app.recycler.DynamicColorListener;
import app.recycler.GridSpacingItemDecoration;
import app.recycler.GridSpanListener;
import app.recycler.HighlightAnimatorListener;
import app.recycler.HighlightColorUpdater;
import app.recycler.HighlightOffsetRunnable;
import app.recycler.HighlightPositionRunnable;
import app.recycler.HighlightScrollListener;
import app.recycler.OffsetSmoothScroller;
import app.recycler.RecyclerViewTask;
import recycler.ScrollListener;
import app.recycler.ScrollTopExpandListener;
import app.recycler.ThemeAttrs;
import app.recycler.ViewTranslationListener;
import app.wallpaper.WallpaperDisplayHelper;
import app.log.WallpaperUtils;
import app.selector.VivoListSelectorDrawable;
import interpolator.AlphaInterpolator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves as its own BreakPointChangeListener, and the GridListener methods below mostly forward to
 * mVGridDelegate through getGridContainer.
 */
public class VRecyclerView extends RecyclerView implements GridListener, BreakPointChangeListener {
    private static final String TAG = "VRecyclerView";
    /**
     * Layer index of the color overlay in the highlight LayerDrawable; SRC_DRAWABLE is the index
     * of the item's original background beneath it.
     */
    private static final int HIGHLIGHT_DRAWABLE = 1;
    private static final String ANIMATION_ON_VALUE = "1";
    /**
     * Compared with the global animator_duration_scale setting string; a match selects the
     * instant, non-animated highlight path.
     */
    private static final String ANIMATION_OFF_VALUE = "0";
    /**
     * Default duration handed down by the shorter scrollTopBack overloads.
     */
    private static final int SCROLL_DURATION = 1000;
    private boolean mIsSpringEffect;
    public int defaultHightColor;
    private ScrollTopExpandListener scrollTopExpandListener;
    private ScrollListener listener;
    /**
     * Delay before the single-argument highlightBackground posts its runnable.
     */
    private long mHighlightDelay = 600;
    /**
     * In and out phases run back to back, so a default highlight lasts 350 + 350 = 700 ms, and the
     * instant path keeps its color for the same total.
     */
    private long mHighlightInDuration = 350;
    private long mHighlightOutDuration = 350;
    public Drawable mPreHightlightBackground = null; // 之前预设背景
    /**
     * Both colors are recomputed on every highlight from the chosen color: start gets alpha 0 and
     * end gets alpha 0.15.
     */
    private int mHighlightColorStart = 0x00000000;//开始颜色
    private int mHighlightColorEnd = 0x00000000; // 高亮颜色
    public ColorDrawable mColorDrawale = null;
    /**
     * The item view that the last highlight resolved; it is overwritten on each call of
     * hidlightBackgroundInternal.
     */
    public View mChildView = null;
    /**
     * Sequential in/out animation of the current highlight, kept so the next highlight can cancel
     * it before starting.
     */
    private AnimatorSet hidlightInOut;
    private static final int SRC_DRAWABLE = 0;
    private static final int TRANSLATION_TYPE_X = 1;
    private static final int TRANSLATION_TYPE_Y = 2;
    private static final int TRANSLATION_TYPE_Z = 3;
    /**
     * When an axis is disabled its setter skips the real translation, but listeners are still
     * notified.
     */
    private boolean translationXEnable = true;
    private boolean translationYEnable = true;
    private boolean translationZEnable = true;
    /**
     * 高亮view 是否允许滚动
     */
    private boolean mNeedScroll = true;
    /**
     * Set to true when a scroll-to-top starts with a non-zero offset and cleared when the scroll
     * state returns to idle.
     */
    private boolean scrollTopBack = false;
    /**
     * Interpolator handed to every OffsetSmoothScroller; a spring scrollTopBack replaces it with
     * an AlphaInterpolator, and later offset scrolls then use that one.
     */
    private Interpolator bezierinterpolator = new PathInterpolator(0.2f, 0.9f, .1f, 1f);
    /**
     * Computed in bindGridRule; while true, each onLayout posts RecyclerViewTask(this, 0).
     */
    private boolean isReferenceSelf;
    private int spanCount;
    private GridSpanListener spacingListener;
    //总列数
    private int spanSum;
    /**
     * Read from XML in the constructor; the scroller itself is built only in onAttachedToWindow or
     * setVFastScrollerEnable.
     */
    private boolean isVFastScrollerEnable = false; //是否支持显示快滑滚动条
    /**
     * Declared as Object and checked with instanceof before each use, so null simply means no
     * scroller.
     */
    private Object mTagVFastScroll; // 快滑滚动条
    /**
     * Enables the velocity tracking in onScrolled and the slow-fling touch rule in
     * onInterceptTouchEvent.
     */
    private boolean isScrollClickable = true;
    /**
     * Units are pixels per second, matching how onScrolled computes mCurrentVelocity.
     */
    private static final int VELOCITY_THRESHOLD = 160; //fling的速度阈值，小于该值不处理点击事件
    private Rect mRectFFasterScrollPadding = new Rect(); // 快滑滚动条padding
    private Set<ViewTranslationListener> mVViewTranslationListeners = new HashSet<>();
    /**
     * Read once at construction; it decides whether getDefaultHightColor looks up the theme's
     * named color first.
     */
    private final boolean isApplyGlobalTheme;
    private GridOperation curGridOp;
    /**
     * Accumulated scroll offsets; scrollTopBack scrolls back by these amounts.
     */
    private int mScrolledDx = 0;
    private int mScrolledDy = 0;
    /**
     * Lets onScrolled seed the offsets from the view's current scroll position on its first
     * callback.
     */
    private boolean isFirstScroll = true;
    /**
     * Holds the previous scroll delta on the tracked axis, not an adapter position.
     */
    private int lastPosition;
    private long lastScrollTime;
    private GridDelegate mVGridDelegate;

    //fling滑动速度
    private float mCurrentVelocity = 0;

    /**
     * Delegates with defStyleAttr 0.
     */
    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fills the delegate's defaults before init so init works on prepared rectangles and flags;
     * with null attrs it returns early, leaving the fast scroller off, its padding zero and touch
     * rule on.
     */
    public VRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VersionUtils.registerVersion(this, true, "6.0.0.3");
        isApplyGlobalTheme = AccessibleProgressBar.isApplyGlobalTheme(context);
        GridDelegate delegate = new GridDelegate();
        delegate.stateManager = new BaseStateManager();
        // nonTablet is true unless the device type reports "tablet".
        delegate.nonTablet = !ActivityHelper.isDeviceType("tablet");
        delegate.lastUpdateTime = -1L;
        delegate.startIndent = 0;
        delegate.endIndent = 0;
        delegate.indentEnabled = true;
        delegate.responsiveEnabled = true;
        delegate.indentType = 1;
        delegate.originalPadding = new Rect();
        delegate.indentPadding = new Rect();
        delegate.tempRect = new Rect();
        delegate.init(this, context, attrs, defStyleAttr, R.style.v_recycler_view_v_recycler_view);
        mVGridDelegate = delegate;
        if (attrs == null) {
            return;
        }
        // Values are read by index into ThemeAttrs.attrs, with defStyleAttr and no default style
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.attrs, defStyleAttr, 0);
        // Index 1 enables the fast scroller; indices 4, 5, 3 and 2 give its left, top, right and
        // bottom padding; index 0 sets isScrollClickable.
        isVFastScrollerEnable = typedArray.getBoolean(1, false);
        mRectFFasterScrollPadding.left = typedArray.getDimensionPixelSize(4, 0);
        mRectFFasterScrollPadding.top = typedArray.getDimensionPixelSize(5, 0);
        mRectFFasterScrollPadding.right = typedArray.getDimensionPixelSize(3, 0);
        mRectFFasterScrollPadding.bottom = typedArray.getDimensionPixelSize(2, 0);
        isScrollClickable = typedArray.getBoolean(0, true);
        // The TypedArray must be recycled after the last read.
        typedArray.recycle();
    }

    /**
     * Enabling builds a scroller with the current padding only if none exists; disabling switches
     * off the existing scroller's bar and drops the reference.
     */
    private void setVFastScrollerEnableInternal(boolean vFastScrollerEnable) {
        isVFastScrollerEnable = vFastScrollerEnable;
        VFastScroller vFastScroller = null;
        if (mTagVFastScroll instanceof VFastScroller) {
            vFastScroller = (VFastScroller) mTagVFastScroll;
        }
        if (isVFastScrollerEnable) {
            if (vFastScroller == null) {
                mTagVFastScroll = new VFastScrollerBuilder(this).setPadding(mRectFFasterScrollPadding).useDefaultStyle().build();
            }
        } else {
            if (vFastScroller != null) {
                vFastScroller.setScrollBarEnabled(isVFastScrollerEnable);
            }
            mTagVFastScroll = null;
        }
        // The platform vertical scrollbar is always the opposite of the fast scroller, so only one
        // of them shows.
        setVerticalScrollBarEnabled(!vFastScrollerEnable);
    }

    /**
     * Plain setter; the flag is also set by scrollTopBack and cleared when scrolling goes idle.
     */
    public void setScrollTopBack(boolean scrollTopBack) {
        this.scrollTopBack = scrollTopBack;
    }

    public void setScrollTopExpandListener(ScrollTopExpandListener scrollTopExpandListener) {
    }

    public void addSpeedListener(ScrollListener scrollListener) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(true);
    }

    @Override
    public void bindGridRule(GridRule rule) {
        // The contains check keeps this view registered once, however often the same rule is
        // bound.
        BreakPointChangeListener listener = getBreakPointChangeListener();
        ArrayList list = rule.listeners;
        if (!list.contains(listener)) {
            list.add(listener);
        }
        getGridContainer().bindGridRule(rule);

        // True only when the rule references "component" and this view has no id.
        isReferenceSelf = TextUtils.equals(rule.reference, "component") && getId() == View.NO_ID;
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    public BreakPointChangeListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    public BreakPointInfo getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    @Override
    public void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    @Override
    public void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    @Override
    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    public void setCustomResponsiveState(BreakPointInfo responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override
    public void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    @Override
    public LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }

    /**
     * Clamps alpha * 255 to 0..255, puts it in the top byte and keeps the RGB; for example 0.15
     * gives (int)38.25 = 38 = 0x26, so 0xFF3366CC becomes 0x263366CC, while alpha 0 gives
     * 0x003366CC.
     */
    public int getColorWithAlpha(float alpha, int color) {
        return (Math.min(255, Math.max(0, (int) (alpha * 255))) << 24) + (color & 0x00ffffff);
    }

    /**
     * 获取默认高亮颜色
     */
    public int getDefaultHightColor() {
        // With dynamic color on, the system color request gets a DynamicColorListener for this
        // view, and the current defaultHightColor is returned right away.
        if (ActivityHelper.isDynamicColorEnabled()) {
            ScrollDurationListener.requestSystemColor(getContext(), true, new DynamicColorListener(this), 0);
            return defaultHightColor;
        }
        int id = 0;
        // The theme's named color is tried only under a global theme; otherwise, or when the id is
        // invalid, the ROM version picks one of two built-in colors, with 15.0 and above taking
        // the first.
        if (isApplyGlobalTheme) {
            id = WallpaperDisplayHelper.getResourceIdByName(getContext(), "color_list_item_background_highlight", "color", "vivo");
        }
        if (!WallpaperDisplayHelper.isValidResId(id)) {
            float mergedRomVersion = WallpaperUtils.getMergedRomVersion(getContext());
            if (mergedRomVersion >= 15.0f) {
                id = R.color.v_recycler_view_get_default_hight_color;
            } else {
                id = R.color.dynamic_color_listener_default_hight_color;
            }
        }
        return WallpaperDisplayHelper.getColorSafe(getContext(), id);
    }

    /**
     * 设置不需要的高亮背景
     */
    public void cancelHighlightBackground() {
        // While the flag is false, hidlightBackgroundInternal returns before doing anything; each
        // highlightBackground overload sets it to true again.
        LogUtils2.i(TAG, "cancelHighlightBackground: highlightBackground : " + highlightBackground);
        highlightBackground = false;
    }

    /**
     * 设置needScroll
     */
    public void needScroll(boolean needScroll) {
        // Decides whether hidlightBackgroundInternal scrolls to an item that is not fully visible
        // or just gives up.
        this.mNeedScroll = needScroll;
        LogUtils2.i(TAG, "cancelScroll: needScroll : " + mNeedScroll);
    }

    public void clearCustomTranslationListener() {
        mVViewTranslationListeners.clear();
    }

    public void setGridSpanListener(GridSpanListener gridSpanListener) {
    }

    /**
     * 设置高亮背景
     *
     * @param itemPosition 高亮的item位置
     */
    public void highlightBackground(int itemPosition) {
        //内部处理高亮
        highlightBackground = true;
        // Waits mHighlightDelay (600 ms by default) and passes mode 0 to the runnable; the next
        // overload passes mode 1 with the caller's delay.
        postDelayed(new HighlightPositionRunnable(this, itemPosition, 0), mHighlightDelay);
    }

    /**
     * 设置高亮背景
     *
     * @param itemPosition 高亮的item位置
     * @param delay        多长时间后开始高亮
     */
    public void highlightBackground(int itemPosition, long delay) {
        //内部处理高亮
        highlightBackground = true;
        postDelayed(new HighlightPositionRunnable(this, itemPosition, 1), delay);
    }

    /**
     * 设置高亮背景
     *
     * @param itemPosition   高亮的item位置
     * @param delay          多长时间后开始高亮
     * @param highlightColor 高亮颜色，为0时使用默认高亮颜色
     */
    public void highlightBackground(int itemPosition, long delay, int highlightColor) {
        //内部处理高亮
        highlightBackground = true;
        // A highlightColor of 0 reaches hidlightBackgroundInternal and is replaced there by
        // getDefaultHightColor.
        postDelayed(new HighlightOffsetRunnable(this, itemPosition, highlightColor), delay);
    }

    /**
     * Gate checked first by hidlightBackgroundInternal; the highlight overloads set it and
     * cancelHighlightBackground clears it.
     */
    private boolean highlightBackground = true;

    /**
     * Resolves the item view for a valid position and then highlights it in one of three ways: the
     * selector's own animation, an instant solid color, or an in/out color animation. An empty
     * adapter, a position out of range, unsupported visibility lookups or an item not fully on
     * screen all leave childIndex at -1, which ends the call.
     */
    public void hidlightBackgroundInternal(int itemPosition, int highlightColor) {
        if (!highlightBackground) {
            LogUtils2.i(TAG, "hidlightBackgroundInternal: itemPosition : " + itemPosition + " , highlightBackground : " + highlightBackground);
            return;
        }
        if (hidlightInOut != null) {
            // Stops a previous flash so two animations never write to item backgrounds at once.
            hidlightInOut.cancel();
        }
        int childIndex = -1;
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
        } else {
            if (itemPosition >= 0 && getAdapter().getItemCount() > itemPosition) {
                int firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition();
                // The find helpers return -1 for layout managers other than linear or staggered,
                // and when no item is completely visible.
                if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < 0) {
                    LogUtils2.w(TAG, "hidlightBackgroundInternal: your layoutMananger【" + (getLayoutManager() == null ? null : getLayoutManager().getClass().getSimpleName()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
                } else if (itemPosition < firstCompletelyVisibleItemPosition || itemPosition > lastCompletelyVisibleItemPosition) {
                    //当前位置不在显示区域，且需要滚动
                    if (mNeedScroll) {
                        // Starts a smooth scroll that puts the item at offset 0 and adds a
                        // HighlightScrollListener with the same position and color; this call then
                        // ends at the childIndex check, since childIndex is still -1.
                        smoothScrollToPositionWithOffset(itemPosition, 0);
                        addOnScrollListener(new HighlightScrollListener(this, itemPosition, highlightColor));
                    }
                } else {
                    //当前位置在显示区域
                    int firstVisiableItemPosition = findFirstVisibleItemPosition();
                    LogUtils2.d(TAG, "getChildIndexOfLightItemPos: itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + firstVisiableItemPosition);
                    // Converts the adapter position to a child index; for example, position 12
                    // with first visible item 9 gives child 3.
                    childIndex = itemPosition - firstVisiableItemPosition;
                }
            } else {
                LogUtils2.w(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable; itemPosition = " + itemPosition);
            }
        }
        if (childIndex < 0) {
            LogUtils2.w(TAG, "hidlightBackgroundInternal: cur posItemView is not  visiable， and scroll To  this position;");
            return;
        }
        // Linear managers, including GridLayoutManager as a subclass, find the view by position;
        // other managers use the computed child index.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LogUtils2.d(TAG, "hidlightBackgroundInternal: firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            mChildView = getLayoutManager().findViewByPosition(itemPosition);
        } else {
            mChildView = getChildAt(childIndex);
        }
        LogUtils2.i(TAG, "hidlightBackgroundInternal: childIndex : " + childIndex + " , mChildView : " + mChildView);
        if (mChildView == null) {
            LogUtils2.d(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
            return;
        }
        // 0 means no color was given, so the default highlight color is used.
        if (highlightColor == 0) {
            highlightColor = getDefaultHightColor();
        }
        mHighlightColorStart = getColorWithAlpha(0f, highlightColor);
        mHighlightColorEnd = getColorWithAlpha(0.15f, highlightColor);

        // If the existing background is a VivoListSelectorDrawable whose own highlight animation
        // starts, that animation is used and no color layer is added. Any failure leaves success
        // false and falls back to the color animation.
        mPreHightlightBackground = mChildView.getBackground();
        // Without an existing background this whole block is skipped and the color animation runs
        // over a null base layer.
        if (mPreHightlightBackground != null) {
            // the selector drawable class may be missing at runtime, so fall back to the default factory
            ComponentFactory factory = null;
            try {
                if (mPreHightlightBackground instanceof VivoListSelectorDrawable) {
                    // Both factories are created lazily and shared through static fields: kind 13
                    // when the background is a selector drawable, kind 12 otherwise.
                    if (ComponentFactory.primaryInstance == null) {
                        ComponentFactory.primaryInstance = new ComponentFactory(13);
                    }
                    factory = ComponentFactory.primaryInstance;
                }
            } catch (Throwable e) {
            }
            if (factory == null) {
                if (ComponentFactory.secondaryInstance == null) {
                    ComponentFactory.secondaryInstance = new ComponentFactory(12);
                }
                factory = ComponentFactory.secondaryInstance;
            }
            boolean success = false;
            // Kind 12 never tries the selector animation; any other kind calls
            // startHighlightAnimation, and a throw leaves success false.
            switch (factory.kind) {
                case 12:
                    break;
                default:
                    if (mPreHightlightBackground instanceof VivoListSelectorDrawable) {
                        try {
                            success = ((VivoListSelectorDrawable) mPreHightlightBackground).startHighlightAnimation();
                        } catch (Throwable e) {
                        }
                    }
                    break;
            }
            // If the selector animates itself, the background is left untouched and no color layer
            // or animator is created.
            if(success) return;
        }

        // A missing setting compares unequal to "0", so the animated path is taken.
        boolean animatorDurationScaleDisable = TextUtils.equals(ANIMATION_OFF_VALUE, Settings.Global.getString(getContext().getContentResolver(), "animator_duration_scale"));
        LogUtils2.i(TAG, "hidlightBackgroundInternal: animatorDurationScaleDisable = " + animatorDurationScaleDisable + ";mHighlightColorStart = " + mHighlightColorStart + ";mHighlightColorEnd = " + mHighlightColorEnd + ";mPreHightlightBackground = " + mPreHightlightBackground);
        if (animatorDurationScaleDisable) {
            // Replaces the background with the full 15% color at once and posts
            // RecyclerViewTask(this, 1) after in + out duration, 700 ms by default.
            mColorDrawale = new ColorDrawable(mHighlightColorEnd);
            if (mChildView != null) {
                mChildView.setBackground(mColorDrawale);
            }
            mChildView.postDelayed(new RecyclerViewTask(this, 1), mHighlightInDuration + mHighlightOutDuration);
        } else {
            // Stacks a transparent color layer over the original background so that animating the
            // layer's color tints the item without losing its original background.
            Drawable[] drawables = {mPreHightlightBackground, new ColorDrawable(mHighlightColorStart)};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // Each layer's id equals its index: SRC_DRAWABLE for the original, HIGHLIGHT_DRAWABLE
            // for the color.
            layerDrawable.setId(SRC_DRAWABLE, SRC_DRAWABLE);
            layerDrawable.setId(HIGHLIGHT_DRAWABLE, HIGHLIGHT_DRAWABLE);

            PathInterpolator inInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
            // Fades from the transparent start color to the 15% end color over the in duration.
            ValueAnimator colorAnimatorIn = ValueAnimator.ofArgb(mHighlightColorStart, mHighlightColorEnd);
            colorAnimatorIn.setInterpolator(inInterpolator);
            colorAnimatorIn.setDuration(mHighlightInDuration);
            colorAnimatorIn.addUpdateListener(new HighlightColorUpdater(this, layerDrawable, 0));
            colorAnimatorIn.addListener(new HighlightAnimatorListener(this, 0));
            PathInterpolator outInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            // Fades back from 15% to transparent over the out duration.
            ValueAnimator colorAnimatorOut = ValueAnimator.ofArgb(mHighlightColorEnd, mHighlightColorStart);
            colorAnimatorOut.setInterpolator(outInterpolator);
            colorAnimatorOut.setDuration(mHighlightOutDuration);
            colorAnimatorOut.addUpdateListener(new HighlightColorUpdater(this, layerDrawable, 1));
            colorAnimatorOut.addListener(new HighlightAnimatorListener(this, 1));
            hidlightInOut = new AnimatorSet();
            // playSequentially starts the fade-out only after the fade-in ends.
            hidlightInOut.playSequentially(colorAnimatorIn, colorAnimatorOut);
            hidlightInOut.start();
        }
    }

    public GridOperation getCurGridOp() {
        return curGridOp;
    }

    @Override
    public void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    @Override
    public void onBreakPointChange(GridOperation gridOperation) {
        // Keeps the operation for getCurGridOp, then converts the gutter and the margin from dp to
        // px; the margin uses customMargin when useCustomMargin is set.
        LogUtils2.d(TAG, "onBreakPointChange : " + gridOperation.toString());
        curGridOp = gridOperation;
        GridSpacingItemDecoration itemDecoration;
        int gridSpace = com.bumptech.glide.e_2.systemDpToPx(gridOperation.ruleState.gutterDp);
        GridRuleState gridParams = gridOperation.ruleState;
        int gridMargins = com.bumptech.glide.e_2.systemDpToPx(gridParams.useCustomMargin ? gridParams.customMargin : gridParams.margin);
        int spanSum = gridOperation.ruleState.gutterSpan;
        int span = gridOperation.ruleState.gutterSpan;
        int childSpan = 0;
        LogUtils2.d(TAG, "onBreakPointChange gridSpace:" + gridSpace + ", gridMargins:" + gridMargins + ", span:" + span + ", spanSum:" + spanSum + ", childSpan:" + childSpan);
        // Decorations are rebuilt only when gutterSpan differs from the stored column total, so
        // repeated breakpoints with the same span do nothing.
        if (this.spanSum != spanSum) {
            if (getLayoutManager() instanceof GridLayoutManager) {
                // Removes every item decoration, including any the caller added, before adding the
                // spacing decoration.
                while (getItemDecorationCount() > 0) {
                    removeItemDecorationAt(0);
                }
                // For a grid, the column count is gutterSpan and the spacing is the full gutter in
                // px.
                itemDecoration = new GridSpacingItemDecoration(span, gridSpace);
                addItemDecoration(itemDecoration);
                // always throws NullPointerException
                throw null;
            } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                int newSpanCount = spanSum / childSpan;
                int halfGridSpace = gridSpace / 2;
                while (getItemDecorationCount() > 0) {
                    removeItemDecorationAt(0);
                }
                itemDecoration = new GridSpacingItemDecoration(newSpanCount, halfGridSpace);
                addItemDecoration(itemDecoration);
                // always throws NullPointerException
                throw null;
            }
            // Reached for layout managers other than grid or staggered: no decoration changes, but
            // the new total is stored.
            this.spanSum = spanSum;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate gets the new configuration after the view has handled it.
        mVGridDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting runs the task after the current layout pass has finished, once per layout while
        // the flag holds.
        if (isReferenceSelf) {
            post(new RecyclerViewTask(this, 0));
        }
    }

    /**
     * 第一个显示出来的位置
     */
    public int findFirstVisibleItemPosition() {
        // Returns -1 when no layout manager is set or its type is unsupported; for staggered
        // layouts it returns the first span's entry, not the smallest over all spans.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (positions.length > 0) {
                return positions[0];
            }
        }
        return -1;
    }

    /**
     * 最后一个显示出来的位置
     */
    public int findLastVisibleItemPosition() {
        // Same rules as findFirstVisibleItemPosition: span 0's entry for staggered layouts, -1
        // otherwise.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (positions.length > 0) {
                return positions[0];
            }
        }
        return -1;
    }

    /**
     * 第一个完全显示出来的位置
     */
    public int findFirstCompletelyVisibleItemPosition() {
        // Used by hidlightBackgroundInternal to decide whether the target is fully on screen;
        // NO_POSITION (-1) for unsupported managers.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            if (positions.length > 0) {
                return positions[0];
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 最后一个完全显示出来的位置
     */
    public int findLastCompletelyVisibleItemPosition() {
        // Upper bound of the fully visible range checked by hidlightBackgroundInternal; for
        // staggered layouts it is span 0's value.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
            if (positions.length > 0) {
                return positions[0];
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // On idle, the scroll-to-top flag ends, and in clickable mode the velocity is zeroed so
        // the next ACTION_DOWN goes through normal interception.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollTopBack = false;

            if(isScrollClickable){
                mCurrentVelocity = 0;
            }

        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // On the first callback with both sums zero, the sums are seeded from the current scroll
        // offsets, so a list already scrolled before its first event still tracks its true
        // distance from the top.
        if(mScrolledDy == 0 && mScrolledDx == 0 && isFirstScroll) {
            mScrolledDx = computeHorizontalScrollOffset();
            mScrolledDy = computeVerticalScrollOffset();
            isFirstScroll = false;
            androidx.exifinterface.media.a_2.appendIntAndLogDebug(new StringBuilder("onScrolled isFirstScroll mScrolledDx:").append(mScrolledDx).append(", mScrolledDy:"), mScrolledDy, TAG);
        }

        mScrolledDx += dx;
        mScrolledDy += dy;
        // Sums within ±1 snap to 0 to absorb rounding drift, so scrollTopBack sees an exact 0 at
        // the top.
        if(mScrolledDx >= -1 && mScrolledDx <= 1) mScrolledDx = 0;
        if(mScrolledDy >= -1 && mScrolledDy <= 1) mScrolledDy = 0;

        if(isScrollClickable && getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // The axis with the larger delta is tracked, and a tie counts as vertical.
            boolean isVertical = Math.abs(dx)>Math.abs(dy)?false:true;
            long nowTime = System.currentTimeMillis();
            // Skipped on the first event and when no time has passed, which also avoids dividing
            // by zero. For example, dy 30 then dy 10 arriving 16 ms apart gives |10 - 30| * 1000 /
            // 16 = 1250 px/s.
            if (lastScrollTime != 0 && (nowTime - lastScrollTime) > 0)
                mCurrentVelocity = Math.abs(((isVertical)?dy:dx) - lastPosition) * 1000 / (nowTime - lastScrollTime);
            lastScrollTime = nowTime;
            // Stores the raw delta of this event for the next velocity step.
            lastPosition = (isVertical)?dy:dx;
            LogUtils2.d(TAG, "mCurrentVelocity: " + mCurrentVelocity+"isVertical:"+isVertical);
        }
    }

    public void setIsSpringEffect(boolean isSpringEffect) {
        mIsSpringEffect = isSpringEffect;
    }

    /**
     * Scrolls using the flag from setIsSpringEffect and always reports the key as handled.
     */
    public boolean onKeyScrollTopBack() {
        scrollTopBack(mIsSpringEffect);
        return true;
    }

    public void scrollTopBack(boolean isSpringEffect) {
        scrollTopBack(isSpringEffect, SCROLL_DURATION);
    }

    public void scrollTopBack(boolean isSpringEffect, int duration) {
        // The distance back to the top includes top padding; for example mScrolledDy 400 and
        // paddingTop 24 give 424, while a result of 0 means nothing to do.
        int offsetY = getScrolledDy() + getPaddingTop();
        if (offsetY == 0) {
            return;
        }
        scrollTopBack = true;
        // The horizontal start offset likewise adds the start padding to the accumulated dx.
        scrollTopBack(isSpringEffect, mScrolledDx + getPaddingStart(), offsetY, duration);
    }

    public void scrollTopBack(boolean isSpringEffect, int startXOffset, int startYOffset) {
        scrollTopBack(isSpringEffect, startXOffset, startYOffset, SCROLL_DURATION);
    }

    public void scrollTopBack(boolean isSpringEffect, int startXOffset, int startYOffset, int duration) {
        // Stores the chosen mode, so later calls of onKeyScrollTopBack reuse it.
        mIsSpringEffect = isSpringEffect;
        if (mIsSpringEffect) {
            // The spring path installs a fresh AlphaInterpolator(1, 0) as the shared interpolator,
            // takes the scroll duration from it, resets it and scrolls back by the given offsets.
            AlphaInterpolator alphaInterpolator = new AlphaInterpolator(1, 0);
            bezierinterpolator = alphaInterpolator;
            int duration2 = (int) alphaInterpolator.getDuration();
            ((AlphaInterpolator) bezierinterpolator).reset();
            smoothScrollBy(-startXOffset, -startYOffset, bezierinterpolator, duration2);
        } else {
            // From beyond item 50 the list first jumps to item 50, so the smooth scroll covers at
            // most about fifty items.
            if (findFirstVisibleItemPosition() > 50) { //当可见项大于50项，快速跳到最开始的50项
                scrollToPosition(50);
            }
            smoothScrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * A layout manager must be set, since the scroller is started on it directly; the scroller
     * uses the current shared interpolator and this view's reverse-layout flag.
     */
    public void smoothScrollToPositionWithOffset(int position, int offset) {
        OffsetSmoothScroller offsetSmoothScroller = new OffsetSmoothScroller(getContext());
        offsetSmoothScroller.interpolator = bezierinterpolator;
        offsetSmoothScroller.offset = offset;
        offsetSmoothScroller.rtl = getReverseLayout();
        offsetSmoothScroller.setTargetPosition(position);
        LayoutManager layoutManager = getLayoutManager();
        layoutManager.startSmoothScroll(offsetSmoothScroller);
    }

    /**
     * Reports reverse layout for linear or staggered managers and false for any other manager or
     * none.
     */
    public boolean getReverseLayout() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            return manager.getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            return manager.getReverseLayout();
        }
        return false;
    }

    public int getScrolledDy() {
        return mScrolledDy;
    }

    public int getScrolledDx() {
        return mScrolledDx;
    }

    public void setTranslationXEnable(boolean enable) {
        translationXEnable = enable;
    }

    public void setTranslationYEnable(boolean enable) {
        translationYEnable = enable;
    }

    public void setTranslationZEnable(boolean enable) {
        translationZEnable = enable;
    }

    @Override
    public void setTranslationX(float translationX) {
        // Listeners are notified whether or not the translation was applied.
        if (translationXEnable) {
            super.setTranslationX(translationX);
        }
        notifyTranslationListeners(TRANSLATION_TYPE_X);
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnable) {
            super.setTranslationY(translationY);
        }
        // The fast scroller gets the requested Y value even when Y translation is disabled.
        notifyVFastScrollerScrollChanged(translationY);
        notifyTranslationListeners(TRANSLATION_TYPE_Y);
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnable) {
            super.setTranslationZ(translationZ);
        }
        notifyTranslationListeners(TRANSLATION_TYPE_Z);
    }

    /**
     * Only the three axis types reach listeners, and each listener gets the callback for that
     * axis; the listeners live in a HashSet, so their order is not fixed.
     */
    public final void notifyTranslationListeners(int translationType) {
        switch (translationType) {
            case TRANSLATION_TYPE_X:
            case TRANSLATION_TYPE_Y:
            case TRANSLATION_TYPE_Z:
                if (mVViewTranslationListeners != null && !mVViewTranslationListeners.isEmpty()) {
                    for (ViewTranslationListener viewTranslationListener : mVViewTranslationListeners) {
                        switch (translationType) {
                            case TRANSLATION_TYPE_X:
                                viewTranslationListener.onScrolledX(this);
                                break;
                            case TRANSLATION_TYPE_Y:
                                viewTranslationListener.onScrolledY(this);
                                break;
                            case TRANSLATION_TYPE_Z:
                                viewTranslationListener.onScrolledZ(this);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void notifyVFastScrollerScrollChanged(float y) {
        // Nothing happens unless the scroller is enabled and one has been built.
        if (!isVFastScrollerEnable) {
            return;
        }
        VFastScroller vFastScroller = getVFastScroller();
        if (vFastScroller != null) {
            vFastScroller.onScrollChanged(y);
        }
    }

    public VFastScroller getVFastScroller() {
        if (mTagVFastScroll instanceof VFastScroller) {
            return (VFastScroller) mTagVFastScroll;
        }
        return null;
    }

    public void setVFastSCrollerPadding(Rect padding) {
        // The stored padding changes only when it differs and a scroller already exists; otherwise
        // the call is ignored, and a scroller built later uses the old padding.
        if (padding != null && !padding.equals(mRectFFasterScrollPadding)) {
            if (mTagVFastScroll instanceof VFastScroller) {
                VFastScroller vFastScroller = (VFastScroller) mTagVFastScroll;
                mRectFFasterScrollPadding.set(padding);
                vFastScroller.setPadding(mRectFFasterScrollPadding);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Returns the live Rect, so changing it also changes the padding given to a scroller built
     * later.
     */
    public Rect getVFastSCrollerPadding() {
        return mRectFFasterScrollPadding;
    }

    public void addCustomTransLationListener(ViewTranslationListener viewTranslationListener) {
        // Backed by a HashSet, so adding the same listener twice still yields one callback per
        // change.
        mVViewTranslationListeners.add(viewTranslationListener);
    }

    public void removeCustomTranslationListener(ViewTranslationListener viewTranslationListener) {
        mVViewTranslationListeners.remove(viewTranslationListener);
    }

    public boolean isVFastScrollerEnable() {
        return isVFastScrollerEnable;
    }

    public void setVFastScrollerEnable(boolean enable) {
        // Repeating the current state does nothing, so an existing scroller is neither rebuilt nor
        // disabled.
        if (enable == isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("onInterceptTouchEvent: ").append(MotionEvent.actionToString(e.getAction())).append(", mCurrentVelocity:").append(mCurrentVelocity).append(", isScrollClickable:"), isScrollClickable, TAG);
        // During a slow fling, 0 < velocity < 160 px/s, ACTION_DOWN is not intercepted and reaches
        // the items as a click; for example 120 passes through, while 1250 or an idle 0 goes to
        // normal interception.
        if(isScrollClickable && e.getAction() == MotionEvent.ACTION_DOWN && (mCurrentVelocity > 0 && mCurrentVelocity < VELOCITY_THRESHOLD))
            return false;
        return super.onInterceptTouchEvent(e);
    }
}
