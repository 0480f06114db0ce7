/*
 * Extends a VRecyclerView to share drag gestures with the view two levels up and to bind a grid
 * layout rule. dispatchTouchEvent records the touch-down point and tells that grandparent not to
 * intercept. On each move it compares horizontal and vertical travel against the system touch
 * slop. A mostly horizontal drag stays here while the list can still scroll that way and passes to
 * the grandparent once it cannot. A vertical drag past the slop releases the grandparent at once.
 * The isEventConsumedByPager flag carries the hand-off across later moves until up or cancel, and
 * initGridRule binds the caller's GridRule or, given null, a default built from five grid
 * operations.
 */
package com.vivo.livewallpaper.box.personalization.plugin.listener;

import log.LogFormatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torviria.widget.recyclerview.VRecyclerView;

import gridspec.LargeGrid;
import gridspec.MediumGrid;
import gridspec.SmallGrid;

import app.galmelix.CardViewHelper;

import app.grid2.GridRule;

import breakpoint.GridOperation;
import breakpoint.GridSpacing;
import grid.SpringParams;

import java.util.ArrayList;

public class HorizontalRecyclerView extends VRecyclerView {
    public static final String TAG = "HorizontalRecyclerView";
    /**
     * True after a move passes the slop horizontally; cleared on down, up and cancel.
     */
    private boolean isScrolling;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, read once in init; a move must exceed it
     * on an axis before it counts as a drag on that axis.
     */
    private int touchSlop;
    /**
     * Touch-down coordinates from getX/getY, so relative to this view; each move is measured from
     * this fixed point, not from the previous move.
     */
    private float startX;
    private float startY;
    /**
     * Set when a horizontal drag reaches the list's edge in that direction; while true, later
     * moves go to the grandparent and skip this view's own dispatch, and only up or cancel clears
     * it.
     */
    private boolean isEventConsumedByPager = false;

    /**
     * Passes null attributes to the two-argument super constructor; all three constructors end in
     * init, so touchSlop is set before any touch arrives.
     */
    public HorizontalRecyclerView(Context context) {
        super(context, null);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves after the hand-off return false and never reach super.dispatchTouchEvent; every other
     * path returns whatever super.dispatchTouchEvent returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // 请求父视图不拦截触摸事件，直到有移动操作
                if (getParent() != null && getParent().getParent() != null) {
                    // Claimed on down so the grandparent cannot take the gesture before its
                    // direction is known; the null checks skip this when the view does not sit two
                    // levels deep.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Only isScrolling is cleared on down; isEventConsumedByPager is left to the up
                // and cancel branch.
                isScrolling = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // After the hand-off each move releases the grandparent again and returns false
                // without reaching super, so the list stays still for the rest of the gesture.
                if (isEventConsumedByPager) {
                    if (getParent() != null && getParent().getParent() != null) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
                float currentX = event.getX();
                float currentY = event.getY();
                // Absolute distances from the down point, e.g. down at (100, 50) and a move to
                // (70, 58) give dx 30 and dy 8.
                float dx = Math.abs(currentX - startX);
                float dy = Math.abs(currentY - startY);

                // Horizontal wins only when dx exceeds both the slop and dy; a tie such as dx 20,
                // dy 20 falls through to the vertical check. With the example above and a slop of
                // 16, dx 30 beats both, and because the finger moved left,
                // canScrollHorizontally(1) decides.
                if (dx > touchSlop && dx > dy) {
                    // 处理滑动
                    isScrolling = true;
                    boolean canScroll;
                    // A move with currentX equal to startX never gets here, since dx would be zero
                    // and fail the slop test.
                    if (currentX > startX) {
                        // 向右滑动
                        canScroll = canScrollHorizontally(-1); // 判断是否可以向左滚动
                    } else {
                        // 向左滑动
                        canScroll = canScrollHorizontally(1); // 判断是否可以向右滚动
                    }

                    // Setting the flag sends every later move down the early-return path above;
                    // the log writes the new flag value under TAG.
                    if (!canScroll) {
                        // 如果不能滚动，将事件交给外层父视图处理
                        isEventConsumedByPager = true;
                        LogFormatter.logWithValue(new StringBuilder("isEventConsumedByPager="), isEventConsumedByPager, TAG);
                    }

                    if (getParent() != null && getParent().getParent() != null) {
                        // Passing canScroll keeps the grandparent blocked while the list can still
                        // move and releases it on the move where the list hits its edge, the same
                        // move that sets the flag.
                        getParent().getParent().requestDisallowInterceptTouchEvent(canScroll);
                    }
                    // This move still reaches the list even when canScroll is false; only the
                    // moves after it are cut off.
                    return super.dispatchTouchEvent(event);
                }
                // 处理上下滑动
                if (dy > touchSlop  && getParent() != null && getParent().getParent() != null) {
                    // 允许父视图处理触摸事件
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Reached by a move still inside the slop or more vertical than horizontal; the
                // check above releases the grandparent once dy passes the slop, and the list still
                // receives the move.
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restoring the claim at gesture end leaves the grandparent blocked until the next
                // gesture decides again, matching what the down branch does.
                if (getParent() != null && getParent().getParent() != null) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                isScrolling = false;
                // The only reset of the hand-off flag; it is logged so each gesture end shows the
                // cleared value.
                isEventConsumedByPager = false;
                LogFormatter.logWithValue(new StringBuilder("isEventConsumedByPager="), isEventConsumedByPager, TAG);
                break;


        }
        // Down, up, cancel, any move without an early return and any other action end here,
        // passing the event on to the list.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Does nothing when getGridContainer() returns null, not even building the default. A non-null
     * rule is bound as given; null gets a default rule with one GridOperation per mode, added to
     * gridOps in the order 1, 2, 4, 8, 16.
     */
    public void initGridRule(GridRule gridRule_orig) {
        if (getGridContainer() == null) return;
        GridRule gridRule = gridRule_orig;
        // Each default operation below gets its own GridSpacing, SpringParams and
        // CardViewHelper(11), so no two operations share these objects.
        if (gridRule_orig == null) {
            gridRule = new GridRule();
            GridSpacing gridSpacing = new GridSpacing();
            SpringParams springParams = new SpringParams();
            CardViewHelper cardViewHelper = new CardViewHelper(11);
            gridSpacing.mode = 1;
            gridSpacing.columnBreakPoints = new ArrayList<>();
            gridSpacing.widthBreakPoints = new ArrayList<>();
            gridSpacing.mode = 1;
            // All five operations use the column break points 2, 4, 8 and the width break points
            // 480, 920, 2400; only mode and the switch-filled fields differ.
            gridSpacing.columnBreakPoints.add(2);
            gridSpacing.columnBreakPoints.add(4);
            gridSpacing.columnBreakPoints.add(8);
            gridSpacing.widthBreakPoints.add(480);
            gridSpacing.widthBreakPoints.add(920);
            gridSpacing.widthBreakPoints.add(2400);
            // The switch reads the final mode value, and only the matching case fills maxWidth,
            // the column count, margin and gutter. Mode 1 uses a literal 8 for margin and gutter;
            // the other modes read them from the grid presets. Padding is 8 in every case.
            switch (gridSpacing.mode) {
                // Across the cases maxWidth 200, 524, 920 and 2400 pair with column counts 2, 4, 8
                // and 12.
                case 1:
                    gridSpacing.maxWidth = 200;
                    gridSpacing.columnCount = 2;
                    gridSpacing.margin = 8;
                    gridSpacing.gutter = 8;
                    gridSpacing.padding = 8;
                    break;
                case 2:
                    gridSpacing.maxWidth = 524;
                    gridSpacing.columnCount = 4;
                    // Margin comes from the preset's MARGIN_END and gutter from its MARGIN_START,
                    // the same pairing used in the medium and large cases.
                    gridSpacing.margin = SmallGrid.MARGIN_END;
                    gridSpacing.gutter = SmallGrid.MARGIN_START;
                    gridSpacing.padding = 8;
                    break;
                case 4:
                    gridSpacing.maxWidth = 920;
                    gridSpacing.columnCount = 8;
                    gridSpacing.margin = MediumGrid.MARGIN_END;
                    gridSpacing.gutter = MediumGrid.MARGIN_START;
                    gridSpacing.padding = 8;
                    break;
                case 8:
                case 16:
                    gridSpacing.maxWidth = 2400;
                    gridSpacing.columnCount = 12;
                    gridSpacing.margin = LargeGrid.MARGIN_END;
                    gridSpacing.gutter = LargeGrid.MARGIN_START;
                    gridSpacing.padding = 8;
                    break;
            }
            // The operation only holds references to the spacing, spring and helper objects
            // created for it above.
            GridOperation operation = new GridOperation();
            operation.spacing = gridSpacing;
            operation.springParams = springParams;
            operation.cardHelper = cardViewHelper;
            // First entry of gridOps, mode 1; this relies on new GridRule() providing a non-null
            // gridOps list.
            gridRule.gridOps.add(operation);
            GridSpacing gridSpacing2 = new GridSpacing();
            SpringParams springParams2 = new SpringParams();
            CardViewHelper cardViewHelper2 = new CardViewHelper(11);
            gridSpacing2.mode = 1;
            gridSpacing2.columnBreakPoints = new ArrayList<>();
            gridSpacing2.widthBreakPoints = new ArrayList<>();
            // The mode of 1 set above is replaced here, so this second operation takes case 2:
            // maxWidth 524, 4 columns, SmallGrid margin and gutter.
            gridSpacing2.mode = 2;
            gridSpacing2.columnBreakPoints.add(2);
            gridSpacing2.columnBreakPoints.add(4);
            gridSpacing2.columnBreakPoints.add(8);
            gridSpacing2.widthBreakPoints.add(480);
            gridSpacing2.widthBreakPoints.add(920);
            gridSpacing2.widthBreakPoints.add(2400);
            switch (gridSpacing2.mode) {
                case 1:
                    gridSpacing2.maxWidth = 200;
                    gridSpacing2.columnCount = 2;
                    gridSpacing2.margin = 8;
                    gridSpacing2.gutter = 8;
                    gridSpacing2.padding = 8;
                    break;
                case 2:
                    gridSpacing2.maxWidth = 524;
                    gridSpacing2.columnCount = 4;
                    gridSpacing2.margin = SmallGrid.MARGIN_END;
                    gridSpacing2.gutter = SmallGrid.MARGIN_START;
                    gridSpacing2.padding = 8;
                    break;
                case 4:
                    gridSpacing2.maxWidth = 920;
                    gridSpacing2.columnCount = 8;
                    gridSpacing2.margin = MediumGrid.MARGIN_END;
                    gridSpacing2.gutter = MediumGrid.MARGIN_START;
                    gridSpacing2.padding = 8;
                    break;
                case 8:
                case 16:
                    gridSpacing2.maxWidth = 2400;
                    gridSpacing2.columnCount = 12;
                    gridSpacing2.margin = LargeGrid.MARGIN_END;
                    gridSpacing2.gutter = LargeGrid.MARGIN_START;
                    gridSpacing2.padding = 8;
                    break;
            }
            GridOperation operation2 = new GridOperation();
            operation2.spacing = gridSpacing2;
            operation2.springParams = springParams2;
            operation2.cardHelper = cardViewHelper2;
            gridRule.gridOps.add(operation2);
            GridSpacing gridSpacing3 = new GridSpacing();
            SpringParams springParams3 = new SpringParams();
            CardViewHelper cardViewHelper3 = new CardViewHelper(11);
            gridSpacing3.mode = 1;
            gridSpacing3.columnBreakPoints = new ArrayList<>();
            gridSpacing3.widthBreakPoints = new ArrayList<>();
            // Third operation takes case 4: maxWidth 920, 8 columns, MediumGrid margin and gutter.
            gridSpacing3.mode = 4;
            gridSpacing3.columnBreakPoints.add(2);
            gridSpacing3.columnBreakPoints.add(4);
            gridSpacing3.columnBreakPoints.add(8);
            gridSpacing3.widthBreakPoints.add(480);
            gridSpacing3.widthBreakPoints.add(920);
            gridSpacing3.widthBreakPoints.add(2400);
            switch (gridSpacing3.mode) {
                case 1:
                    gridSpacing3.maxWidth = 200;
                    gridSpacing3.columnCount = 2;
                    gridSpacing3.margin = 8;
                    gridSpacing3.gutter = 8;
                    gridSpacing3.padding = 8;
                    break;
                case 2:
                    gridSpacing3.maxWidth = 524;
                    gridSpacing3.columnCount = 4;
                    gridSpacing3.margin = SmallGrid.MARGIN_END;
                    gridSpacing3.gutter = SmallGrid.MARGIN_START;
                    gridSpacing3.padding = 8;
                    break;
                case 4:
                    gridSpacing3.maxWidth = 920;
                    gridSpacing3.columnCount = 8;
                    gridSpacing3.margin = MediumGrid.MARGIN_END;
                    gridSpacing3.gutter = MediumGrid.MARGIN_START;
                    gridSpacing3.padding = 8;
                    break;
                case 8:
                case 16:
                    gridSpacing3.maxWidth = 2400;
                    gridSpacing3.columnCount = 12;
                    gridSpacing3.margin = LargeGrid.MARGIN_END;
                    gridSpacing3.gutter = LargeGrid.MARGIN_START;
                    gridSpacing3.padding = 8;
                    break;
            }
            GridOperation operation3 = new GridOperation();
            operation3.spacing = gridSpacing3;
            operation3.springParams = springParams3;
            operation3.cardHelper = cardViewHelper3;
            gridRule.gridOps.add(operation3);
            GridSpacing gridSpacing4 = new GridSpacing();
            SpringParams springParams4 = new SpringParams();
            CardViewHelper cardViewHelper4 = new CardViewHelper(11);
            gridSpacing4.mode = 1;
            gridSpacing4.columnBreakPoints = new ArrayList<>();
            gridSpacing4.widthBreakPoints = new ArrayList<>();
            // Fourth operation takes case 8: maxWidth 2400, 12 columns, LargeGrid margin and
            // gutter.
            gridSpacing4.mode = 8;
            gridSpacing4.columnBreakPoints.add(2);
            gridSpacing4.columnBreakPoints.add(4);
            gridSpacing4.columnBreakPoints.add(8);
            gridSpacing4.widthBreakPoints.add(480);
            gridSpacing4.widthBreakPoints.add(920);
            gridSpacing4.widthBreakPoints.add(2400);
            switch (gridSpacing4.mode) {
                case 1:
                    gridSpacing4.maxWidth = 200;
                    gridSpacing4.columnCount = 2;
                    gridSpacing4.margin = 8;
                    gridSpacing4.gutter = 8;
                    gridSpacing4.padding = 8;
                    break;
                case 2:
                    gridSpacing4.maxWidth = 524;
                    gridSpacing4.columnCount = 4;
                    gridSpacing4.margin = SmallGrid.MARGIN_END;
                    gridSpacing4.gutter = SmallGrid.MARGIN_START;
                    gridSpacing4.padding = 8;
                    break;
                case 4:
                    gridSpacing4.maxWidth = 920;
                    gridSpacing4.columnCount = 8;
                    gridSpacing4.margin = MediumGrid.MARGIN_END;
                    gridSpacing4.gutter = MediumGrid.MARGIN_START;
                    gridSpacing4.padding = 8;
                    break;
                case 8:
                case 16:
                    gridSpacing4.maxWidth = 2400;
                    gridSpacing4.columnCount = 12;
                    gridSpacing4.margin = LargeGrid.MARGIN_END;
                    gridSpacing4.gutter = LargeGrid.MARGIN_START;
                    gridSpacing4.padding = 8;
                    break;
            }
            GridOperation operation4 = new GridOperation();
            operation4.spacing = gridSpacing4;
            operation4.springParams = springParams4;
            operation4.cardHelper = cardViewHelper4;
            gridRule.gridOps.add(operation4);
            GridSpacing gridSpacing5 = new GridSpacing();
            SpringParams springParams5 = new SpringParams();
            CardViewHelper cardViewHelper5 = new CardViewHelper(11);
            gridSpacing5.mode = 1;
            gridSpacing5.columnBreakPoints = new ArrayList<>();
            gridSpacing5.widthBreakPoints = new ArrayList<>();
            // Mode 16 falls into the shared 8/16 case, so this fifth operation gets the same
            // maxWidth, columns and LargeGrid spacing as the fourth and differs only in mode.
            gridSpacing5.mode = 16;
            gridSpacing5.columnBreakPoints.add(2);
            gridSpacing5.columnBreakPoints.add(4);
            gridSpacing5.columnBreakPoints.add(8);
            gridSpacing5.widthBreakPoints.add(480);
            gridSpacing5.widthBreakPoints.add(920);
            gridSpacing5.widthBreakPoints.add(2400);
            switch (gridSpacing5.mode) {
                case 1:
                    gridSpacing5.maxWidth = 200;
                    gridSpacing5.columnCount = 2;
                    gridSpacing5.margin = 8;
                    gridSpacing5.gutter = 8;
                    gridSpacing5.padding = 8;
                    break;
                case 2:
                    gridSpacing5.maxWidth = 524;
                    gridSpacing5.columnCount = 4;
                    gridSpacing5.margin = SmallGrid.MARGIN_END;
                    gridSpacing5.gutter = SmallGrid.MARGIN_START;
                    gridSpacing5.padding = 8;
                    break;
                case 4:
                    gridSpacing5.maxWidth = 920;
                    gridSpacing5.columnCount = 8;
                    gridSpacing5.margin = MediumGrid.MARGIN_END;
                    gridSpacing5.gutter = MediumGrid.MARGIN_START;
                    gridSpacing5.padding = 8;
                    break;
                case 8:
                case 16:
                    gridSpacing5.maxWidth = 2400;
                    gridSpacing5.columnCount = 12;
                    gridSpacing5.margin = LargeGrid.MARGIN_END;
                    gridSpacing5.gutter = LargeGrid.MARGIN_START;
                    gridSpacing5.padding = 8;
                    break;
            }
            GridOperation operation5 = new GridOperation();
            operation5.spacing = gridSpacing5;
            operation5.springParams = springParams5;
            operation5.cardHelper = cardViewHelper5;
            gridRule.gridOps.add(operation5);
        }
        // Both paths bind one rule; the default is rebuilt on each null call rather than kept.
        bindGridRule(gridRule);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }


}
