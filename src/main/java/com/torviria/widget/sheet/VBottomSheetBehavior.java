/*
 * Positions a sheet view inside a CoordinatorLayout by its top offset and moves it between a few
 * resting offsets. onMeasureChild reads window insets and device or grid information to choose
 * between a side layout and a bottom layout, then caps the child's width and height. onLayoutChild
 * turns the measured heights into expanded, half-expanded and collapsed offsets and places the
 * view for the current state. Touches go through inline SheetDragHelper logic with CodecInfoHolder
 * as its callback, and nested scrolls from the first nested-scrolling descendant move the view
 * directly. Both end in settleCapturedView, which animates, sets state 2 and posts a
 * SettleRunnable carrying the target, or sets the target state at once; state changes and slide
 * offsets reach the SheetCallbackHolder list.
 */
package com.torviria.widget.sheet;

import bottomsheet.BottomSheetSavedState;
import bottomsheet.ClipOutlineProvider;
import bottomsheet.RoundClipOutlineProvider;
import bottomsheet.SheetCallbackHolder;
import bottomsheet.SheetDragHelper;
import bottomsheet.SheetScrollListener;
import bottomsheet.SlideClipOutlineProvider;
import app.bottomsheet.VBottomSheetDialog;
import androidx.core.view.ViewCompat;
import app.dialog.DelayedRunnable;
import app.media.CodecInfoHolder;
import app.grid.BreakPointInfo;
import app.grid.GridRuleState;
import grid.GridUtils;
import app.drawable.DispatchCallback;
import liquid.LiquidDriver;
import breakpoint.GridOperation;
import app.wallpaper.WallpaperDisplayHelper;
import settle.SettleRunnable;
import style.SheetStyle;
import text.StringBuilders;
import transform.Transform;
import transform.TransformHost;
import app.log.WallpaperUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.AbsSavedState;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.PostedTask;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DimenUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RefreshRateUtils;
import com.vivo.livewallpaper.box.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Behavior for one sheet child. Its working state sits in public fields because helpers read and
 * write them: CodecInfoHolder casts its data back to this class to read hideable, parentHeight and
 * collapsedOffset, and BottomSheetSavedState is built from the whole behavior. States 3, 4, 6 and
 * 5 settle at the expanded, collapsed, half-expanded and parent-height offsets; 1 is set while the
 * sheet follows a nested scroll and 2 while a settle animation runs.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "BottomSheetBehavior";
    /**
     * Set by onNestedPreScroll once it has moved the view for the tracked nested child, cleared in
     * onStartNestedScroll and after onStopNestedScroll settles; without it a stop would settle a
     * sheet that no scroll moved.
     */
    public boolean nestedScrolled;
    /**
     * Sheet height from the last layout, cut down to parentHeight when the child is taller than
     * its parent; it is also the peek height when fitToContents is set.
     */
    public int childHeight;
    /**
     * Coordinator height from the last layout; also the top used for state 5, which puts the sheet
     * just below the parent.
     */
    public int parentHeight;
    /**
     * Set on the first onLayoutChild and cleared when the behavior is attached to or detached from
     * layout params. While it is null, setState only records the state and no callbacks are told
     * of changes.
     */
    public WeakReference<View> viewRef;
    /**
     * Holds the first view with nested scrolling enabled found depth-first under the sheet, or a
     * null referent; it is looked up once, so a scrolling child added later is not picked up.
     */
    public WeakReference<View> nestedScrollingChildRef;
    public VelocityTracker velocityTracker;
    /**
     * Pointer id of a down that landed on the nested scrolling child, -1 otherwise; reset on every
     * down, up and cancel.
     */
    public int activePointerId;
    /**
     * Y of the last ACTION_DOWN in coordinator coordinates; both touch paths measure drag distance
     * from it against the helper's touch slop.
     */
    public int initialY;
    public boolean touchingNestedChild;
    /**
     * Breakpoint data read by isSideLayout, onMeasureChild and updateRoundSlideClip; every reader
     * handles null as "no breakpoint data".
     */
    public BreakPointInfo deviceConfig;
    /**
     * Grid data whose ruleState.gutterSpan isSideLayout compares with 4; null skips those checks.
     */
    public GridOperation sizeInfo;
    /**
     * Set in onMeasureChild: 8dp on the supported ROM in the bottom layout, 0dp otherwise; it
     * feeds maxPanelHeight, collapsedPeekHeight and, in the side layout, baseMargin.
     */
    public int edgeMargin;
    /**
     * Result of isSideLayout cached by the last onMeasureChild; layout, outline and offset code
     * read this copy instead of asking again.
     */
    public boolean sideLayout;
    /** The sheet dialog's hook, set when the dialog creates the sheet. */
    public SheetStyle sheetStyle;
    /**
     * When true the collapsed peek height is childHeight, otherwise 0; it only matters when
     * isFitToContentsMode is false.
     */
    public boolean fitToContents;
    /**
     * Top of the sheet when fully shown: max(minTopOffset, parentHeight - childHeight -
     * bottomInset). Example: parent 2000, child 1200, bottomInset 0, minTopOffset 0 gives 800.
     */
    public int expandedOffset;
    /**
     * Resting top for state 6, from updateHalfExpandedOffset; never above expandedOffset.
     */
    public int halfExpandedOffset;
    /**
     * Resting top for state 4, from updateCollapsedOffset; equal to expandedOffset in
     * fit-to-contents mode.
     */
    public int collapsedOffset;
    /**
     * Only a hideable sheet accepts state 5 in setState and settleToState, and only then does a
     * drag's range reach parentHeight.
     */
    public boolean hideable;
    /**
     * Built lazily in the first onLayoutChild after the refs are cleared, with dragCallback as
     * callback; every touch path checks it for null first.
     */
    public SheetDragHelper dragHelper;
    /**
     * True after a down outside the sheet that was not on the nested child, or while the sheet is
     * hidden or undraggable; it makes onInterceptTouchEvent and onTouchEvent let the gesture pass,
     * and an up or cancel clears it.
     */
    public boolean ignoreEvents;
    /**
     * dy of the last nested pre-scroll: positive means the content was pushed up.
     * onStopNestedScroll uses its sign, and 0, to pick the settle target.
     */
    public int lastNestedScrollDy;
    /**
     * When true, collapsedOffset equals expandedOffset, getExpandedOffset returns the raw
     * expandedOffset, and half-expanded folds into expanded when it is not below it.
     */
    public boolean isFitToContentsMode;
    /**
     * Width cap in pixels for the child's measure spec; -1 means no cap.
     */
    public int maxWidth;
    /**
     * Height cap for the child's measure spec; recomputed on each onMeasureChild unless
     * heightOverride is set, and it bounds the expanded top in getExpandedOffset when
     * expandFromBottom is set.
     */
    public int maxHeight;
    /**
     * When not -1, used as maxHeight in place of the computed value.
     */
    public int heightOverride;
    /**
     * When not -1, the child is measured at exactly this height, cut to the parent's size, and the
     * peek and maxHeight rules are skipped.
     */
    public int fixedHeight;
    /**
     * Created on the first animated settle and reused; its posted flag keeps it from being queued
     * twice, and a later settle only changes its targetState.
     */
    public SettleRunnable settleRunnable;
    /**
     * Lets one setState(5) through even while state is 2; it is used up by that call and set again
     * when onDraggingStateChanged gets 0.
     */
    public boolean skipHideOnce;
    public boolean draggable;
    /**
     * Whether the nested child could still scroll up at the last check. onNestedPreScroll then
     * refuses to pull an expanded sheet down, so the content scrolls back to its top first.
     */
    public boolean childScrolledUp;
    /**
     * Last value given to setStateInternal, stored even when the state did not change;
     * settleCapturedView checks it for 1 to choose how a hide animates.
     */
    public int lastState;
    public int state;
    /**
     * Last state that is a resting one (3, 4, 6, or 5 when hideable); settleCapturedView compares
     * targets with it to choose the animation.
     */
    public int lastStableState;
    /**
     * Views in which a down sets touchInsideOther; references whose view is gone are removed when
     * a down walks the list.
     */
    public final ArrayList<WeakReference<View>> touchableViews;
    /**
     * True when the last down hit a visible view from touchableViews; it blocks nested scrolls
     * from starting and stops the nested child from claiming the pointer.
     */
    public boolean touchInsideOther;
    /**
     * Receivers of state changes, settle starts, child scroll changes and slide offsets;
     * dispatchSlideOffset also reaches each holder's dialog directly.
     */
    public final ArrayList<SheetCallbackHolder> callbacks;
    public final float dragSensitivity;
    /**
     * Both constructors set it to true, which gives the coordinator no bottom padding for the
     * navigation bar in the bottom layout.
     */
    public final boolean extendsIntoNavBar;
    /**
     * Space kept below the sheet: baseMargin plus navBarHeight in the side layout, 0 otherwise; it
     * lowers expandedOffset and shrinks the measured height.
     */
    public int bottomInset;
    /**
     * Extra top gap computed in onMeasureChild so a nearly full-height sheet keeps 8dp (30dp with
     * no status bar) from the top; 0 when the sheet fits with that gap.
     */
    public int minTopOffset;
    public int extraInset;
    /**
     * Top inset of the status bars from the last measure; 0 switches the top gap used for
     * minTopOffset from 8dp to 30dp.
     */
    public int statusBarHeight;
    /**
     * Bottom navigation inset; read from the insets only when includeNavBarInset is set, increased
     * by the taskbar setting in grid mode, and reset to 0 on the ROM in the bottom layout when
     * under 90 pixels.
     */
    public int navBarHeight;
    /**
     * Set to 0 on each measure that has root insets and applied as the coordinator's left padding,
     * as rightInset is for the right.
     */
    public int leftInset;
    public int rightInset;
    /**
     * Only cleared by settleCapturedView; every branch that reads it slides the same way.
     */
    public boolean deferredSettle;
    /**
     * The sheet dialog's screen width in dp, recorded on each configuration change on feature
     * devices; -1 until then. isSideLayout compares it with 524.
     */
    public int cachedHeight;
    /**
     * Value isSideLayout returns once hasForcedLayout is set through setForcedLargeLayout.
     */
    public boolean forcedLargeLayout;
    public boolean hasForcedLayout;
    /** Whether the sheet's grid (from its round-rect layout) is a large one, mode 4 and up. */
    public boolean largeGridLayout;
    /** Whether the sheet dialog's touch light is on. */
    public boolean lightEnabled;
    /**
     * True off the maker's ROM (set in onMeasureChild): a plain phone sheet, whose clip does not
     * follow a drag and whose dialog forwards no hover events.
     */
    public boolean isPhoneLayout;
    /**
     * Chooses the measured height when fixedHeight is -1: -1 uses the normal spec capped by
     * maxHeight, 0 collapsedPeekHeight, 1 maxPanelHeight, any other value maxHeight. Both
     * constructors set -1.
     */
    public final int peekMode;
    /**
     * True from the start of a hide or release-driven settle until setStateInternal gets a state
     * other than 2; while set, touches are not intercepted or handled and nested scrolls do not
     * start.
     */
    public boolean settling;
    /**
     * Both constructors set it to false, so navBarHeight is not read from the navigation-bar
     * insets.
     */
    public final boolean includeNavBarInset;
    /**
     * When true, the bottom layout pads the sheet's bottom by navBarHeight so content sits above
     * the bar.
     */
    public boolean padBottomWithNav;
    /**
     * Height the child gets when peekMode is 0; onMeasureChild recomputes it on the supported ROM.
     */
    public int collapsedPeekHeight;
    /**
     * Scroll-changed listener for the nested child, removed and added again on each layout so only
     * one copy stays registered.
     */
    public final SheetScrollListener scrollChangedListener;
    /**
     * Bound to the looper of the constructing thread; used to post the refresh-rate
     * DelayedRunnable 650ms after a settle starts.
     */
    public final Handler handler;
    /**
     * Callback given to the drag helper; it clamps drag positions and hears position changes
     * during a drag.
     */
    public final CodecInfoHolder dragCallback;
    public Context context;
    /**
     * Margin under the side-layout sheet: 30dp on tablets or 12dp from the XML constructor, 8dp
     * when isSideLayout takes its landscape-phone branch, or edgeMargin when that is positive.
     */
    public int baseMargin;
    /**
     * Largest distance from the parent bottom to the half-expanded top; a hide animation moving
     * farther than this takes 300ms instead of 250ms.
     */
    public int maxPanelHeight;
    public WindowManager windowManager;
    /**
     * When true, shouldHideView answers true at once, so any downward nested-scroll release of a
     * hideable sheet hides it.
     */
    public boolean settleDisabled;
    /**
     * Corner radius for the side layout's round outline; set in the XML constructor and replaced
     * by the view's system radius during measure.
     */
    public int cornerRadius;
    /**
     * Set by the XML constructor: the expanded top is kept within maxHeight, and a drag may pull the
     * sheet a little above it (CodecInfoHolder.clampViewPosition).
     */
    public boolean expandFromBottom;
    /**
     * Cap for the velocity computed in onStopNestedScroll, from the platform's scaled maximum
     * fling velocity.
     */
    public float maxFlingVelocity;

    /**
     * Sets the same defaults as the XML constructor but leaves context and windowManager unset;
     * measure, layout and settle read them, so they must be assigned before the sheet is measured.
     */
    public VBottomSheetBehavior() {
        this.isFitToContentsMode = true;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.heightOverride = -1;
        this.fixedHeight = -1;
        this.settleRunnable = null;
        this.skipHideOnce = true;
        this.draggable = true;
        this.childScrolledUp = false;
        // Starts in state 4 with lastState and lastStableState at 5, so the first
        // setStateInternal(4) still counts as a change.
        this.lastState = 5;
        this.state = 4;
        this.lastStableState = 5;
        this.touchableViews = new ArrayList<>();
        this.touchInsideOther = false;
        this.callbacks = new ArrayList<>();
        this.dragSensitivity = 1.0f;
        this.extendsIntoNavBar = true;
        this.bottomInset = 0;
        this.minTopOffset = 0;
        this.extraInset = 0;
        this.statusBarHeight = 0;
        this.navBarHeight = 0;
        this.leftInset = 0;
        this.rightInset = 0;
        this.deferredSettle = false;
        this.cachedHeight = -1;
        this.forcedLargeLayout = false;
        this.hasForcedLayout = false;
        this.isPhoneLayout = true;
        this.peekMode = -1;
        this.settling = false;
        this.includeNavBarInset = false;
        this.padBottomWithNav = true;
        this.collapsedPeekHeight = e_2.dpToPx(this.context, 150.0f);
        this.scrollChangedListener = new SheetScrollListener(this);
        this.handler = new Handler();
        this.dragCallback = new CodecInfoHolder(this);
    }

    /**
     * Depth-first search that returns the view itself if it has nested scrolling enabled,
     * otherwise the first such descendant in child order, or null. Example: a FrameLayout holding
     * a header and a RecyclerView returns the RecyclerView.
     */
    public final View findScrollingChild(View view) {
        if (view.isNestedScrollingEnabled()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View scrollingChild = findScrollingChild(viewGroup.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * In fit mode the raw expandedOffset. Otherwise the largest of minTopOffset, a floor that
     * keeps the sheet within maxHeight when expandFromBottom is set, and expandedOffset. Example:
     * parent 2000, maxHeight 1500, bottomInset 40, minTopOffset 0 gives a floor of 460, so an
     * expandedOffset of 300 becomes 460.
     */
    public final int getExpandedOffset() {
        if (this.isFitToContentsMode) {
            return this.expandedOffset;
        }
        return Math.max(Math.max(this.minTopOffset, this.expandFromBottom ? this.parentHeight - this.maxHeight - this.bottomInset + this.minTopOffset : 0), this.expandedOffset);
    }

    /**
     * Decides the side layout by checks in a fixed order: a forced value wins; then a landscape
     * phone on the supported ROM; then grid rules in grid mode; otherwise foldable, cached-width,
     * grid-size and breakpoint-flag rules. Each early return settles the answer, and the final
     * true covers every path that passed its checks.
     */
    public final boolean isSideLayout() {
        if (this.hasForcedLayout) {
            return this.forcedLargeLayout;
        }
        Context context = this.context;
        // A phone in landscape on the supported ROM is side-laid with an 8dp margin, before any
        // grid or breakpoint data is consulted.
        if (!DeviceUtils.isPad(context) && !DeviceUtils.hasDeviceFeature("tablet")
                && !WallpaperDisplayHelper.isPortraitRotation(context) && WallpaperUtils.isSupportedRom(context)) {
            this.baseMargin = e_2.dpToPx(context, 8.0f);
            return true;
        }
        if (GridUtils.isGridMode(context)) {
            GridOperation gridOperation = this.sizeInfo;
            // In grid mode a gutterSpan of 4 or more on a screen wider than 360dp is enough.
            // Otherwise the breakpoint's own grid rule needs a gutterSpan above 2 and a screen
            // wider than 360 raw pixels.
            if (gridOperation == null || gridOperation.ruleState.gutterSpan < 4 || DeviceUtils.getScreenWidth(context) <= e_2.dpToPx(context, 360.0f)) {
                BreakPointInfo breakPointInfo = this.deviceConfig;
                if (breakPointInfo == null) {
                    return false;
                }
                GridRuleState gridRuleState = breakPointInfo.gridRule;
                if (gridRuleState == null || gridRuleState.gutterSpan <= 2 || DeviceUtils.getScreenWidth(context) <= 360) {
                    return false;
                }
            }
        } else {
            // On a foldable whose configuration text mentions multi-landscape, a narrow window is
            // never side-laid. Example: 500dp by 800dp gives 0.625, under 0.7, so false.
            if (DeviceUtils.hasDeviceFeature("foldable") && context != null) {
                Configuration configuration = context.getResources().getConfiguration();
                String configuration2 = configuration.toString();
                float f2 = (configuration.screenWidthDp * 1.0f) / configuration.screenHeightDp;
                if (configuration2.contains("multi-landscape") && f2 < 0.7f) {
                    return false;
                }
            }
            // With a cached dp width and the feature on, the sheet is side-laid only when that
            // width exceeds 524 and the screen is wider than 360dp.
            if (this.cachedHeight != -1 && WallpaperUtils.isFeatureSupported()) {
                if (this.cachedHeight <= 524 || DeviceUtils.getScreenWidth(context) <= e_2.dpToPx(context, 360.0f)) {
                    return false;
                }
            } else if (this.sizeInfo != null && WallpaperUtils.isFeatureSupported()) {
                if (this.sizeInfo.ruleState.gutterSpan < 4 || DeviceUtils.getScreenWidth(context) <= e_2.dpToPx(context, 360.0f)) {
                    return false;
                }
            } else {
                // With no cached width or grid size, breakpoint data decides: with the feature on,
                // a grid rule with gutterSpan above 2 is enough. Otherwise flag 2 accepts
                // responsive states 1, 2, 16, 32 and 64, and flag 8 accepts only 1 and 16.
                if (WallpaperUtils.isFeatureSupported()) {
                    BreakPointInfo breakPointInfo2 = this.deviceConfig;
                    if (breakPointInfo2 != null) {
                        GridRuleState gridRuleState2 = breakPointInfo2.gridRule;
                        if (gridRuleState2 != null && gridRuleState2.gutterSpan > 2) {
                            return true;
                        }
                    }
                }
                BreakPointInfo breakPointInfo3 = this.deviceConfig;
                if (breakPointInfo3 == null) {
                    return false;
                }
                if (breakPointInfo3.hasFlag(2)) {
                    int flags = this.deviceConfig.responsiveState;
                    if (flags == 1 || flags == 2 || flags == 16 || flags == 32 || flags == 64) {
                        return true;
                    }
                }
                if (!this.deviceConfig.hasFlag(8)) {
                    return false;
                }
                int flags2 = this.deviceConfig.responsiveState;
                if (flags2 != 1 && flags2 != 16) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fixes the isSideLayout result; no shown code clears hasForcedLayout, so the override lasts
     * for this behavior's lifetime.
     */
    public final void setForcedLargeLayout(boolean forcedLargeLayout) {
        this.forcedLargeLayout = forcedLargeLayout;
        this.hasForcedLayout = true;
    }

    /**
     * Turning hiding off while hidden moves the sheet to state 4, since state 5 is only valid for
     * a hideable sheet.
     */
    public final void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            if (!hideable && this.state == 5) {
                setState(4);
            }
        }
    }

    /**
     * One-way switch: once set, later calls return early. It recomputes the collapsed offset from
     * the new peek height and relayouts only a collapsed sheet, the one state whose position
     * depends on it.
     */
    public final void setFitToContents() {
        if (this.fitToContents) {
            return;
        }
        this.fitToContents = true;
        if (this.viewRef != null) {
            updateCollapsedOffset();
            if (this.state == 4) {
                View view = this.viewRef.get();
                if (view != null) {
                    view.requestLayout();
                }
            }
        }
    }

    /**
     * Public entry for moving the sheet. Before the first layout it only records resting states;
     * afterwards it settles the view, or posts a retry when a layout is pending so offsets are
     * computed first.
     */
    public final void setState(int newState) {
        // A hide request passes the first time after skipHideOnce is set; later ones are dropped
        // while state is 2, so a running settle is not cut off by repeated hides.
        if (newState == 5) {
            if (this.skipHideOnce) {
                this.skipHideOnce = false;
            } else if (this.state == 2) {
                return;
            }
        }
        if (this.viewRef != null) {
            View view = this.viewRef.get();
            if (view != null) {
                ViewParent parent = view.getParent();
                // Offsets from a pending layout would be stale, so an attached view retries
                // through a PostedTask after layout. A detached view settles at once.
                if (parent != null && parent.isLayoutRequested()) {
                    if (view.isAttachedToWindow()) {
                        view.post(new PostedTask(this, view, newState, 3));
                        return;
                    }
                }
                settleToState(newState, view);
            }
            return;
        }
        // Without a laid-out view only resting states are stored; 1, 2 and 5 on a non-hideable
        // sheet are ignored.
        if (newState == 4 || newState == 3 || newState == 6 || (this.hideable && newState == 5)) {
            this.state = newState;
            this.lastStableState = newState;
        }
    }

    /**
     * Records every new state in lastState, clears settling for any state but 2, and tells
     * callbacks only when the state changed and the view still exists. Example: 2 then 2 notifies
     * once and keeps settling; 2 then 3 clears it and notifies.
     */
    public final void setStateInternal(int newState) {
        if (newState != 2) {
            this.settling = false;
        }
        this.lastState = newState;
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        if (newState == 4 || newState == 3 || newState == 6 || (this.hideable && newState == 5)) {
            this.lastStableState = newState;
        }
        if (this.viewRef != null) {
            View view = this.viewRef.get();
            if (view == null) {
                return;
            }
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).onStateChanged(newState);
            }
        }
    }

    /**
     * Maps a target state to a top offset and moves the view there, jumping when system animations
     * are off and animating through settleCapturedView otherwise. Unknown states, and 5 on a
     * non-hideable sheet, are logged and ignored.
     */
    public final void settleToState(int targetState, View view) {
        int targetTop;
        if (targetState == 4) {
            targetTop = this.collapsedOffset;
        } else if (targetState == 6) {
            targetTop = this.halfExpandedOffset;
            // In fit mode a half-expanded top at or above the expanded top would be a duplicate
            // stop, so the request becomes state 3 at the expanded offset.
            if (this.isFitToContentsMode) {
                int expanded = this.expandedOffset;
                if (targetTop <= expanded) {
                    targetState = 3;
                    targetTop = expanded;
                }
            }
        } else if (targetState == 3) {
            targetTop = getExpandedOffset();
        } else {
            if (!this.hideable || targetState != 5) {
                LogUtils.w(TAG, "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
                return;
            }
            targetTop = this.parentHeight;
        }
        // A missing setting makes parseFloat throw, which the catch treats as animations on.
        String str = Settings.Global.getString(this.context.getContentResolver(), "animator_duration_scale");
        // Jump straight to the target when system animations are turned off
        boolean animationsOff;
        try {
            animationsOff = Float.parseFloat(str) == 0.0f;
        } catch (Exception e) {
            animationsOff = false;
        }
        if (animationsOff) {
            // The jump sets state directly, so lastStableState and settling are not updated here
            // and callbacks are told even if the state did not change.
            int offset = targetTop - view.getTop();
            view.offsetTopAndBottom(offset);
            updateRoundSlideClip(targetTop, view);
            this.state = targetState;
            for (int i = 0; i < this.callbacks.size() && this.viewRef.get() != null; i++) {
                this.callbacks.get(i).onStateChanged(targetState);
            }
            return;
        }
        settleCapturedView(view, targetState, targetTop, false);
    }

    /**
     * Predicts the top 0.1s ahead from the fling velocity and hides when it lies more than half
     * the sheet height below the collapsed top. Example: collapsed 1000, top 1050, velocity 2000
     * px/s gives 1250, 250 past; with childHeight 400 the ratio is 0.625, so it hides. A sheet
     * above the collapsed top never hides.
     */
    public final boolean shouldHideView(View view, float yVelocity) {
        if (this.settleDisabled) {
            return true;
        }
        if (view.getTop() < this.collapsedOffset) {
            return false;
        }
        return Math.abs((yVelocity * 0.1f + view.getTop()) - this.collapsedOffset) / ((float) (this.fitToContents ? this.childHeight : 0)) > 0.5f;
    }

    /**
     * Starts moving the view to targetTop with a method chosen by where the call came from and
     * whether the target is a hide or the last resting state. If an animation starts the state
     * becomes 2 and a SettleRunnable finishes it on later frames; otherwise the target state is
     * set at once.
     */
    public final void settleCapturedView(View view, int targetState, int targetTop, boolean fromRelease) {
        // On newer systems a higher refresh rate is requested for the animation, and when the
        // request succeeds a DelayedRunnable with its id is posted 650ms later.
        if (DeviceUtils.getOsVersion() >= 15.0f || WallpaperUtils.isSupportedRomVersion(this.context)) {
            long requestId = RefreshRateUtils.requestRefreshRate(android.os.Process.myPid(), "VSheetStateChang for SystemAnimation");
            LogUtils.d(TAG, "RefreshRateRequester result =" + requestId);
            if (requestId != -1L) {
                DelayedRunnable delayedRunnable = new DelayedRunnable(1, requestId);
                this.handler.postDelayed(delayedRunnable, 650L);
            }
        }
        SheetDragHelper dragHelper = this.dragHelper;
        boolean settled = false;
        if (dragHelper != null) {
            ArrayList<SheetCallbackHolder> callbacks = this.callbacks;
            if (fromRelease) {
                // From a release, a move to a new resting state starting above the expanded top is
                // forced with drag state 1 and no pointer so it is not treated as a fling; from
                // lower down it settles with 6500 as the velocity argument, and a return to the
                // same state uses 0.
                if (targetState != 5) {
                    if (targetState != this.lastStableState) {
                        if (view.getTop() < getExpandedOffset()) {
                            this.dragHelper.setDragState(1);
                            SheetDragHelper helper = this.dragHelper;
                            int left = view.getLeft();
                            helper.capturedView = view;
                            helper.activePointerId = -1;
                            settled = helper.forceSettleCapturedViewAt(left, targetTop, 0);
                            if (!settled && helper.dragState == 0 && helper.capturedView != null) {
                                helper.capturedView = null;
                            }
                        } else {
                            settled = this.dragHelper.settleCapturedViewAt(view.getLeft(), targetTop, 6500);
                        }
                    } else {
                        settled = dragHelper.settleCapturedViewAt(view.getLeft(), targetTop, 0);
                    }
                } else {
                    int left = view.getLeft();
                    // A hide from release must run inside the drag helper's onViewReleased,
                    // because it reuses that release's Y velocity; elsewhere it throws.
                    if (!dragHelper.releaseInProgress) {
                        throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
                    }
                    dragHelper.velocityTracker.getXVelocity(dragHelper.activePointerId);
                    settled = dragHelper.forceSettleCapturedViewAt(left, targetTop, (int) dragHelper.velocityTracker.getYVelocity(dragHelper.activePointerId));
                    // Marked as settling so touches and new nested scrolls are refused until the
                    // state leaves 2, and callbacks get onSettleStart.
                    this.settling = true;
                    WeakReference<View> weakReference = this.viewRef;
                    if (weakReference != null && weakReference.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettleStart();
                        }
                    }
                }
            } else if (targetState == 5) {
                // A hide right after a drag (lastState 1) is forced from the current spot with no
                // velocity. Any other hide slides over a fixed duration: 300ms when it travels
                // farther than maxPanelHeight, 250ms otherwise.
                if (this.lastState == 1) {
                    int left = view.getLeft();
                    dragHelper.capturedView = view;
                    dragHelper.activePointerId = -1;
                    settled = dragHelper.forceSettleCapturedViewAt(left, targetTop, 0);
                    if (!settled && dragHelper.dragState == 0 && dragHelper.capturedView != null) {
                        dragHelper.capturedView = null;
                    }
                    this.settling = true;
                    WeakReference<View> weakReference2 = this.viewRef;
                    if (weakReference2 != null && weakReference2.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettleStart();
                        }
                    }
                } else {
                    dragHelper.setDragState(5);
                    if (Math.abs(targetTop - view.getTop()) > this.maxPanelHeight) {
                        settled = this.dragHelper.smoothSlideToDuration(view, view.getLeft(), targetTop, 300);
                    } else {
                        settled = this.dragHelper.smoothSlideToDuration(view, view.getLeft(), targetTop, 250);
                    }
                    this.settling = true;
                    WeakReference<View> weakReference3 = this.viewRef;
                    if (weakReference3 != null && weakReference3.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettleStart();
                        }
                    }
                }
            } else if (targetState == this.lastStableState) {
                settled = dragHelper.smoothSlideTo(view, view.getLeft(), targetTop);
            } else if (!this.deferredSettle) {
                settled = dragHelper.smoothSlideTo(view, view.getLeft(), targetTop);
            } else {
                settled = dragHelper.smoothSlideTo(view, view.getLeft(), targetTop);
                this.deferredSettle = false;
            }
        }
        // The runnable is posted once per animation; while it is queued a new settle only replaces
        // its target, so one runnable follows the latest request.
        if (settled) {
            setStateInternal(2);
            if (this.settleRunnable == null) {
                this.settleRunnable = new SettleRunnable(this, view, targetState, 1);
            }
            SettleRunnable settleRunnable = this.settleRunnable;
            if (!settleRunnable.posted) {
                settleRunnable.targetState = targetState;
                view.postOnAnimation(settleRunnable);
                this.settleRunnable.posted = true;
                return;
            }
            settleRunnable.targetState = targetState;
            return;
        }
        setStateInternal(targetState);
    }

    @Override
    public final void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams layoutParams) {
        this.viewRef = null;
        this.dragHelper = null;
    }

    @Override
    public final void onDetachedFromLayoutParams() {
        this.viewRef = null;
        this.dragHelper = null;
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        LogUtils.d(TAG, "onInterceptTouchEvent" + motionEvent.getAction());
        boolean shown = view.isShown();
        boolean insideTouchable = false;
        if (shown && this.draggable && !this.settling) {
            int actionMasked = motionEvent.getActionMasked();
            // A down starts a new gesture, so pointer and velocity data from the last one are
            // dropped.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                this.activePointerId = -1;
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
            }
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(motionEvent);
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                // Up and cancel end the gesture; a gesture that was being ignored ends here
                // without being intercepted.
                if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    this.touchingNestedChild = false;
                    this.activePointerId = -1;
                    this.touchInsideOther = false;
                    if (this.ignoreEvents) {
                        this.ignoreEvents = false;
                        return false;
                    }
                }
            } else {
                int x = (int) motionEvent.getX();
                int y = this.initialY = (int) motionEvent.getY();
                // Touchable views are compared in coordinator coordinates, so their screen
                // positions are shifted by the coordinator's own screen position, fetched once per
                // down.
                ArrayList<WeakReference<View>> touchableViews = this.touchableViews;
                if (!touchableViews.isEmpty()) {
                    Iterator<WeakReference<View>> iterator = touchableViews.iterator();
                    int[] parentLocation = null;
                    while (true) {
                        if (!iterator.hasNext()) {
                            insideTouchable = false;
                            break;
                        }
                        View touchable = iterator.next().get();
                        if (touchable == null) {
                            iterator.remove();
                            continue;
                        }
                        if (touchable.getVisibility() == View.VISIBLE && touchable.isAttachedToWindow() && touchable.getWidth() > 0
                                && touchable.getHeight() > 0) {
                            if (parentLocation == null) {
                                parentLocation = new int[2];
                                coordinatorLayout.getLocationOnScreen(parentLocation);
                            }
                            int[] location = new int[2];
                            touchable.getLocationOnScreen(location);
                            int left = location[0] - parentLocation[0];
                            int top = location[1] - parentLocation[1];
                            if (new Rect(left, top, touchable.getWidth() + left, touchable.getHeight() + top).contains(x, y)) {
                                insideTouchable = true;
                                break;
                            }
                        }
                    }
                }
                this.touchInsideOther = insideTouchable;
                // Unless settling, a down on the nested scrolling child outside any touchable view
                // claims the pointer, so the child's own scrolls drive the sheet.
                if (this.state != 2) {
                    WeakReference<View> reference = this.nestedScrollingChildRef;
                    View scrollingChild = reference != null ? reference.get() : null;
                    if (!this.touchInsideOther && scrollingChild != null && coordinatorLayout.isPointInChildBounds(scrollingChild, x, this.initialY)) {
                        this.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                        this.touchingNestedChild = true;
                    }
                }
                // A down that claimed no pointer and missed the sheet makes the rest of the
                // gesture ignored.
                this.ignoreEvents = this.activePointerId == -1 && !coordinatorLayout.isPointInChildBounds(view, x, this.initialY);
            }
            if (!this.ignoreEvents) {
                SheetDragHelper helper = this.dragHelper;
                if (helper != null) {
                    CodecInfoHolder callback = helper.callback;
                    int action = motionEvent.getActionMasked();
                    int actionIndex = motionEvent.getActionIndex();
                    // Fresh down: any capture or motion from before is cancelled before the new
                    // positions are saved.
                    if (action == MotionEvent.ACTION_DOWN) {
                        helper.cancel();
                    }
                    if (helper.velocityTracker == null) {
                        helper.velocityTracker = VelocityTracker.obtain();
                    }
                    helper.velocityTracker.addMovement(motionEvent);
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                if (helper.initialX != null && helper.initialY != null) {
                                    int pointerCount = motionEvent.getPointerCount();
                                    for (int i = 0; i < pointerCount; i++) {
                                        int pointerId = motionEvent.getPointerId(i);
                                        // activePointers is a bitmask by pointer id, so only
                                        // pointers the helper saw go down are checked.
                                        if ((helper.activePointers & 1 << pointerId) != 0) {
                                            float x = motionEvent.getX(i);
                                            float y = motionEvent.getY(i);
                                            float dx = x - helper.initialX[pointerId];
                                            float dy = y - helper.initialY[pointerId];
                                            View child = helper.findTopChildUnder((int) x, (int) y);
                                            boolean pastSlop;
                                            if (child != null) {
                                                VBottomSheetBehavior behavior = (VBottomSheetBehavior) callback.data;
                                                // A vertical move past touch slop counts only when
                                                // the drag has range: parentHeight for a hideable
                                                // sheet, collapsedOffset otherwise. Example:
                                                // touchSlop 24 and dy 30 pass when that range is
                                                // positive.
                                                pastSlop = (behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset) > 0 && Math.abs(dy) > helper.touchSlop;
                                            } else {
                                                pastSlop = false;
                                            }
                                            if (pastSlop) {
                                                child.getLeft();
                                                child.getLeft();
                                                int top = child.getTop();
                                                int delta = (int) dy;
                                                int clampedTop = callback.clampViewPosition(child, top + delta, delta);
                                                VBottomSheetBehavior behavior = (VBottomSheetBehavior) callback.data;
                                                int dragRange;
                                                if (behavior.hideable) {
                                                    dragRange = behavior.parentHeight;
                                                } else {
                                                    dragRange = behavior.collapsedOffset;
                                                }
                                                // When the callback's clamp leaves the top where it
                                                // is, such as pushing up at the highest allowed top,
                                                // the scan stops so a child can keep the gesture.
                                                if (dragRange == 0 || dragRange > 0 && clampedTop == top) {
                                                    break;
                                                }
                                            }
                                            Math.abs(dx);
                                            Math.abs(dy);
                                            int edgesLeft = helper.edgeFlags[pointerId];
                                            Math.abs(dy);
                                            Math.abs(dx);
                                            int edgesTop = helper.edgeFlags[pointerId];
                                            Math.abs(dx);
                                            Math.abs(dy);
                                            int edgesRight = helper.edgeFlags[pointerId];
                                            Math.abs(dy);
                                            Math.abs(dx);
                                            int edgesBottom = helper.edgeFlags[pointerId];
                                            // Stops once dragging; a pointer past slop is captured
                                            // by tryCaptureView, which sets drag state 1.
                                            if (helper.dragState == 1 || pastSlop && helper.tryCaptureView(pointerId, child)) {
                                                break;
                                            }
                                        }
                                    }
                                    helper.trackMotion(motionEvent);
                                }
                            } else if (action != MotionEvent.ACTION_CANCEL) {
                                if (action != MotionEvent.ACTION_POINTER_DOWN) {
                                    if (action == MotionEvent.ACTION_POINTER_UP) {
                                        helper.releasePointer(motionEvent.getPointerId(actionIndex));
                                    }
                                } else {
                                    int pointerId = motionEvent.getPointerId(actionIndex);
                                    float x = motionEvent.getX(actionIndex);
                                    float y = motionEvent.getY(actionIndex);
                                    helper.saveInitialMotion(x, y, pointerId);
                                    int dragState = helper.dragState;
                                    // An extra finger during a settle (drag state 2) may catch the
                                    // moving view if it lands on it.
                                    if (dragState == 0) {
                                        int edges = helper.edgeFlags[pointerId];
                                    } else if (dragState == 2) {
                                        View child = helper.findTopChildUnder((int) x, (int) y);
                                        if (child == helper.capturedView) {
                                            helper.tryCaptureView(pointerId, child);
                                        }
                                    }
                                }
                            } else {
                                helper.cancel();
                            }
                        } else {
                            helper.cancel();
                        }
                    } else {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        int pointerId = motionEvent.getPointerId(0);
                        helper.saveInitialMotion(x, y, pointerId);
                        View child = helper.findTopChildUnder((int) x, (int) y);
                        // A down on a view that is still settling catches it mid-flight instead of
                        // waiting for the settle to end.
                        if (child == helper.capturedView && helper.dragState == 2) {
                            helper.tryCaptureView(pointerId, child);
                        }
                        int edges = helper.edgeFlags[pointerId];
                    }
                    // Drag state 1 means a view is captured and dragging, so the rest of the
                    // gesture belongs to onTouchEvent.
                    if (helper.dragState == 1) {
                        return true;
                    }
                }
            }
            WeakReference<View> reference = this.nestedScrollingChildRef;
            View scrollingChild = reference != null ? reference.get() : null;
            // Takes over a vertical move made outside the nested child that travelled beyond slop
            // from the down, as long as the sheet is not already in state 1.
            return actionMasked == MotionEvent.ACTION_MOVE && scrollingChild != null && !this.ignoreEvents && this.state != 1
                    && !coordinatorLayout.isPointInChildBounds(scrollingChild, (int) motionEvent.getX(), (int) motionEvent.getY())
                    && this.dragHelper != null && Math.abs(this.initialY - motionEvent.getY()) > this.dragHelper.touchSlop;
        }
        this.ignoreEvents = true;
        return false;
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        // Passing fitsSystemWindows down makes the sheet get the same window insets as its parent.
        if (coordinatorLayout.getFitsSystemWindows() && !view.getFitsSystemWindows()) {
            view.setFitsSystemWindows(true);
        }
        // One-time setup for the first layout after attaching. Auto accessibility importance
        // is raised to yes.
        if (this.viewRef == null) {
            coordinatorLayout.getResources().getDimensionPixelSize(R.dimen.v_bottom_sheet_behavior_on_layout_child);
            DispatchCallback insetsCallback = new DispatchCallback(21, view);
            ViewCompat.setOnApplyWindowInsetsListener(view, insetsCallback::onApplyWindowInsets);
            this.viewRef = new WeakReference<>(view);
            if (view.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        // The helper takes dragSensitivity, which both constructors set to 1.0f.
        if (this.dragHelper == null) {
            (this.dragHelper = new SheetDragHelper(coordinatorLayout.getContext(), coordinatorLayout, this.dragCallback)).sensitivity = this.dragSensitivity;
        }
        // The top before the coordinator's layout is kept so a sheet that is dragging or settling
        // stays where the gesture left it.
        int top = view.getTop();
        coordinatorLayout.onLayoutChild(view, layoutDirection);
        coordinatorLayout.getWidth();
        this.parentHeight = coordinatorLayout.getHeight();
        int height = this.childHeight = view.getHeight();
        int parentHeight = this.parentHeight;
        // A child taller than the parent is treated as parent-high, so expandedOffset cannot drop
        // below minTopOffset for that reason.
        if (parentHeight - height < 0) {
            if (this.expandFromBottom) {
                this.childHeight = parentHeight;
            } else {
                this.childHeight = parentHeight;
            }
        }
        // Order matters: half-expanded and collapsed offsets are derived from expandedOffset, so
        // it is computed first.
        this.expandedOffset = Math.max(this.minTopOffset, parentHeight - this.childHeight - this.bottomInset);
        updateHalfExpandedOffset();
        updateCollapsedOffset();
        for (int i = 0; i < this.callbacks.size(); i++) {
            SheetCallbackHolder sheetCallbackHolder = this.callbacks.get(i);
            View sheet = this.viewRef.get();
            // The handle bar shows only when the sheet is draggable and has travel between
            // expanded and collapsed. In fit-to-contents mode there is no such travel, so it stays
            // invisible, which still keeps its space.
            boolean showHandleBar = this.draggable && this.expandedOffset < this.collapsedOffset;
            View handleBar = sheetCallbackHolder.dialog.handleBar;
            if (handleBar != null) {
                if (showHandleBar) {
                    handleBar.setVisibility(View.VISIBLE);
                } else {
                    handleBar.setVisibility(View.INVISIBLE);
                }
            }
        }
        int state = this.state;
        // The view was just laid out at top 0, so offsetting by the target puts its top exactly
        // there; the outline is reset to match.
        if (state == 3) {
            view.offsetTopAndBottom(getExpandedOffset());
            updateOutline(getExpandedOffset(), view);
        } else if (state == 6) {
            view.offsetTopAndBottom(this.halfExpandedOffset);
            updateOutline(this.halfExpandedOffset, view);
        } else if (this.hideable && state == 5) {
            view.offsetTopAndBottom(this.parentHeight);
        } else if (state == 4) {
            view.offsetTopAndBottom(this.collapsedOffset);
            // Placing the sheet collapsed also makes 4 the last resting state, so a later settle
            // to 4 counts as a return to it.
            this.lastStableState = 4;
            updateOutline(this.collapsedOffset, view);
        } else if (state == 1 || state == 2) {
            // While dragging or settling the old top is restored. A sheet pulled above the
            // expanded top, outside the side layout, is stretched to the parent bottom so no gap
            // opens beneath it.
            view.offsetTopAndBottom(top - view.getTop());
            if (view.getTop() < getExpandedOffset() && !this.sideLayout) {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), this.parentHeight);
            }
        }
        if (view.getVisibility() == View.VISIBLE) {
            // Translation is added so callbacks see where the sheet is drawn, not only where it is
            // laid out.
            dispatchSlideOffset(view.getTop() + (int) view.getTranslationY());
        }
        if (this.nestedScrollingChildRef == null) {
            this.nestedScrollingChildRef = new WeakReference<>(findScrollingChild(view));
        }
        View scrollingChild = this.nestedScrollingChildRef.get();
        for (int i = 0; i < this.callbacks.size(); i++) {
            if (scrollingChild != null) {
                scrollingChild.canScrollVertically(1);
            }
        }
        if (scrollingChild != null) {
            ViewTreeObserver viewTreeObserver = scrollingChild.getViewTreeObserver();
            SheetScrollListener listener = this.scrollChangedListener;
            // Removing first keeps one listener registered across repeated layouts.
            viewTreeObserver.removeOnScrollChangedListener(listener);
            scrollingChild.getViewTreeObserver().addOnScrollChangedListener(listener);
        }
        return true;
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        WindowManager manager = this.windowManager;
        Context context = this.context;
        if (rootWindowInsets != null) {
            this.statusBarHeight = view.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
            this.navBarHeight = 0;
            this.leftInset = 0;
            this.rightInset = 0;
            if (this.includeNavBarInset) {
                this.navBarHeight = view.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            if (manager != null) {
                manager.getDefaultDisplay().getRealMetrics(metrics);
            }
            // In grid mode with breakpoint data, when the screen width equals the real display
            // height, the taskbar height from a global setting is added to the bottom inset.
            if (GridUtils.isGridMode(context) && this.deviceConfig != null && DeviceUtils.getScreenWidth(context) == metrics.heightPixels) {
                int navHeight = this.navBarHeight;
                this.navBarHeight = Settings.Global.getInt(context.getContentResolver(), "vivo_pc_mode_taskbar_height", 0) + navHeight;
            }
        }
        if (!(this.sideLayout = isSideLayout()) && WallpaperUtils.isSupportedRom(context)) {
            this.isPhoneLayout = false;
            // On the supported ROM in the bottom layout, a nav inset under 90 pixels counts as
            // none. maxPanelHeight and the peek height grow by the inset and the 8dp edge; example
            // at density 3: 1140 + 0 + 24 = 1164.
            if (this.navBarHeight < 90) {
                this.navBarHeight = 0;
            }
            this.edgeMargin = e_2.dpToPx(context, 8.0f);
            this.maxPanelHeight = e_2.dpToPx(context, 380.0f) + this.navBarHeight + this.edgeMargin;
            this.collapsedPeekHeight = e_2.dpToPx(context, 150.0f) + this.navBarHeight + this.edgeMargin;
        } else if (WallpaperUtils.isSupportedRom(context)) {
            this.isPhoneLayout = false;
            this.collapsedPeekHeight = e_2.dpToPx(context, 150.0f);
            this.maxPanelHeight = e_2.dpToPx(context, 380.0f);
            this.edgeMargin = e_2.dpToPx(context, 0.0f);
        } else {
            this.isPhoneLayout = true;
            this.edgeMargin = e_2.dpToPx(context, 0.0f);
        }
        LogUtils.d(TAG, "onMeasureChild" + this.sideLayout);
        // The side layout floats above the bottom: the margin and nav inset become bottomInset and
        // the sheet gets no padding. The bottom layout pads the sheet itself and keeps bottomInset
        // at 0.
        if (this.sideLayout) {
            int margin = this.edgeMargin;
            if (margin > 0) {
                this.baseMargin = margin;
            }
            this.bottomInset = this.baseMargin + this.navBarHeight;
            view.setPadding(0, 0, 0, 0);
            coordinatorLayout.setPadding(this.leftInset, 0, this.rightInset, 0);
        } else {
            this.bottomInset = 0;
            view.setPadding(0, 0, 0, this.padBottomWithNav ? this.navBarHeight : 0);
            coordinatorLayout.setPadding(this.leftInset, 0, this.rightInset, !this.extendsIntoNavBar ? this.navBarHeight : 0);
        }
        // The round-rect layout supplies the system corner radius, replacing the constructor's
        // value on every measure.
        if (view instanceof VCustomRoundRectLayout) {
            this.cornerRadius = ((VCustomRoundRectLayout) view).getSystemRadius();
        }
        int override = this.heightOverride;
        if (override != -1) {
            this.maxHeight = override;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            int computedHeight;
            int largestSide;
            // Without breakpoint data the cap is 75% of the real display's longest side. Example:
            // 2400 by 1080 gives 1800.
            if (this.deviceConfig != null) {
                int heightPixels;
                int reserved;
                if (WallpaperUtils.isSupportedRom(context)) {
                    manager.getDefaultDisplay().getMetrics(metrics);
                    // On pads and tablets the cap depends on split screen: a docked window gets
                    // the display height less 46dp; an undocked one gets 600dp plus bottomInset.
                    if (DeviceUtils.isPad(context) || DeviceUtils.hasDeviceFeature("tablet")) {
                        String configuration = context.getResources().getConfiguration().toString();
                        boolean inSplitScreen = false;
                        try {
                            // Split screen needs both the configuration text to mention
                            // multi-window and the system setting to be 1; a missing setting
                            // throws, which is logged and leaves it false.
                            if (configuration.contains("multi-window")
                                    && Settings.System.getInt(context.getContentResolver(), "in_multi_window") == 1) {
                                inSplitScreen = true;
                            } else {
                                inSplitScreen = false;
                            }
                            LogUtils.d("VDisplayUtils", "inSplitScreenMode-result = " + inSplitScreen);
                        } catch (Exception e) {
                            LogUtils.e("VDisplayUtils", "inSplitScreenMode error");
                        }
                        int dockSide = -1;
                        try {
                            if (inSplitScreen) {
                                Rect appBounds = WallpaperDisplayHelper.getAppBounds(context.getResources().getConfiguration());
                                if (appBounds != null) {
                                    Display display = ((DisplayManager) context.getSystemService("display"))
                                            .getDisplay(Display.DEFAULT_DISPLAY);
                                    // Logical display size is only reachable through the hidden DisplayInfo
                                    Field displayInfoField = display.getClass().getDeclaredField("mDisplayInfo");
                                    displayInfoField.setAccessible(true);
                                    Object displayInfo = displayInfoField.get(display);
                                    Class<?> displayInfoClass = Class.forName("android.view.DisplayInfo");
                                    Field logicalWidthField = displayInfoClass.getDeclaredField("logicalWidth");
                                    logicalWidthField.setAccessible(true);
                                    Field logicalHeightField = displayInfoClass.getDeclaredField("logicalHeight");
                                    logicalHeightField.setAccessible(true);
                                    int logicalWidth = logicalWidthField.getInt(displayInfo);
                                    int logicalHeight = logicalHeightField.getInt(displayInfo);
                                    Rect displayBounds = new Rect(0, 0, logicalWidth, logicalHeight);
                                    // The dock side comes from comparing the app's gaps to the
                                    // left and right display edges. Only when these are equal, as
                                    // for a full-width window, are the top and bottom gaps
                                    // compared. Only whether the result is -1 changes the height
                                    // chosen.
                                    int leftGap = appBounds.left - displayBounds.left;
                                    int rightGap = appBounds.right - displayBounds.right;
                                    if (leftGap < rightGap) {
                                        dockSide = 1;
                                    } else if (leftGap > rightGap) {
                                        dockSide = 3;
                                    } else {
                                        int topGap = appBounds.top - displayBounds.top;
                                        int bottomGap = displayBounds.bottom - appBounds.bottom;
                                        if (topGap < bottomGap) {
                                            dockSide = 2;
                                        } else if (topGap > bottomGap) {
                                            dockSide = 4;
                                        } else {
                                            dockSide = -1;
                                        }
                                    }
                                    LogUtils.i("VDisplayUtils",
                                            "getCurrentDockedSide displayBounds = " + displayBounds + " ,mAppBounds = " + appBounds
                                            + " ,dockSide = " + dockSide + ",logicalWidth:" + logicalWidth + ",logicalHeight:" + logicalHeight);
                                } else {
                                    dockSide = -1;
                                }
                            } else {
                                dockSide = -1;
                            }
                        } catch (Exception e) {
                            LogUtils.e("VDisplayUtils", "getCurrentDockedSide ERROR:" + e.getMessage());
                        }
                        // Example at density 3: not docked with bottomInset 0 gives 1800; docked
                        // on a 2000-pixel display gives 2000 - 138 = 1862.
                        if (dockSide == -1) {
                            computedHeight = e_2.dpToPx(context, 600.0f) + this.bottomInset;
                        } else {
                            heightPixels = metrics.heightPixels;
                            reserved = e_2.dpToPx(context, 46.0f);
                            computedHeight = heightPixels - reserved;
                        }
                    } else {
                        heightPixels = metrics.heightPixels;
                        reserved = e_2.dpToPx(context, 46.0f);
                        computedHeight = heightPixels - reserved;
                    }
                } else {
                    BreakPointInfo breakPointInfo;
                    // Off the ROM, a window wider than 380dp with a gutterSpan of 4 or more,
                    // outside responsive states 256, 8, 4 and 2, gets 75% of a real display side.
                    // The side is the height alone when flag 8 or 2 is set, otherwise the longer
                    // side.
                    if (this.deviceConfig.windowWidth > e_2.dpToPx(context, 380.0f) && (breakPointInfo = this.deviceConfig).gridRule.gutterSpan >= 4) {
                        int flags = breakPointInfo.responsiveState;
                        if (flags != 256 && flags != 8 && flags != 4 && flags != 2) {
                            if (!breakPointInfo.hasFlag(8) && !this.deviceConfig.hasFlag(2)) {
                                manager.getDefaultDisplay().getRealMetrics(metrics);
                                largestSide = Math.max(metrics.heightPixels, metrics.widthPixels);
                            } else {
                                manager.getDefaultDisplay().getRealMetrics(metrics);
                                largestSide = metrics.heightPixels;
                            }
                            computedHeight = (int) (largestSide * 0.75f);
                        } else {
                            // Narrower windows, and the listed responsive states, use the app
                            // display height less 40dp, minus baseMargin in the side layout.
                            manager.getDefaultDisplay().getMetrics(metrics);
                            heightPixels = metrics.heightPixels - e_2.dpToPx(context, 40.0f);
                            if (this.sideLayout) {
                                reserved = this.baseMargin;
                            } else {
                                reserved = 0;
                            }
                            computedHeight = heightPixels - reserved;
                        }
                    } else {
                        manager.getDefaultDisplay().getMetrics(metrics);
                        heightPixels = metrics.heightPixels - e_2.dpToPx(context, 40.0f);
                        if (this.sideLayout) {
                            reserved = this.baseMargin;
                        } else {
                            reserved = 0;
                        }
                        computedHeight = heightPixels - reserved;
                    }
                }
            } else {
                manager.getDefaultDisplay().getRealMetrics(metrics);
                largestSide = Math.max(metrics.heightPixels, metrics.widthPixels);
                computedHeight = (int) (largestSide * 0.75f);
            }
            this.maxHeight = computedHeight;
        }
        if (!WallpaperDisplayHelper.isPortraitRotation(context)) {
            DeviceUtils.hasDeviceFeature("tablet");
        }
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int paddingLeft = coordinatorLayout.getPaddingLeft();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                coordinatorLayout.getPaddingRight() + paddingLeft + params.leftMargin + params.rightMargin + widthUsed, params.width);
        int maxWidth = this.maxWidth;
        if (maxWidth != -1) {
            int mode = View.MeasureSpec.getMode(childWidthSpec);
            int size = View.MeasureSpec.getSize(childWidthSpec);
            // A non-exact width becomes AT_MOST the smaller of the offered size and maxWidth, or
            // maxWidth when no size is offered; an exact width stays exact but capped. Example:
            // AT_MOST 1200 with maxWidth 900 gives AT_MOST 900.
            if (mode != View.MeasureSpec.EXACTLY) {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxWidth) : maxWidth,
                        View.MeasureSpec.AT_MOST);
            } else {
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.min(size, maxWidth), View.MeasureSpec.EXACTLY);
            }
        }
        int paddingTop = coordinatorLayout.getPaddingTop();
        int verticalUsed = coordinatorLayout.getPaddingBottom() + paddingTop + params.topMargin + params.bottomMargin;
        int maxHeight = this.maxHeight;
        int height = params.height;
        int parentHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int fixedHeight = this.fixedHeight;
        int childHeightSpec;
        // A fixed height is exact and never larger than the parent's size.
        if (fixedHeight != -1) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(fixedHeight, parentHeightSize), View.MeasureSpec.EXACTLY);
        } else {
            int peekMode = this.peekMode;
            if (peekMode == -1) {
                childHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, verticalUsed, height);
                if (maxHeight != -1) {
                    int mode = View.MeasureSpec.getMode(childHeightSpec);
                    int size = View.MeasureSpec.getSize(childHeightSpec);
                    // Same capping as the width: AT_MOST min(size, maxHeight), or maxHeight when
                    // the size is 0, and an exact height capped at maxHeight.
                    if (mode != View.MeasureSpec.EXACTLY) {
                        childHeightSpec = View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxHeight) : maxHeight,
                                View.MeasureSpec.AT_MOST);
                    } else {
                        childHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(size, maxHeight), View.MeasureSpec.EXACTLY);
                    }
                }
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                        Math.min(peekMode != 0 ? peekMode != 1 ? this.maxHeight : this.maxPanelHeight : this.collapsedPeekHeight, parentHeightSize),
                        View.MeasureSpec.EXACTLY);
            }
        }
        int childHeightSize = View.MeasureSpec.getSize(childHeightSpec);
        int parentSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // The top gap is 30dp with no status bar and 8dp with one; when child plus gap reach the
        // parent, minTopOffset holds the shortfall. Example: parent 2000, child 1990, gap 24 gives
        // 24 - 10 = 14.
        if (this.statusBarHeight == 0) {
            if (e_2.dpToPx(context, 30.0f) + childHeightSize < parentSize) {
                this.minTopOffset = 0;
            } else {
                this.minTopOffset = e_2.dpToPx(context, 30.0f) - (parentSize - childHeightSize);
            }
        } else if (e_2.dpToPx(context, 8.0f) + childHeightSize < parentSize) {
            this.minTopOffset = 0;
        } else {
            this.minTopOffset = e_2.dpToPx(context, 8.0f) - (parentSize - childHeightSize);
        }
        // The offsets are subtracted from the packed spec, which lowers its size and keeps the
        // mode bits as long as the size is larger than the amount taken off.
        view.measure(childWidthSpec, childHeightSpec - this.minTopOffset - this.bottomInset);
        return true;
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View view, float velocityX, float velocityY) {
        WeakReference<View> weakReference = this.nestedScrollingChildRef;
        return weakReference != null && view == weakReference.get() && this.state != 3;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View view, View target, int dx, int dy, int[] consumed, int type) {
        if (type != 1) {
            WeakReference<View> weakReference = this.nestedScrollingChildRef;
            if (target == (weakReference != null ? weakReference.get() : null)) {
                for (int i = 0; i < this.callbacks.size(); i++) {
                    this.callbacks.get(i).onChildScrolled(target.canScrollVertically(-1));
                    target.canScrollVertically(1);
                }
                int top = view.getTop();
                int newTop = top - dy;
                boolean draggable = this.draggable;
                // Upward (dy > 0): a step past the expanded top is cut there and the sheet becomes
                // state 3. Example: top 900, expanded 800, dy 150 gives newTop 750, so 100 is
                // consumed and the top lands at 800.
                if (dy > 0) {
                    if (newTop < getExpandedOffset()) {
                        consumed[1] = top - getExpandedOffset();
                        view.offsetTopAndBottom(-consumed[1]);
                        setStateInternal(3);
                        // Recorded so a later downward scroll knows the child still has content
                        // above and leaves the expanded sheet in place.
                        this.childScrolledUp = target.canScrollVertically(-1);
                    } else {
                        // An undraggable sheet leaves the remaining scroll to the child.
                        if (!draggable) {
                            return;
                        }
                        consumed[1] = dy;
                        view.offsetTopAndBottom(-dy);
                        setStateInternal(1);
                    }
                } else if (dy < 0 && !target.canScrollVertically(-1)) {
                    int collapsed = this.collapsedOffset;
                    if (newTop > collapsed && !this.hideable) {
                        consumed[1] = top - collapsed;
                        view.offsetTopAndBottom(-consumed[1]);
                        setStateInternal(4);
                    } else {
                        if (!draggable) {
                            return;
                        }
                        // An expanded sheet whose child had scrolled content stays put, so the
                        // child returns to its top before the sheet moves.
                        if (top == getExpandedOffset() && this.state == 3 && this.childScrolledUp) {
                            return;
                        }
                        consumed[1] = dy;
                        view.offsetTopAndBottom(-dy);
                        setStateInternal(1);
                    }
                }
                // Callbacks and the clip follow the new top, and dy is kept so onStopNestedScroll
                // knows the last direction.
                int top2 = view.getTop();
                dispatchSlideOffset(top2);
                updateRoundSlideClip(top2, view);
                this.lastNestedScrollDy = dy;
                this.nestedScrolled = true;
            }
        }
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
    }

    @Override
    public final void onRestoreInstanceState(CoordinatorLayout parent, View view, Parcelable parcelable) {
        BottomSheetSavedState bottomSheetSavedState = (BottomSheetSavedState) parcelable;
        int savedState = bottomSheetSavedState.state;
        if (savedState == 1 || savedState == 2) {
            savedState = 4;
        }
        this.state = savedState;
        this.lastStableState = savedState;
    }

    @Override
    public final Parcelable onSaveInstanceState(CoordinatorLayout parent, View view) {
        Object creator = BottomSheetSavedState.CREATOR;
        AbsSavedState emptyState = View.BaseSavedState.EMPTY_STATE;
        return new BottomSheetSavedState(this);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View view, View directTargetChild, View target, int axes, int type) {
        this.lastNestedScrollDy = 0;
        this.nestedScrolled = false;
        return (this.touchInsideOther || (axes & 2) == 0 || this.settling) ? false : true;
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View view, View target, int type) {
        if (target != null) {
            this.childScrolledUp = target.canScrollVertically(-1);
            target.canScrollVertically(1);
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).onChildScrolled(this.childScrolledUp);
            }
            int top = view.getTop();
            int expandedTop = getExpandedOffset();
            int targetState = 3;
            if (top == expandedTop) {
                setStateInternal(3);
                return;
            }
            WeakReference<View> weakReference = this.nestedScrollingChildRef;
            // Only a scroll from the tracked child that moved the sheet is settled; other stops
            // leave the sheet where it is.
            if (weakReference != null && target == weakReference.get() && this.nestedScrolled) {
                int targetTop;
                settle:
                {
                    // After an upward scroll, fit mode goes to expanded; otherwise the midpoints
                    // pick a stop. Example: expanded 400, half 1000, collapsed 1600 give midpoints
                    // 700 and 1300, so a top of 1100 settles half-expanded.
                    if (this.lastNestedScrollDy > 0) {
                        if (this.isFitToContentsMode) {
                            targetTop = this.expandedOffset;
                        } else {
                            int top2 = view.getTop();
                            int middleExpandedOffset = getMiddleExpandedOffset();
                            int middleCollapsedOffset = getMiddleCollapsedOffset();
                            if (top2 < middleExpandedOffset) {
                                targetTop = getExpandedOffset();
                            } else if (top2 >= middleCollapsedOffset) {
                                targetTop = this.collapsedOffset;
                                targetState = 4;
                            } else {
                                targetTop = this.halfExpandedOffset;
                                targetState = 6;
                            }
                        }
                    } else {
                        if (this.hideable) {
                            // The fling velocity comes from this behavior's own tracker, fed by
                            // onInterceptTouchEvent and onTouchEvent; with no tracker it is 0.
                            VelocityTracker tracker = this.velocityTracker;
                            float yVelocity;
                            if (tracker == null) {
                                yVelocity = 0.0f;
                            } else {
                                tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                                yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                            }
                            if (shouldHideView(view, yVelocity)) {
                                targetTop = this.parentHeight;
                                targetState = 5;
                                break settle;
                            }
                        }
                        // With no last step, fit mode picks whichever of expanded and collapsed is
                        // nearer, ties going to collapsed; otherwise the midpoints pick a stop.
                        if (this.lastNestedScrollDy == 0) {
                            int top3 = view.getTop();
                            if (this.isFitToContentsMode) {
                                if (Math.abs(top3 - this.expandedOffset) < Math.abs(top3 - this.collapsedOffset)) {
                                    targetTop = this.expandedOffset;
                                } else {
                                    targetTop = this.collapsedOffset;
                                    targetState = 4;
                                }
                            } else {
                                int middleExpandedOffset2 = getMiddleExpandedOffset();
                                int middleCollapsedOffset2 = getMiddleCollapsedOffset();
                                if (top3 < middleExpandedOffset2) {
                                    targetTop = getExpandedOffset();
                                } else if (top3 >= middleCollapsedOffset2) {
                                    targetTop = this.collapsedOffset;
                                    targetState = 4;
                                } else {
                                    targetTop = this.halfExpandedOffset;
                                    targetState = 6;
                                }
                            }
                        } else if (this.isFitToContentsMode) {
                            targetTop = this.collapsedOffset;
                            targetState = 4;
                        } else {
                            int top4 = view.getTop();
                            int middleExpandedOffset3 = getMiddleExpandedOffset();
                            int middleCollapsedOffset3 = getMiddleCollapsedOffset();
                            if (top4 < middleExpandedOffset3) {
                                targetTop = getExpandedOffset();
                            } else if (top4 >= middleCollapsedOffset3) {
                                targetTop = this.collapsedOffset;
                                targetState = 4;
                            } else {
                                targetTop = this.halfExpandedOffset;
                                targetState = 6;
                            }
                        }
                    }
                }
                settleCapturedView(view, targetState, targetTop, false);
                this.nestedScrolled = false;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, View view, MotionEvent motionEvent) {
        LogUtils.d(TAG, "onTouchEvent" + motionEvent.getAction());
        boolean shown = view.isShown();
        if (shown && !this.settling) {
            int actionMasked = motionEvent.getActionMasked();
            int state = this.state;
            // A down while the sheet is in state 1 is taken whole and not passed to the drag
            // helper.
            if (state == 1 && actionMasked == MotionEvent.ACTION_DOWN) {
                return true;
            }
            SheetDragHelper helper = this.dragHelper;
            boolean draggable = this.draggable;
            // The helper runs while the sheet is draggable, or while it is in state 1 so a drag
            // already in progress can finish.
            if (helper != null && (draggable || state == 1)) {
                CodecInfoHolder callback = helper.callback;
                int action = motionEvent.getActionMasked();
                int actionIndex = motionEvent.getActionIndex();
                if (action == MotionEvent.ACTION_DOWN) {
                    helper.cancel();
                }
                if (helper.velocityTracker == null) {
                    helper.velocityTracker = VelocityTracker.obtain();
                }
                helper.velocityTracker.addMovement(motionEvent);
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action != MotionEvent.ACTION_MOVE) {
                            if (action != MotionEvent.ACTION_CANCEL) {
                                if (action != MotionEvent.ACTION_POINTER_DOWN) {
                                    if (action == MotionEvent.ACTION_POINTER_UP) {
                                        int pointerId = motionEvent.getPointerId(actionIndex);
                                        // When the dragging finger lifts, another finger over the
                                        // captured view takes over; with none left the view is
                                        // released and settles.
                                        if (helper.dragState == 1 && pointerId == helper.activePointerId) {
                                            int pointerCount = motionEvent.getPointerCount();
                                            int index = 0;
                                            int newActivePointer;
                                            while (true) {
                                                if (index >= pointerCount) {
                                                    newActivePointer = -1;
                                                    break;
                                                }
                                                int otherPointerId = motionEvent.getPointerId(index);
                                                if (otherPointerId != helper.activePointerId) {
                                                    View child = helper.findTopChildUnder((int) motionEvent.getX(index), (int) motionEvent.getY(index));
                                                    View captured = helper.capturedView;
                                                    if (child == captured && helper.tryCaptureView(otherPointerId, captured)) {
                                                        newActivePointer = helper.activePointerId;
                                                        break;
                                                    }
                                                }
                                                index++;
                                            }
                                            if (newActivePointer == -1) {
                                                helper.releaseCaptured();
                                            }
                                        }
                                        helper.releasePointer(pointerId);
                                    }
                                } else {
                                    int pointerId = motionEvent.getPointerId(actionIndex);
                                    float x = motionEvent.getX(actionIndex);
                                    float y = motionEvent.getY(actionIndex);
                                    helper.saveInitialMotion(x, y, pointerId);
                                    // With nothing captured, a new finger tries to catch the view
                                    // under it; otherwise it joins the drag only when it lands on
                                    // the captured view.
                                    if (helper.dragState == 0) {
                                        helper.tryCaptureView(pointerId, helper.findTopChildUnder((int) x, (int) y));
                                        int edges = helper.edgeFlags[pointerId];
                                    } else {
                                        int pointerX = (int) x;
                                        int pointerY = (int) y;
                                        View captured = helper.capturedView;
                                        if (captured != null && pointerX >= captured.getLeft() && pointerX < captured.getRight()
                                                && pointerY >= captured.getTop() && pointerY < captured.getBottom()) {
                                            helper.tryCaptureView(pointerId, helper.capturedView);
                                        }
                                    }
                                }
                            } else {
                                // Cancel releases a captured view with zero velocity so it still
                                // settles at a resting offset.
                                if (helper.dragState == 1) {
                                    helper.releaseView(0.0f, 0.0f);
                                }
                                helper.cancel();
                            }
                        } else if (helper.dragState != 1) {
                            int pointerCount = motionEvent.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = motionEvent.getPointerId(i);
                                if ((helper.activePointers & 1 << pointerId) != 0) {
                                    float x = motionEvent.getX(i);
                                    float y = motionEvent.getY(i);
                                    float dx = x - helper.initialX[pointerId];
                                    float dy = y - helper.initialY[pointerId];
                                    Math.abs(dx);
                                    Math.abs(dy);
                                    int edgesLeft = helper.edgeFlags[pointerId];
                                    Math.abs(dy);
                                    Math.abs(dx);
                                    int edgesTop = helper.edgeFlags[pointerId];
                                    Math.abs(dx);
                                    Math.abs(dy);
                                    int edgesRight = helper.edgeFlags[pointerId];
                                    Math.abs(dy);
                                    Math.abs(dx);
                                    int edgesBottom = helper.edgeFlags[pointerId];
                                    if (helper.dragState == 1) {
                                        break;
                                    }
                                    View child = helper.findTopChildUnder((int) x, (int) y);
                                    boolean pastSlop;
                                    if (child != null) {
                                        VBottomSheetBehavior behavior = (VBottomSheetBehavior) callback.data;
                                        pastSlop = (behavior.hideable ? behavior.parentHeight : behavior.collapsedOffset) > 0 && Math.abs(dy) > helper.touchSlop;
                                    } else {
                                        pastSlop = false;
                                    }
                                    if (pastSlop && helper.tryCaptureView(pointerId, child)) {
                                        break;
                                    }
                                }
                            }
                            helper.trackMotion(motionEvent);
                        } else {
                            // Dragging: the move since the last event is clamped by the callback
                            // before the view is offset, and the callback hears the new top.
                            // Example: top 900, dy 20 gives newTop 920 unless the clamp lowers it.
                            int activeId = helper.activePointerId;
                            if ((helper.activePointers & 1 << activeId) != 0) {
                                int pointerIndex = motionEvent.findPointerIndex(activeId);
                                float x = motionEvent.getX(pointerIndex);
                                float y = motionEvent.getY(pointerIndex);
                                float[] lastX = helper.lastX;
                                int currentId = helper.activePointerId;
                                int dx = (int) (x - lastX[currentId]);
                                int dy = (int) (y - helper.lastY[currentId]);
                                helper.capturedView.getLeft();
                                int newTop = helper.capturedView.getTop() + dy;
                                helper.capturedView.getLeft();
                                int oldTop = helper.capturedView.getTop();
                                if (dx != 0) {
                                    View captured = helper.capturedView;
                                    captured.getLeft();
                                }
                                if (dy != 0) {
                                    newTop = callback.clampViewPosition(helper.capturedView, newTop, dy);
                                    View captured = helper.capturedView;
                                    captured.offsetTopAndBottom(newTop - oldTop);
                                }
                                if (dx != 0 || dy != 0) {
                                    callback.onViewPositionChanged(newTop, helper.capturedView);
                                }
                                helper.trackMotion(motionEvent);
                            }
                        }
                    } else {
                        // Up releases a captured view, which settles through the callback, and
                        // then clears the helper's pointer data.
                        if (helper.dragState == 1) {
                            helper.releaseCaptured();
                        }
                        helper.cancel();
                    }
                } else {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    int pointerId = motionEvent.getPointerId(0);
                    View child = helper.findTopChildUnder((int) x, (int) y);
                    helper.saveInitialMotion(x, y, pointerId);
                    helper.tryCaptureView(pointerId, child);
                    int edges = helper.edgeFlags[pointerId];
                }
            }
            // This behavior's tracker restarts on each down; onStopNestedScroll reads fling speed
            // from it.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                this.activePointerId = -1;
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    this.velocityTracker = null;
                }
            }
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(motionEvent);
            if ((this.dragHelper != null && (draggable || this.state == 1)) && actionMasked == MotionEvent.ACTION_MOVE && !this.ignoreEvents) {
                float distance = Math.abs(this.initialY - motionEvent.getY());
                SheetDragHelper sheetDragHelper = this.dragHelper;
                // Starts a drag on the current pointer once the finger has moved beyond slop from
                // the down, even if the helper did not capture it.
                if (distance > sheetDragHelper.touchSlop) {
                    sheetDragHelper.beginDrag(motionEvent.getPointerId(motionEvent.getActionIndex()), view);
                }
            }
            return !this.ignoreEvents;
        }
        return false;
    }

    /**
     * In fit mode the collapsed top equals the expanded top; otherwise it sits peek height above
     * the parent bottom and never above the expanded top. Example: parent 2000 with peek 600 gives
     * 1400, with peek 0 gives 2000.
     */
    public final void updateCollapsedOffset() {
        int peekHeight = this.fitToContents ? this.childHeight : 0;
        if (this.isFitToContentsMode) {
            this.collapsedOffset = this.expandedOffset;
        } else {
            this.collapsedOffset = Math.max(this.parentHeight - peekHeight, this.expandedOffset);
        }
    }

    /**
     * Midpoint between the expanded and half-expanded tops, truncated; settles above it go to
     * expanded. Example: 400 and 1000 give 700.
     */
    public final int getMiddleExpandedOffset() {
        int expandedOffset = getExpandedOffset();
        return (int) ((this.halfExpandedOffset - expandedOffset) * 0.5f + expandedOffset);
    }

    /**
     * Half-expanded sits maxPanelHeight above the parent bottom, not above minTopOffset, and the
     * side layout lifts it by bottomInset. When that would be at or above the expanded top it
     * equals the expanded top. Example: parent 2000, panel 1164, expanded 500 give 836, or 788
     * with bottomInset 48.
     */
    public final void updateHalfExpandedOffset() {
        int maxOffset = Math.max(this.minTopOffset, this.parentHeight - this.maxPanelHeight);
        int expanded = this.expandedOffset;
        if (maxOffset > expanded) {
            int halfOffset = this.halfExpandedOffset = Math.max(this.minTopOffset, this.parentHeight - this.maxPanelHeight);
            if (this.sideLayout) {
                this.halfExpandedOffset = halfOffset - this.bottomInset;
            }
            return;
        }
        this.halfExpandedOffset = expanded;
    }

    /**
     * Midpoint between the half-expanded and collapsed tops, truncated; settles at or below it go
     * to collapsed. Example: 1000 and 1600 give 1300.
     */
    public final int getMiddleCollapsedOffset() {
        int halfOffset = this.halfExpandedOffset;
        return (int) ((this.collapsedOffset - halfOffset) * 0.5f + halfOffset);
    }

    /**
     * Resends the current state to callbacks, even if it has not changed, provided the sheet view
     * still exists.
     */
    public final void dispatchOnStateChanged() {
        if (this.viewRef != null) {
            View view = this.viewRef.get();
            if (view == null) {
                return;
            }
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).onStateChanged(this.state);
            }
        }
    }

    /**
     * Clips the view at its top, but never below the collapsed top. The bottom layout uses a plain
     * clip and the side layout a round one with cornerRadius; blur follows the outline when the
     * side layout or a ROM edge margin rounds every corner.
     */
    public final void updateOutline(int top, View view) {
        int clipTop = Math.min(top, this.collapsedOffset);
        boolean roundAllCorners = this.sideLayout || WallpaperUtils.isSupportedRom(this.context) && this.edgeMargin != 0;
        if (!this.sideLayout) {
            view.setOutlineProvider(new ClipOutlineProvider(this, clipTop, view));
        } else {
            int radius = this.cornerRadius;
            view.setOutlineProvider(new RoundClipOutlineProvider(this, clipTop, radius));
        }
        if (view instanceof VCustomRoundRectLayout) {
            ((VCustomRoundRectLayout) view).setBlurAutoClipToOutline(roundAllCorners);
        }
        view.setClipToOutline(true);
    }

    /**
     * Called while the sheet moves. In the side layout or on the supported ROM the outline is
     * replaced by a slide clip following the top, capped at the collapsed top. Off the ROM in the
     * bottom layout only clipping is switched on, keeping the current outline.
     */
    public final void updateRoundSlideClip(int top, View view) {
        if (view != null) {
            LogUtils.d(TAG, "clipViewRoundSlide: top= " + top + this.deviceConfig);
            boolean sideLayout = this.sideLayout;
            Context context = this.context;
            if (sideLayout || WallpaperUtils.isSupportedRom(context)) {
                int collapsed = this.collapsedOffset;
                if (top > collapsed) {
                    top = collapsed;
                }
                DeviceUtils.getScreenWidth(context);
                BreakPointInfo breakPointInfo = this.deviceConfig;
                checkMargin:
                {
                    if (breakPointInfo != null) {
                        int flags = breakPointInfo.responsiveState;
                        if (flags == 256 || flags == 8 || flags == 4 || flags == 2) {
                            break checkMargin;
                        }
                    }
                    if (WallpaperUtils.isSupportedRom(context)) {
                        int margin = this.edgeMargin;
                    }
                }
                if (view instanceof VCustomRoundRectLayout) {
                    ((VCustomRoundRectLayout) view).setBlurAutoClipToOutline(true);
                }
                view.setOutlineProvider(new SlideClipOutlineProvider(this, top));
            }
            view.setClipToOutline(true);
        }
    }

    /**
     * Turns a top into a slide offset for callbacks: 1 at the expanded top, 0 at collapsed,
     * falling toward -1 at the parent bottom. Each dialog stores it, and some also rescale a
     * target view from it.
     */
    public final void dispatchSlideOffset(int top) {
        WeakReference<View> weakReference = this.viewRef;
        if (weakReference != null && weakReference.get() != null) {
            ArrayList<SheetCallbackHolder> callbacks = this.callbacks;
            if (!callbacks.isEmpty()) {
                int collapsed = this.collapsedOffset;
                int range;
                float slideOffset;
                // Between expanded and collapsed, offset = (collapsed - top) / (collapsed -
                // expanded). Example: expanded 400, collapsed 1600, top 1000 gives 0.5. When the
                // two tops match, as in fit mode, the lower formula is used.
                if (top <= collapsed && collapsed != getExpandedOffset()) {
                    range = this.collapsedOffset - getExpandedOffset();
                    if (range == 0) {
                        slideOffset = 0.0f;
                    } else {
                        slideOffset = (float) (this.collapsedOffset - top) / range;
                    }
                } else {
                    // Below the collapsed top, offset = (collapsed - top) / (parentHeight -
                    // collapsed). Example: collapsed 1600, parent 2000, top 1800 gives -0.5; a
                    // zero range gives 0.
                    int collapsedTop = this.collapsedOffset;
                    range = this.parentHeight - collapsedTop;
                    if (range == 0) {
                        slideOffset = 0.0f;
                    } else {
                        slideOffset = (float) (collapsedTop - top) / range;
                    }
                }
                if (Float.isNaN(slideOffset)) {
                    slideOffset = 0.0f;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    VBottomSheetDialog dialog = callbacks.get(i).dialog;
                    dialog.slideOffset = slideOffset;
                    // The liquid scale is driven at most once per 50ms per dialog and only when
                    // the dialog allows it and its base scale is finite and above 1.
                    if (dialog.liquidDriver != null && dialog.targetView != null && SystemClock.uptimeMillis() - dialog.lastDriveTime >= 50L && dialog.canDriveSettle()) {
                        float baseScale = dialog.baseScale;
                        if (!(baseScale <= 1.0f) && !Float.isNaN(baseScale) && !Float.isInfinite(baseScale)) {
                            float progress = dialog.computeSettleProgress(slideOffset);
                            if (!Float.isNaN(progress) && !Float.isInfinite(progress)) {
                                float targetScale = androidx.exifinterface.media.a_2.interpolate(1.0f, progress, baseScale - 1.0f, 1.0f);
                                if (LogUtils.isDebug) {
                                    LogUtils.d("VBottomSheetDialog",
                                            StringBuilders.concat("[LiquidCancel] driveSettle slideOffset=", slideOffset, " base=", baseScale,
                                            " target=").append(targetScale).toString());
                                }
                                LiquidDriver liquidDriver = dialog.liquidDriver;
                                float pivotX = dialog.targetView.getPivotX();
                                float pivotY = dialog.targetView.getPivotY();
                                TransformHost host = liquidDriver.host;
                                if (host != null) {
                                    Transform scaleTransform = host.transform;
                                    if (scaleTransform != null) {
                                        // The transform's translation is reset and it is scaled
                                        // about the target view's pivot; marking the host dirty
                                        // lets the new scale show on the next draw.
                                        scaleTransform.setTranslation(0.0f, 0.0f);
                                        scaleTransform.setScale(targetScale, targetScale, pivotX, pivotY);
                                        scaleTransform.apply();
                                        host.dirty = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drag state 0 sets skipHideOnce again, so the next hide request after the helper goes back to
     * 0 is accepted even while state is 2.
     */
    public final void onDraggingStateChanged(int draggingState) {
        if (draggingState == 0) {
            this.skipHideOnce = true;
        }
    }

    /**
     * XML-inflated form: sets the defaults, then fills context-dependent values: margins, panel
     * height and width cap by device type, fit-to-contents on and hiding off, corner radius by ROM
     * version, expandFromBottom and the fling cap.
     */
    public VBottomSheetBehavior(Context context, AttributeSet attributeSet) {
        this.isFitToContentsMode = true;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.heightOverride = -1;
        this.fixedHeight = -1;
        this.settleRunnable = null;
        this.skipHideOnce = true;
        this.draggable = true;
        this.childScrolledUp = false;
        this.lastState = 5;
        this.state = 4;
        this.lastStableState = 5;
        this.touchableViews = new ArrayList<>();
        this.touchInsideOther = false;
        this.callbacks = new ArrayList<>();
        this.dragSensitivity = 1.0f;
        this.extendsIntoNavBar = true;
        this.bottomInset = 0;
        this.minTopOffset = 0;
        this.extraInset = 0;
        this.statusBarHeight = 0;
        this.navBarHeight = 0;
        this.leftInset = 0;
        this.rightInset = 0;
        this.deferredSettle = false;
        this.cachedHeight = -1;
        this.forcedLargeLayout = false;
        this.hasForcedLayout = false;
        this.isPhoneLayout = true;
        this.peekMode = -1;
        this.settling = false;
        this.includeNavBarInset = false;
        this.padBottomWithNav = true;
        this.collapsedPeekHeight = e_2.dpToPx(this.context, 150.0f);
        this.scrollChangedListener = new SheetScrollListener(this);
        this.handler = new Handler();
        this.dragCallback = new CodecInfoHolder(this);
        this.context = context;
        context.getResources().getDimensionPixelSize(R.dimen.v_bottom_sheet_behavior_v_bottom_sheet_behavior);
        // The side margin is 30dp on tablets and 12dp elsewhere; measure may replace it.
        this.baseMargin = e_2.dpToPx(context, DeviceUtils.hasDeviceFeature("tablet") ? 30.0f : 12.0f);
        // The half-expanded panel is 380dp on the supported ROM, otherwise 370dp on tablets and
        // 340dp elsewhere.
        this.maxPanelHeight = e_2.dpToPx(context, WallpaperUtils.isSupportedRom(context) ? 380.0f : DeviceUtils.hasDeviceFeature("tablet") ? 370.0f : 340.0f);
        this.windowManager = (WindowManager) context.getSystemService("window");
        if (!WallpaperDisplayHelper.isPortraitRotation(context) && !DeviceUtils.hasDeviceFeature("tablet") && !DeviceUtils.isPad(context)) {
            WallpaperUtils.isSupportedRom(context);
        }
        // The width cap comes from a dimension chosen by device type: tablets and plain phones
        // share one, foldables use another depending on ROM version.
        if (DeviceUtils.hasDeviceFeature("tablet")) {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_max_width_2);
        } else if (DeviceUtils.isFoldDevice() && !WallpaperUtils.isSupportedRomVersion(context)) {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_max_width_3);
        } else if (DeviceUtils.isFoldDevice()) {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_max_width);
        } else {
            this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_max_width_2);
        }
        this.heightOverride = -1;
        // With fitToContents on and no view yet, this only sets the flag; the collapsed offset is
        // computed at layout.
        setFitToContents();
        setHideable(false);
        if (!this.isFitToContentsMode) {
            this.isFitToContentsMode = true;
            if (this.viewRef != null) {
                updateCollapsedOffset();
            }
            setStateInternal((this.isFitToContentsMode && this.state == 6) ? 3 : this.state);
        }
        this.settleDisabled = false;
        this.draggable = true;
        if (this.viewRef != null) {
            updateHalfExpandedOffset();
        }
        int radius;
        // From ROM version 15 the radius is resolved by DimenUtils; before that it is a dimension,
        // picked on version 14 and later by the radius level 0, 2 or 3, with other levels keeping
        // the default.
        if (WallpaperUtils.getRomVersion(context) >= 15.0f) {
            radius = DimenUtils.resolveDimen(context, 103, true, 3);
        } else {
            radius = context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_radius);
            if (WallpaperUtils.getRomVersion(context) >= 14.0f) {
                DimenUtils.refresh();
                int radiusLevel = DimenUtils.radiusLevel;
                radius = radiusLevel != 0
                        ? radiusLevel != 2
                        ? radiusLevel != 3 ? context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_radius)
                        : context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_v_bottom_sheet_behavior_4)
                        : context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_v_bottom_sheet_behavior_3)
                        : context.getResources().getDimensionPixelOffset(R.dimen.v_bottom_sheet_behavior_v_bottom_sheet_behavior_2);
            }
        }
        this.cornerRadius = radius;
        this.expandFromBottom = true;
        // Caps the velocity used to decide whether a downward nested scroll hides the sheet.
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }
}
