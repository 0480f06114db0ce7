/*
 * Wraps one scrollable child in a LinearLayout that acts as a nested-scrolling parent. When the
 * child reports scroll it could not use, the child is pulled along the layout's orientation with
 * growing resistance and later returned by a spring. Drag deltas go from onNestedScroll through
 * dampScroll into moveContent, which stores the offset in mMoveDistance and applies it as a
 * translation. onNestedPreScroll spends that offset first when the finger reverses. Flings start a
 * tracking run on mOverScroller that computeScroll polls each frame, handing over to
 * startSpringBack at an edge. onFinishInflate must run first, since it picks mContentView, creates
 * the scroller and sets the limits.
 */
package com.vivo.sybenix.nestedScroll;

import static java.lang.Math.abs;

import androidx.viewpager.widget.ViewPager;

import app.log.Offset;

import sybenix.SybeNixLog;

import res.Styleable;

import app.rebound.ReboundOverScroller;

import app.rebound.ReboundScroller;

import spring.SpringConfig;

import ui.spring.SpringEffectHelper;

import effect.NestedListener;

import androidx.core.view.NestedScrollingChildHelper;

import androidx.recyclerview.widget.SnapHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ScrollIdleListener;

import com.bumptech.glide.e_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 嵌套滚动：下拉到顶时触发弹簧回弹效果(在LinearLayout基础上进行开发)
 * 节点里面的RecyclerView滚动已经到顶了或者到底了才触发当前的回弹效果。
 * 节点里面的LinearLayout、RelativeLayout、FrameLayout等无法滑动。
 */
public class NestedScrollLayout extends LinearLayout {


    /**
     * Log tag for most verbose lines here; the threshold logs use the literal
     * "ReboundOverScroller" instead.
     */
    private static final String TAG = "NestedScrollLayout";

    /**
     * The child that gets translated and whose canScroll checks decide where the edges are. It is
     * assigned in onFinishInflate from mScrollChildIndex and is null before that, so
     * onFinishInflate must have run before layout or scroll frames use it.
     */
    public View mContentView;

    // 父布局移动的距离 单位：像素
    public float mMoveDistance;

    /**
     * Caller-set caps on pull distance. A value of 0 or less makes updateOverScrollLimits fall
     * back to the screen size. The pull-left cap feeds mRightOverScrollLimit and the pull-right
     * cap feeds mLeftOverScrollLimit.
     */
    public int mUserMaxPullDownDistance;
    public int mUserMaxPullUpDistance;
    public int mUserMaxPullLeftDistance;
    public int mUserMaxPullRightDistance;
    /**
     * Per-edge caps derived from the user caps and the enable flags; 0 means that edge cannot
     * over-scroll. dampScroll returns early when its chosen limit is 0, and moveContent ignores
     * any target beyond the larger limit of its axis.
     */
    public int mTopOverScrollLimit;
    public int mBottomOverScrollLimit;
    public int mRightOverScrollLimit;
    public int mLeftOverScrollLimit;
    /**
     * Per-edge switches, read by moveContent, onNestedPreFling and the limit code. Changing one
     * through its setter also recomputes that edge's limit; writing the field directly leaves the
     * limit stale until updateOverScrollLimits runs.
     */
    public boolean mTopOverScrollEnabled = true;
    public boolean mBottomOverScrollEnabled = true;
    public boolean mLeftOverScrollEnabled = true;
    public boolean mRightOverScrollEnabled = true;

    // 按下点的记录坐标
    public float mDownX = 0;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. MOVE measures total travel from here rather
     * than per-event deltas, and raw values are unaffected by this view's own translation.
     */
    public float mDownY = 0;
    // ScrollView不消耗move事件
    public boolean mConsumeMoveEvent = false;
    // Move事件的计数
    public int mMoveEventCount = 0;
    /**
     * move事件因子
     */
    public float mScrollFactor = -1;

    // 是否正在滚动拦截
    public boolean mOverScrolling = false;
    //是否开放触摸
    public boolean mTouchEnabled = true;

    /**
     * Last fling or spring position seen by computeScroll, used to derive the per-frame delta.
     * onNestedPreFling zeroes the one for its axis because each tracking fling starts at position
     * 0.
     */
    public int mLastScrollY;
    public int mLastScrollX;
    /**
     * Drives both the edge-tracking fling and the spring back. It is created in onFinishInflate if
     * still null, and onStartNestedScroll, onNestedPreFling and the spring code use it without a
     * null check.
     */
    public ReboundOverScroller mOverScroller;
    //是否开启手动内部拦截
    public boolean mDisallowIntercept = false;
    // 是否根据情况动态地拦截事件
    public boolean mDynamicDisallowInterceptEnabled = true;

    /**
     * Extra ancestors that receive the same disallow-intercept request as the direct parent; this
     * class only iterates it, skipping null entries.
     */
    public final ArrayList<ViewParent> mParentList = new ArrayList<>();

    /**
     * Held weakly so this layout does not keep the helper alive. While it still resolves to an
     * object, computeScroll and startSpringBack throw ClassCastException, because their inline
     * comments mark this helper as unsupported.
     */
    public WeakReference<SnapHelper> mFlingSnapHelperRef;

    /**
     * 当前滑动中是否用于终止动画
     */
    public boolean mAnimationAbortable = false;

    /**
     * 弹簧距离重置因子
     */
    public int mDisplacementThreshold = -1;

    /**
     * 设置弹簧速度重置因子
     */
    public int mVelocityThreshold = -1;

    // 回弹开始时是否先位移内容
    public boolean mIsDisplacement = true;

    /**
     * 速度乘数
     */
    public float mVelocityMultiplier = 1.0f;
    /**
     * Coefficients of the resistance formula in dampScroll; the worked numbers there use these
     * defaults.
     */
    public float mDampCoeffZoom = 2.5f;
    public float mDampCoeffPow = 1.0f;
    public float mDampCoeffFix = 1.0f;
    public float mDampCoeffFactorPow = 1.2f;

    /**
     * 边缘回弹速度因子
     */
    public float mEdgeReboundVelocityFactor = Float.parseFloat(e_2.getSystemProperty("test_scroll_config_edge_rebound_factor", String.valueOf(1.0f)));

    /**
     * Index of the content child; -1 makes onFinishInflate search the children for it.
     */
    public int mScrollChildIndex = -1;

    // Indicates that the content view is a pager
    public boolean mIsViewPager = false;

    // 是否监听子视图之外的触摸
    public boolean mAllowedListenOutOfChild = false;

    /**
     * When false, onNestedScroll still forwards to ancestors but no longer feeds leftover scroll
     * into dampScroll, so drags never pull the content past an edge.
     */
    public boolean mEnableOverDrag = true;

    // 弹簧摩擦力因子
    public float mSpringFriction = 30.0f;

    // 弹簧张力因子
    public float mSpringTension = 250.0f;

    /**
     * 开启嵌套
     */
    public boolean mNestedScrollActive = false;
    /**
     * 开启子控件嵌套
     */
    public boolean mNestedChildEnabled = false;

    /** {@link #onNestedScroll} */
    public final int[] mParentOffsetInWindow = new int[2];

    /** {@link #onNestedPreScroll} */
    public final int[] mChildOffsetInWindow = new int[2];
    /**
     * Its x field holds the axes accepted in onNestedScrollAccepted and is cleared to 0 in
     * onStopNestedScroll.
     */
    public final Offset mParentHelper;
    /**
     * Lets this layout also act as a nested-scrolling child, passing pre-scroll, scroll and fling
     * events on to its own ancestors. Its enabled state follows mNestedChildEnabled.
     */
    public final NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * 子控件或子节点嵌套滚动中
     */
    public boolean mNestedDragging = false;

    // 子 View 的内边距，不随着父 View 滚动
    public int mChildLeftPadding = 0;
    /**
     * Filled in onLayout with, for each side, the gap from this layout's edge to the start of the
     * content child's padded area.
     */
    public int mChildRightPadding = 0;
    public int mChildTopPadding = 0;
    public int mChildBottomPadding = 0;

    // 过滤多方向滑动
    public int mHorizontalOverScrollOffset = 0;
    /**
     * Subtracted from the edge-crossing delta in computeScroll before startSpringBack. This class
     * only ever writes 0 to them, on each ACTION_DOWN.
     */
    public int mVerticalOverScrollOffset = 0;

    // 消费移动事件
    public boolean mMoveConsumable = true;

    /**
     * Set through setPageScrollStateChangeEnd. In pager mode computeScroll uses it to stop
     * animating while the content can still scroll both ways.
     */
    public boolean mIsPageScrollStateChangeEnd = false;

    /**
     * Reads three boolean attributes by styleable index: 0 for disallow-intercept, 1 for nested
     * child support and 2 for touch enabling. The TypedArray is recycled even if reading throws.
     * setNestedChildEnable runs here before mNestedScrollingChildHelper exists, so the flag is
     * applied to the helper again once the helper is built.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, Styleable.spring_nested_scroll_layout_attrs, 0 , 0);
            int indexCount = a.getIndexCount();
            for (int i =  0; i < indexCount; i++) {
                int index = a.getIndex(i);
                if (index == 0) {
                    mDisallowIntercept = a.getBoolean(index, false);
                    setDisallowIntercept(mDisallowIntercept);
                } else if (index == 2) {
                    mTouchEnabled = a.getBoolean(index, true);
                    setTouchEnable(mTouchEnabled);
                } else if (index == 1) {
                    mNestedChildEnabled = a.getBoolean(index, false);
                    setNestedChildEnable(mNestedChildEnabled);
                }
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        mParentHelper = new Offset();
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Enables nested scrolling on this view itself, separately from the helper's own switch
        // set on the next line.
        setNestedScrollingEnabled(true);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(mNestedChildEnabled);
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    /**
     * 设置NestedScrollLayout是否拦截事件。
     * @param disallowIntercept true:NestedScrollLayout不拦截事件 false:允许NestedScrollLayout拦截事件，默认为false。
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public void setDisallowIntercept(boolean disallowIntercept) {
        SybeNixLog.verbose(TAG, "setDisallowIntercept, disallow = " + disallowIntercept);
        // setDisallowInterceptEnable writes this same field. When it is true, the first MOVE
        // events of each gesture decide whether ancestors may intercept, and UP or CANCEL releases
        // them.
        mDisallowIntercept = disallowIntercept;
    }

    /**
     * 设置NestedScrollLayout是否拦截事件标记。
     * @param enable true:NestedScrollLayout不拦截事件 false:允许NestedScrollLayout拦截事件，默认为false。
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public void setDisallowInterceptEnable(boolean enable) {
        SybeNixLog.verbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mDisallowIntercept = enable;
    }

    /**
     * 控制嵌套滚动是否使用动态拦截方式
     *
     * @param enable 默认true,开启动态拦截
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SybeNixLog.verbose(TAG, "setDynamicDisallowInterceptEnable, enable = " + enable);
        // When on, dampScroll asks every ancestor not to intercept while content is being pulled,
        // and onStopNestedScroll releases them again.
        mDynamicDisallowInterceptEnabled = enable;
    }

    public boolean getAllowedListenOutOfChild() {
        return mAllowedListenOutOfChild;
    }

    /**
     * Read by onTouchEvent on ACTION_DOWN to start a direct drag when the touch misses the first
     * child.
     */
    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        mAllowedListenOutOfChild = allowedListenOutOfChild;
    }

    /**
     * 设置回弹速度乘数
     * @param velocityMultiplier 速度乘数
     */
    public void setVelocityMultiplier(float velocityMultiplier) {
        // Scales the scroller's current velocity in startSpringBack before it seeds the spring;
        // for example, 1200 px/s with a multiplier of 0.5 becomes 600.
        mVelocityMultiplier = velocityMultiplier;
    }
    public float getVelocityMultiplier() {
        return mVelocityMultiplier;
    }

    /**
     * 设置move事件因子
     * @param scrollFactor 因子
     */
    public void setScrollFactor(float scrollFactor) {
        // Multiplies each damped step in dampScroll. The default -1 flips the sign, so leftover
        // scroll of +20 at the bottom moves the content to a negative, upward offset.
        mScrollFactor = scrollFactor;
    }


    /**
     * 获取move事件因子
     * @return scrollFactor
     */
    public float getScrollFactor() {
        return mScrollFactor;
    }

    /**
     * dampCoeffPow越大，用户下拉的距离越大的时候，阻尼越大，越难拉。
     * 推荐1.0f或者2.0f。
     * @param dampCoeffPow dampCoeffPow
     */
    public void setDampCoeffPow(float dampCoeffPow) {
        this.mDampCoeffPow = dampCoeffPow;
    }

    /**
     * dampCoeffFactorPow越大，用户下拉的距离较小的时候，阻尼越大，越难拉。
     * @param dampCoeffFactorPow dampCoeffFactorPow
     */
    public void setDampCoeffFactorPow(float dampCoeffFactorPow) {
        this.mDampCoeffFactorPow = dampCoeffFactorPow;
    }

    /**
     * 下拉时，用来控制阻尼的两个参数，dampCoeffZoom和dampCoeffFix。
     * dampCoeffZoom不能为负数或者0，dampCoeffFix不能为0。
     * 无特殊需求，无需修改，保持默认即可。
     * @param dampCoeffFix dampCoeffFix
     */
    public void setDampCoeffFix(float dampCoeffFix) {
        this.mDampCoeffFix = dampCoeffFix;
    }

    /**
     * 下拉时，用来控制阻尼的两个参数，dampCoeffZoom和dampCoeffFix。
     * dampCoeffZoom不能为负数或者0，dampCoeffFix不能为0。
     * 无特殊需求，无需修改，保持默认即可。
     * 建议 2.5f
     * @param dampCoeffZoom dampCoeffZoom
     */
    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.mDampCoeffZoom = dampCoeffZoom;
    }

    /**
     * 设置边缘回弹速度因子
     *
     * @param edgeReboundVelocityFactor 速度因子，默认为1
     */
    public void setEdgeReboundVelocityFactor(float edgeReboundVelocityFactor) {
        this.mEdgeReboundVelocityFactor = edgeReboundVelocityFactor;
    }

    /**
     * 是否使用位移动画（offset content）
     *
     * @param isDisplacement false 不使用
     */
    public void setIsDisplacement(boolean isDisplacement) {
        this.mIsDisplacement = isDisplacement;
    }

    /**
     * 设置动画距离重置因子
     * @param threshold a value (e.g. 1 px)
     */
    public void setDisplacementThreshold(int threshold) {
        mDisplacementThreshold = threshold;
    }

    /**
     * 设置动画速度重置因子
     * @param threshold a value (e.g.  0.01 px / s)
     */
    public void setVelocityThreshold(int threshold) {
        mVelocityThreshold = threshold;
    }

    public void setIsViewPager(boolean isViewPager) {
        this.mIsViewPager = isViewPager;
    }

    public void setEnableOverDrag(boolean enableOverDrag) {
        this.mEnableOverDrag = enableOverDrag;
    }

    /**
     * 设置弹簧摩擦力因子
     * @param springFriction 弹簧摩擦力因子
     */
    public void setSpringFriction(float springFriction) {
        this.mSpringFriction = springFriction;
        // updateSpringConfig publishes the value at once only in pager mode after the scroller
        // exists; in pager mode onFinishInflate also publishes it.
        updateSpringConfig();
    }

    /**
     * 设置弹簧阻尼率，范围0~1。
     * 如果阻尼率为0，向上滑动的时候会一直弹跳。
     * 阻尼率越大，弹簧收缩幅度越小。
     * @param dampingRatio 弹簧阻尼率
     */
    public void setSpringDampingRatio(float dampingRatio) {
        // Derives friction from the current tension as 2·√tension·ratio. With the default tension
        // of 250, a ratio of 1 gives about 31.6. Tension is read at this moment, so set tension
        // before calling this.
        this.mSpringFriction = (float) (2.0 * Math.sqrt((double) mSpringTension) * dampingRatio);
        updateSpringConfig();
    }

    /**
     * 设置弹簧张力因子
     * @param springTension 弹簧张力因子
     */
    public void setSpringTension(float springTension) {
        this.mSpringTension = springTension;
        updateSpringConfig();
    }

    /**
     * 设置弹簧刚性（即张力）。
     * @param stiffness 弹簧刚性
     */
    public void setSpringStiffness(float stiffness) {
        this.mSpringTension = stiffness;
        updateSpringConfig();
    }

    /**
     * 仅在ViewPager模式下更新弹簧配置
     */
    public final void updateSpringConfig() {
        // The config goes into a static field of ReboundScroller, so it reaches beyond this
        // instance. Before onFinishInflate creates the scroller it is skipped here, and
        // onFinishInflate sets it instead when in pager mode.
        if (!mIsViewPager || this.mOverScroller == null) {
            return;
        }
        ReboundScroller.springConfig = new SpringConfig(this.mSpringTension, this.mSpringFriction);
    }

    /**
     * 设置是否启用触摸
     *
     * @param enabled   true:可以 false：不可以 默认可以
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public void setTouchEnable(boolean enabled) {
        this.mTouchEnabled = enabled;
    }

    /**
     * 触摸事件分发
     *
     * @param event 事件
     * @return 事件
     */
    @SuppressWarnings({ "AccessStaticViaInstance", "ClickableViewAccessibility" })
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event. With touch disabled, returning true swallows the
        // whole gesture. DOWN resets per-gesture state. MOVE handles stopping a running animation,
        // direct dragging and ancestor interception, all based on total finger travel. UP and
        // CANCEL release interception and spring back a direct drag.
        if (!mTouchEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SybeNixLog.verbose(TAG, "MotionEvent.ACTION_DOWN");
                mAnimationAbortable = true;
                mMoveEventCount = 0;
                mConsumeMoveEvent = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mHorizontalOverScrollOffset = 0;
                mVerticalOverScrollOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Total travel since DOWN; the magnitudes of the two values decide which axis
                // dominates.
                float dx = (event.getRawX() - mDownX);
                float dy = (event.getRawY() - mDownY);

                // mAnimationAbortable holds from DOWN until an abort clears it. While it holds,
                // each MOVE marks a drag in progress, which the last branch of onNestedPreScroll
                // requires before forwarding.
                if (mAnimationAbortable) {
                    mNestedDragging = true;
                }

                // During a fling or spring, a move along this layout's axis stops the animation
                // once per gesture so the finger takes over. A cross-axis move is swallowed when
                // mMoveConsumable is set, returning before any child sees it.
                if (mOverScrolling) {
                    if (this.getOrientation() == VERTICAL) {
                        if (abs(dx) < abs(dy)) {
                            if (mAnimationAbortable) {
                                abortAnimation();
                                // 被终止后标记状态
                                mAnimationAbortable = false;
                            }
                        } else {
                            if (mMoveConsumable) {
                                SybeNixLog.verbose(TAG, "VERTICAL consume");
                                return true;
                            }
                        }
                    } else if (this.getOrientation() == HORIZONTAL) {
                        if (abs(dx) > abs(dy)) {
                            if (mAnimationAbortable) {
                                abortAnimation();
                                // 被终止后标记状态
                                mAnimationAbortable = false;
                            }
                        } else {
                            if (mMoveConsumable) {
                                SybeNixLog.verbose(TAG, "HORIZONTAL consume");
                                return true;
                            }
                        }
                    }
                }


                //内容随手指下滑下拉拽而位移。
                if (mNestedScrollActive) {
                    if (this.getOrientation() == VERTICAL) {
                        moveContent(dy);
                    } else {
                        moveContent(dx);
                    }
                }
                // 若是使用了手动间接的方式设置 mDisallowIntercept true
                if (!mConsumeMoveEvent && mDisallowIntercept) {
                    ViewParent parent = getParent();
                    if (this.getOrientation() == HORIZONTAL) {
                        if (abs(dx) >= abs(dy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            setParentsDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            setParentsDisallowIntercept(false);
                        }
                    } else {
                        if (abs(dx) < abs(dy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            setParentsDisallowIntercept(true);
                        } else {
                            SybeNixLog.verbose(TAG, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            setParentsDisallowIntercept(false);
                        }
                    }
                }
                // The count is raised after the check, so MOVEs 1 to 3 are evaluated; at count 3
                // the value exceeds 2 and the decision freezes.
                mMoveEventCount++;
                if (!mConsumeMoveEvent && mMoveEventCount > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends dragging and releases any manual interception hold. A direct out-of-child
                // drag then goes through the same spring-back path that a nested scroll uses.
                SybeNixLog.verbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                mNestedDragging = false;
                if (mDisallowIntercept) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                    setParentsDisallowIntercept(false);
                }
                if (mNestedScrollActive) {
                    onStopNestedScroll(mContentView);
                }
                mNestedScrollActive = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends the request to each listed ancestor; callers handle the direct parent separately.
     */
    public final void setParentsDisallowIntercept(boolean isDisallow) {
        for (ViewParent p : mParentList) {
            if (p != null) {
                p.requestDisallowInterceptTouchEvent(isDisallow);
            }
        }
    }

    /**
     * Rebuilds all four limits. A positive user cap wins when its edge is enabled, a disabled edge
     * gets 0, and otherwise the limit is the screen size along that axis. For example, a pull-down
     * cap of 300 with the top enabled gives a top limit of 300, a cap of 0 gives the screen
     * height, and a disabled top gives 0 either way.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public final void updateOverScrollLimits() {
        int screenHeight = SpringEffectHelper.getScreenHeight(getContext());
        int screenWidth = SpringEffectHelper.getScreenWidth(getContext());

        if (mUserMaxPullDownDistance > 0) {
            mTopOverScrollLimit = mUserMaxPullDownDistance;
            if (!mTopOverScrollEnabled) {
                mTopOverScrollLimit = 0;
            }
        } else {
            mTopOverScrollLimit = mTopOverScrollEnabled ? screenHeight : 0;
        }

        if (mUserMaxPullUpDistance > 0) {
            mBottomOverScrollLimit = mUserMaxPullUpDistance;
            if (!mBottomOverScrollEnabled) {
                mBottomOverScrollLimit = 0;
            }
        } else {
            mBottomOverScrollLimit = mBottomOverScrollEnabled ? screenHeight : 0;
        }

        if (mUserMaxPullLeftDistance > 0) {
            mRightOverScrollLimit = mUserMaxPullLeftDistance;
            if (!mRightOverScrollEnabled) {
                mRightOverScrollLimit = 0;
            }
        } else {
            mRightOverScrollLimit = mRightOverScrollEnabled ? screenWidth : 0;
        }

        if (mUserMaxPullRightDistance > 0) {
            mLeftOverScrollLimit = mUserMaxPullRightDistance;
            if (!mLeftOverScrollEnabled) {
                mLeftOverScrollLimit = 0;
            }
        } else {
            mLeftOverScrollLimit = !mLeftOverScrollEnabled ? 0 : screenWidth;
        }
    }

    /**
     * 在根据手势拉动界面后，根据手势取消动画
     */
    public final void abortAnimation() {
        // Does nothing unless a scroller exists and is still running. It is called on detach and
        // when a finger catches a running animation.
        if (mOverScroller != null && !mOverScroller.isFinished()) {
            SybeNixLog.verbose(TAG, "abortAnimation");
            mOverScroller.abortAnimation();
        }
    }

    /**
     * 判断是否有FlingSnapHelper弱引用
     * @return true:有 false:没有
     */
    public final boolean hasFlingSnapHelper() {
        // True only while a helper has been set and its weak reference has not been cleared.
        return mFlingSnapHelperRef != null && mFlingSnapHelperRef.get() != null;
    }

    /**
     * 带阻尼的移动。
     * @param distance 移动的距离
     */
    @SuppressWarnings({ "NumericCastTruncationLossInCallee", "FieldAccessThroughAccessor", "AccessStaticViaInstance" })
    public final void dampScroll(float distance) {
        // A zero delta moves nothing, so the method returns before changing interception.
        if (distance == 0) {
            return;
        }

        // While content is being pulled, ancestors must not take over the gesture.
        if (mDynamicDisallowInterceptEnabled) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setParentsDisallowIntercept(true);
        }

        // Positive deltas are measured against the bottom or right limit, negative ones against
        // the top or left limit.
        final int limit;
        if (this.getOrientation() == VERTICAL) {
            limit = distance > 0 ? mBottomOverScrollLimit : mTopOverScrollLimit;
        } else {
            limit = distance > 0 ? mRightOverScrollLimit : mLeftOverScrollLimit;
        }

        if (limit == 0) {
            return;
        }

        //阻尼与已下拉的距离有关
        float simpleFactor = abs(mMoveDistance) / (float) limit;
        // Divisor = fix·(1+s)^factorPow + zoom·s^pow, where s = |offset|/limit. With the defaults,
        // limit 1000 and offset -200: s is 0.2, (1.2)^1.2 ≈ 1.245, 2.5·0.2 adds 0.5, so the
        // divisor is about 1.745, and a delta of 30 becomes 17 after the int cast. At offset 0 the
        // divisor is 1 and the full delta passes. Any delta smaller than the divisor truncates to
        // 0.
        float normalizeDamp = (float) Math.pow((1.0f + simpleFactor), mDampCoeffFactorPow);
        float complexFactor = mDampCoeffZoom * (float) Math.pow(simpleFactor, mDampCoeffPow);
        final int convertedMotionEvent = (int) (distance / (mDampCoeffFix * normalizeDamp + complexFactor));

        // Passes an absolute target, the current offset plus the signed step, e.g. -200 + 17·(-1)
        // = -217. moveContent can still reject it if it lies beyond the limit.
        moveContent(mMoveDistance + convertedMotionEvent * (mScrollFactor));
    }

    /**
     * Reads the actual translation from the view rather than mMoveDistance; returns 0 when there
     * is no content child.
     */
    private float getCurrentTranslationDistance() {
        if (null == mContentView) {
            return 0.0f;
        }
        if (this.getOrientation() == VERTICAL) {
            return mContentView.getTranslationY();
        }
        return mContentView.getTranslationX();
    }

    /**
     * Called by the framework during drawing after an invalidate request. Because of the
     * short-circuit, computeScrollOffset, which advances the scroller one step, runs only while
     * the scroller exists and is unfinished. There are two phases. First a tracking fling watches
     * for the child hitting an edge. Once mOverScrolling is set, a spring runs whose position is
     * applied directly as the offset.
     */
    @SuppressWarnings({ "AccessStaticViaInstance",  "FieldAccessThroughAccessor" })
    @Override
    public final void computeScroll() {
        // 判断滑动是否结束
        boolean isFinish = mOverScroller == null || mOverScroller.isFinished() || !mOverScroller.computeScrollOffset();

        if (isFinish) {
            SybeNixLog.verbose(TAG, "isFinish=" + isFinish);
        }

        if (!isFinish) {
            if (this.getOrientation() == VERTICAL) {
                // In the fling phase the scroller starts at 0, so this per-frame delta follows the
                // child's fling direction; a negative value means heading toward the top.
                final int y = mOverScroller.mScrollerY.mCurrentPosition;
                final int dy = y - mLastScrollY;
                mLastScrollY = y;
                if (hasFlingSnapHelper()) {
                    // 当前实现不支持FlingSnapHelper
                    throw new ClassCastException();
                } else {
                    // ORIENTATION_DOWN 垂直顶部手势操作过程当child canScrollVertically(-1) 失败式触发回弹
                    if (!mOverScrolling && dy < 0 && mMoveDistance >= 0
                            && (mContentView instanceof ListView ? !((ListView) mContentView).canScrollList(-1)
                            : !mContentView.canScrollVertically(-1))) {
                        SybeNixLog.verbose(TAG, "ORIENTATION_DOWN overScroll");
                        // A fling heading toward the top has reached it while the content sits at
                        // or below rest. Hand over with case 0 and this frame's delta.
                        startSpringBack(0, dy - mVerticalOverScrollOffset);
                    }
                    // ORIENTATION_UP 垂直底部手势操作过程当child canScrollVertically(1) 失败时触发回弹
                    else if (!mOverScrolling && dy > 0 && mMoveDistance <= 0
                            && (mContentView instanceof ListView ? !((ListView) mContentView).canScrollList(1)
                            : !mContentView.canScrollVertically(1))) {
                        SybeNixLog.verbose(TAG, "ORIENTATION_UP overScroll");
                        // The mirror case at the bottom, passed as case 1.
                        startSpringBack(1, dy - mVerticalOverScrollOffset);
                    } else if (mOverScrolling) {
                        SybeNixLog.verbose(TAG, "onSpringScroll:" + (float) y);
                        // Spring phase: the scroller position is the offset itself, so it is
                        // applied as an absolute value.
                        moveContent(y);
                    }
                }
            } else {
                final int x = mOverScroller.mScrollerX.mCurrentPosition;
                final int dx = x - mLastScrollX;
                mLastScrollX = x;
                if (hasFlingSnapHelper()) {
                    // 当前实现不支持FlingSnapHelper
                    throw new ClassCastException();
                } else {
                    if (!mOverScrolling && dx < 0 && mMoveDistance >= 0
                            && (mContentView instanceof ListView ? !((ListView) mContentView).canScrollList(-1)
                            : !mContentView.canScrollHorizontally(-1))) {
                        SybeNixLog.verbose(TAG, "ORIENTATION_RIGHT overScroll");
                        // Horizontal equivalent for the start edge, passed as case 2.
                        startSpringBack(2, dx - mHorizontalOverScrollOffset);
                    }
                    else if (!mOverScrolling && dx > 0 && mMoveDistance <= 0
                            && (mContentView instanceof ListView ? !((ListView) mContentView).canScrollList(1)
                            : !mContentView.canScrollHorizontally(1))) {
                        SybeNixLog.verbose(TAG, "ORIENTATION_LEFT overScroll");
                        // Horizontal equivalent for the end edge, passed as case 3.
                        startSpringBack(3, dx - mHorizontalOverScrollOffset);
                    } else if (mOverScrolling) {
                        SybeNixLog.verbose(TAG, "onSpringScroll:" + (float) x);
                        moveContent(x);
                    }
                }
            }
            // Pager mode after the page change has finished. If the content can scroll both ways
            // it is away from both edges, so the animation stops and no further frame is
            // requested.
            if (mIsViewPager && mIsPageScrollStateChangeEnd) {
                if (this.getOrientation() == HORIZONTAL) {
                    if ((mContentView instanceof ListView ? ((ListView) mContentView).canScrollList(-1)
                            : mContentView.canScrollHorizontally(-1)) && (mContentView instanceof ListView ? ((ListView) mContentView).canScrollList(1)
                            : mContentView.canScrollHorizontally(1))) {
                        SybeNixLog.verbose(TAG, "HORIZONTAL - invalidate false");
                        abortAnimation();
                        return;
                    }
                } else {
                    if ((mContentView instanceof ListView ? ((ListView) mContentView).canScrollList(-1)
                            : mContentView.canScrollVertically(-1)) && (mContentView instanceof ListView ? ((ListView) mContentView).canScrollList(1)
                            : mContentView.canScrollVertically(1))) {
                        SybeNixLog.verbose(TAG, "VERTICAL - invalidate false");
                        abortAnimation();
                        return;
                    }
                }
            }
            // 通过子视图实现重绘滑动。
            postInvalidateOnAnimation();
        } else {
            // 通过修改状态，以及自定义fling结束,取消滚动拦截操作
            mOverScrolling = false;
            // mOverScrolling was just cleared, which lets the next fling hand over at an edge
            // again and stops dispatchTouchEvent from swallowing cross-axis moves.
            SybeNixLog.verbose(TAG, "OnFlingOverScrollEnd");
        }
    }

    /**
     * Turns the running fling into a spring at an edge. When mIsDisplacement is set, the content
     * first jumps by the crossing delta; a top delta of -12 moves it to +12. mOverScrolling is
     * raised before the scroller is reset, so the next frame of computeScroll takes the spring
     * branch. The velocity handed to springBack is the axis scroller's current velocity, truncated
     * to int, scaled by mVelocityMultiplier and negated.
     */
    @SuppressWarnings({ "AccessStaticViaInstance", "FieldAccessThroughAccessor" })
    public final void startSpringBack(int orientation, int offset) {
        SybeNixLog.verbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + offset);
        if (mIsDisplacement) {
            moveContent(-offset);
        }
        // 通过修改状态，以及自定义fling开始,拦截滚动操作
        mOverScrolling = true;
        if (hasFlingSnapHelper()) {
            // 当前实现不支持FlingSnapHelper
            throw new ClassCastException();
        }
        SybeNixLog.verbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + (float) offset);
        if (this.getOrientation() == VERTICAL) {
            int velocityY = (int) mOverScroller.mScrollerY.mCurrVelocity;
            if (hasFlingSnapHelper()) {
                // 当前实现不支持FlingSnapHelper
                throw new ClassCastException();
            }
            final int convertedVelocityY = (int) (velocityY * mVelocityMultiplier);
            SybeNixLog.verbose(TAG, "doSpringBack velocityY=" + convertedVelocityY);
            // Pager mode uses its own springBack arguments. When set to positive values, custom
            // rest thresholds also apply, and onStartNestedScroll resets them to -1 on the next
            // gesture.
            if (mIsViewPager) {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerY.springBack(0, 0,
                        -convertedVelocityY, 0);
                if (mDisplacementThreshold > 0) {
                    mOverScroller.mScrollerX.restDisplacementThreshold = mDisplacementThreshold;
                    mOverScroller.mScrollerY.restDisplacementThreshold = mDisplacementThreshold;
                    SybeNixLog.verbose("ReboundOverScroller", "mRestDisplacementThreshold = " + mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mOverScroller.setRestVelocityThreshold(mVelocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerY.springBack(0, 0,
                        -convertedVelocityY, 3);
            } else {
                // These comparisons use LinearLayout's HORIZONTAL (0) and VERTICAL (1), so the top
                // case 0 and the bottom case 1 reach the same springBack call.
                if (orientation == HORIZONTAL) {
                    mOverScroller.mMode = 1;
                    ReboundOverScroller.sModeState = mOverScroller.getModeState();
                    mOverScroller.mScrollerY.springBack(-offset, 0,
                            -convertedVelocityY, 2);
                } else if (orientation == VERTICAL) {
                    mOverScroller.mMode = 1;
                    ReboundOverScroller.sModeState = mOverScroller.getModeState();
                    mOverScroller.mScrollerY.springBack(-offset, 0,
                            -convertedVelocityY, 2);
                }
            }
        } else if (this.getOrientation() == HORIZONTAL) {
            int velocityX = (int) mOverScroller.mScrollerX.mCurrVelocity;
            if (hasFlingSnapHelper()) {
                // 当前实现不支持FlingSnapHelper
                throw new ClassCastException();
            }
            final int convertedVelocityX = (int) (velocityX * mVelocityMultiplier);
            SybeNixLog.verbose(TAG, "doSpringBack velocityX=" + convertedVelocityX);
            if (mIsViewPager) {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerX.springBack(0, 0,
                        -convertedVelocityX, 0);
                if (mDisplacementThreshold > 0) {
                    mOverScroller.mScrollerX.restDisplacementThreshold = mDisplacementThreshold;
                    mOverScroller.mScrollerY.restDisplacementThreshold = mDisplacementThreshold;
                    SybeNixLog.verbose("ReboundOverScroller", "mRestDisplacementThreshold = " + mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mOverScroller.setRestVelocityThreshold(mVelocityThreshold);
                }
            } else if (hasFlingSnapHelper()) {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerX.springBack(0, 0,
                        -convertedVelocityX, 3);
            } else {
                // In a horizontal layout the cases arrive as 2 and 3, and they likewise share one
                // springBack call.
                if (orientation == 2) {
                    mOverScroller.mMode = 1;
                    ReboundOverScroller.sModeState = mOverScroller.getModeState();
                    mOverScroller.mScrollerX.springBack(-offset, 0,
                            -convertedVelocityX, 2);
                } else if (orientation == 3) {
                    mOverScroller.mMode = 1;
                    ReboundOverScroller.sModeState = mOverScroller.getModeState();
                    mOverScroller.mScrollerX.springBack(-offset, 0,
                            -convertedVelocityX, 2);
                }
            }
        }
        // Starts the frame loop that drives computeScroll.
        postInvalidateOnAnimation();
    }

    /**
     * Stops any running fling or spring when the view leaves the window.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortAnimation();
    }

    /**
     * Picks the content child, creates the scroller and computes the limits. In the search, the
     * first RecyclerView or NestedScrollView wins, and a ViewPager also turns on pager mode. A
     * non-matching child sets the index to 0, so with no match the first child is used. A search
     * run over [TextView, RecyclerView] picks 1. onViewAdded re-enters here, so the search runs as
     * soon as the first child is added, and once the index is set later calls skip it.
     */
    @SuppressWarnings({ "AccessStaticViaInstance", "FieldAccessThroughAccessor" })
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        SybeNixLog.verbose(TAG, "onFinishInflate");
        // use recyclerView decide is or not viewpager
        if (mScrollChildIndex == -1) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                SybeNixLog.verbose(TAG, i + " = " + child.getClass());
                if (child instanceof RecyclerView || child instanceof NestedScrollView) {
                    mScrollChildIndex = i;
                    break;
                }
                if (ViewPager.class.isInstance(child)) {
                    mIsViewPager = true;
                    mScrollChildIndex = i;
                    break;
                }
                mScrollChildIndex = 0;
            }
        }
        SybeNixLog.verbose(TAG, "Is ViewPager?= " + mIsViewPager);
        // 内容视图
        mContentView = getChildAt(mScrollChildIndex);
        // getChildAt returns null for an out-of-range index, so a layout with no children (index
        // still -1) ends here.
        if (mContentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }

        if (mContentView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) mContentView;
            // Every call with RecyclerView content registers another listener, since this method
            // can run more than once.
            rv.addOnScrollListener(new ScrollIdleListener(1, this));
        }
        // The scroller is created only once, with the edge lock turned off on both axes.
        if (mOverScroller == null) {
            mOverScroller = new ReboundOverScroller(getContext(), null);
            mOverScroller.mScrollerX.lockEdge = false;
            mOverScroller.mScrollerY.lockEdge = false;
        }

        if (mIsViewPager) {
            ReboundScroller.springConfig = new SpringConfig(mSpringTension, mSpringFriction);
        }

        // The limits depend on screen size and the enable flags, and are recomputed on every call.
        updateOverScrollLimits();
    }

    /**
     * 主动移动，dy可获取横纵移动的距离，根据当期方向，对其进行移动
     * @param dy 需要移动的距离
     */
    @SuppressWarnings("FieldAccessThroughAccessor")
    public final void moveContent(float dy) {
        // Takes the absolute target offset, not a delta. A positive value passes only while both
        // the top and left edges are enabled, and a negative one only while both the bottom and
        // right edges are, whatever the orientation. Zero always passes, which is how callers
        // reset. A target beyond the larger limit of the axis is ignored rather than clamped; with
        // limits 300 and 0, a target of 310 leaves the old offset in place.
        SybeNixLog.debugNestedScroll("transContent : distance = " + dy);
        if (((mLeftOverScrollEnabled && mTopOverScrollEnabled) || !(dy > 0))
                && ((mRightOverScrollEnabled && mBottomOverScrollEnabled) || !(dy < 0))) {
            if (this.getOrientation() == VERTICAL) {
                // 判断是否到底了，如果到底了限制其上拉的距离
                if (abs(dy) > Math.max(mTopOverScrollLimit, mBottomOverScrollLimit)) {
                    return;
                }
            } else {
                // 判断是否到最右边了，如果到最右边了限制其左拉的距离
                if (abs(dy) > Math.max(mRightOverScrollLimit, mLeftOverScrollLimit)) {
                    return;
                }
            }
            // Stored even without a content child, since other methods read it as the current
            // offset.
            mMoveDistance = dy;
            if (mContentView != null) {
                if (this.getOrientation() == VERTICAL) {
                    mContentView.setTranslationY(mMoveDistance);
                } else {
                    mContentView.setTranslationX(mMoveDistance);
                }
            }
        }
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        SybeNixLog.verbose(TAG, "onViewAdded");
        onFinishInflate();
    }

    @SuppressWarnings("NumericCastTruncationLossInCallee")
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        SybeNixLog.verbose(TAG, "onLayout parent (" + getLeft() + ", " + getTop()
                + ", " + getRight() + ", " + getBottom() + ")");
        int childL = mContentView.getLeft();
        mChildLeftPadding = childL + mContentView.getPaddingLeft();
        int childT = mContentView.getTop();
        mChildTopPadding = childT + mContentView.getPaddingTop();
        int childR = mContentView.getRight();
        mChildRightPadding = getRight() - childR + mContentView.getPaddingRight();
        int childB = mContentView.getBottom();
        mChildBottomPadding = getBottom() - childB + mContentView.getPaddingBottom();
        SybeNixLog.verbose(TAG, "mChildPadding: (" + mChildLeftPadding + ", "
                + mChildTopPadding + ", " + mChildRightPadding + ", " + mChildBottomPadding + ")");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < this.getChildCount(); index++) {
            measureChildWithMargins(getChildAt(index), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SybeNixLog.verbose(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY
                + ", moveDistance = " + mMoveDistance);
        if (mMoveDistance != 0 || (this.getOrientation() == VERTICAL
                ? (mTopOverScrollEnabled || !(velocityY < 0)) && (mBottomOverScrollEnabled || !(velocityY > 0))
                : (mRightOverScrollEnabled || !(velocityX < 0)) && (mLeftOverScrollEnabled || !(velocityX > 0)))) {
            if (mOverScrolling) {
                SybeNixLog.verbose(TAG, "PreFling forbidden, Is over scrolling!");
                return true;
            }
            if (this.getOrientation() == VERTICAL) {
                if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                    SybeNixLog.verbose(TAG, "PreFling forbidden!");
                    return true;
                }
            } else if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                SybeNixLog.verbose(TAG, "PreFling forbidden!");
                return true;
            }
            if (this.getOrientation() == VERTICAL) {
                mLastScrollY = 0;
                mOverScroller.fling(0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            } else {
                mLastScrollX = 0;
                mOverScroller.fling((int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            }
            invalidate();
        }
        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes) {
        SybeNixLog.verbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        mOverScroller.mScrollerX.restDisplacementThreshold = -1;
        mOverScroller.mScrollerY.restDisplacementThreshold = -1;
        SybeNixLog.verbose("ReboundOverScroller", "mRestDisplacementThreshold = " + (-1));
        mOverScroller.mScrollerX.mRestVelocityThreshold = -1;
        mOverScroller.mScrollerY.mRestVelocityThreshold = -1;
        SybeNixLog.verbose("ReboundOverScroller", "mRestVelocityThreshold = " + (-1));
        if (this.getOrientation() == HORIZONTAL) {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @SuppressWarnings({ "NumericCastTruncationLossInCallee", "AccessStaticViaInstance" })
    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SybeNixLog.verbose(TAG, "onNestedScrollAccepted");
        mParentHelper.x = axes;
        if (this.getOrientation() == HORIZONTAL) {
            mNestedScrollingChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH);
        } else {
            mNestedScrollingChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        }
    }

    @SuppressWarnings({ "NumericCastTruncationLossInCallee", "AccessStaticViaInstance" })
    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SybeNixLog.verbose(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = " + mMoveDistance);
        if (this.getOrientation() == VERTICAL) {
            if ((dy > 0 && mMoveDistance > 0) && dy > mMoveDistance) {  // 手指往上拉，内容往上偏移
                // A compound assignment from a float truncates, so an offset of 40.7 adds 40.
                consumed[1] += mMoveDistance;
                moveContent(0);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(dx,
                        (int) (dy - mMoveDistance), mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else if ((dy > 0 && mMoveDistance > 0) && dy <= mMoveDistance) {  // 手指往上拉，内容往上偏移
                consumed[1] += dy;
                moveContent(mMoveDistance - dy);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(dx,
                        0, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                }
            } else if ((dy < 0 && mMoveDistance < 0) && dy < mMoveDistance) { // 手指往下拉，内容往下偏移
                consumed[1] += mMoveDistance;
                moveContent(0);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(dx,
                        (int) (dy - mMoveDistance), mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else if ((dy < 0 && mMoveDistance < 0) && dy >= mMoveDistance) { // 手指往下拉，内容往下偏移
                consumed[1] += dy;
                moveContent(mMoveDistance - dy);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(dx,
                        0, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                }
            } else {
                // No offset to spend here. The delta is forwarded only when it is positive, child
                // forwarding is enabled and a drag is in progress.
                if (mNestedChildEnabled && mNestedDragging && dy > 0
                        && mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        } else {
            if ((dx > 0 && mMoveDistance > 0) && dx > mMoveDistance) {
                consumed[0] += mMoveDistance;
                moveContent(0);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else if ((dx > 0 && mMoveDistance > 0) && dx <= mMoveDistance) {
                consumed[0] += dx;
                moveContent(mMoveDistance - dx);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else if ((dx < 0 && mMoveDistance < 0) && dx < mMoveDistance) {
                consumed[0] += mMoveDistance;
                moveContent(0);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll((int) (dx - mMoveDistance), dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else if ((dx < 0 && mMoveDistance < 0) && dx >= mMoveDistance) {
                consumed[0] += dx;
                moveContent(mMoveDistance - dx);
                if (mNestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[1] += mChildOffsetInWindow[1];
                }
            } else {
                if (mNestedChildEnabled && mNestedDragging && dx > 0
                        && mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, mChildOffsetInWindow,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH)) {
                    consumed[0] += mChildOffsetInWindow[0];
                    consumed[1] += mChildOffsetInWindow[1];
                }
            }
        }
    }

    /**
     * this method will be called when mNestedScrollLayout　child scrolls
     *
     * @param target       The descendent view controlling the nested scroll
     * @param dxConsumed   target消耗水平轴滚动的数距离
     * @param dyConsumed   target消耗竖直轴滚动的距离
     * @param dxUnconsumed 未被target消耗水平轴滚动的距离
     * @param dyUnconsumed 未被target消耗竖直轴滚动的距离
     */
    @SuppressWarnings({ "NumericCastTruncationLossInCallee", "AccessStaticViaInstance" })
    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Ancestors get the scroll first; if none took it, the direct parent is asked not to
        // intercept. What the child left unconsumed, plus how far the ancestors moved this view in
        // the window, becomes the pull passed to dampScroll. For example, dyUnconsumed of 20 with
        // no ancestor movement pulls by 20.
        final boolean scrolled = mNestedScrollingChildHelper
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        mParentOffsetInWindow, ViewCompat.TYPE_TOUCH);
        SybeNixLog.verbose(TAG, "scrolled: " + scrolled
                + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0]
                + ", " + mParentOffsetInWindow[1]);
        if (!scrolled) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (mEnableOverDrag) {
            SybeNixLog.verbose(TAG, "target.getY=" + target.getY()
                    + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + mConsumeMoveEvent);

            final int movingDirection;
            if (this.getOrientation() == VERTICAL) {
                SybeNixLog.verbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed
                        + ", dyUnconsumed = " + dyUnconsumed);
                movingDirection = dyUnconsumed + mParentOffsetInWindow[1];
            } else {
                SybeNixLog.verbose(TAG, "onNestedScroll, dxConsumed = " + dxConsumed
                        + ", dxUnconsumed = " + dxUnconsumed);
                movingDirection = dxUnconsumed + mParentOffsetInWindow[0];
            }

            dampScroll(movingDirection);
        }
    }

    /**
     * Ends a nested or direct drag. It clears the stored axes and releases ancestors when dynamic
     * interception is on. If content is displaced, it raises mOverScrolling and starts a spring
     * from the current offset (truncated to int) with zero velocity, so computeScroll applies the
     * spring position. This layout's own nested scroll toward its ancestors is stopped last.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    @Override
    public final void onStopNestedScroll(View child) {
        SybeNixLog.verbose(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mParentHelper.x = 0;
        if (mDynamicDisallowInterceptEnabled) {
            getParent().requestDisallowInterceptTouchEvent(false);
            setParentsDisallowIntercept(false);
        }
        if (mMoveDistance != 0) {
            mOverScrolling = true;
            if (this.getOrientation() == VERTICAL) {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerY.springBack((int) mMoveDistance, 0,
                        0, 1);
            } else {
                mOverScroller.mMode = 1;
                ReboundOverScroller.sModeState = mOverScroller.getModeState();
                mOverScroller.mScrollerX.springBack((int) mMoveDistance, 0,
                        0, 1);
            }
            postInvalidateOnAnimation();
        }
        mNestedScrollingChildHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    /**
     * Reached when no child consumed the event. With mAllowedListenOutOfChild set, a DOWN outside
     * the first child's bounds, or any DOWN when there are no children, starts a direct drag. The
     * vertical bounds are shifted by scrollY. Returning true then keeps the rest of the gesture
     * coming here. The check uses child 0, not mContentView.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (mAllowedListenOutOfChild && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (getChildCount() > 0) {
                int scrollY = getScrollY();
                final View child = getChildAt(0);
                if (y < (child.getTop() - scrollY)
                        || y >= (child.getBottom() - scrollY)
                        || x < child.getLeft()
                        || x >= child.getRight()) {
                    mNestedScrollActive = true;
                }
            } else {
                mNestedScrollActive = true;
            }
        }
        boolean superTouch = super.onTouchEvent(ev);
        return superTouch || mNestedScrollActive;
    }

    /**
     * 设置子视图是否支持嵌套滚动特性
     *
     * @param enabled true:支持 false：不支持
     */
    @SuppressWarnings("AccessStaticViaInstance")
    public void setNestedChildEnable(boolean enabled) {
        SybeNixLog.verbose(TAG, "setNestedChildEnable: " + enabled);
        mNestedChildEnabled = enabled;
        // The helper is null here only while the constructor is still reading attributes.
        if (mNestedScrollingChildHelper != null) {
            mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * ViewFling处理器
     * @param flingSnapHelper 处理器
     */
    public void setFlingSnapHelper(SnapHelper flingSnapHelper) {
        // Each call wraps the helper in a new weak reference; after passing null,
        // hasFlingSnapHelper finds no referent.
        mFlingSnapHelperRef = new WeakReference<>(flingSnapHelper);
    }

    /**
     * 当前为空实现
     */
    public void setVivoPagerSnapHelper(PagerSnapHelper vivoPagerSnapHelper) {}

    /**
     * 当前为空实现
     */
    public void setVivoHelper(SnapHelper vivoHelper) {}

    /**
     * Read only by computeScroll, and only in pager mode.
     */
    public void setPageScrollStateChangeEnd(boolean pageScrollStateChangeEnd) {
        mIsPageScrollStateChangeEnd = pageScrollStateChangeEnd;
    }

    public void setNestedListener(NestedListener listener) {
    }

    /**
     * Recomputes only the top limit from the pull-down cap, falling back to the screen height. The
     * new flag is used before it is stored, and an unchanged value returns early.
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnabled) {
        if (topOverScrollEnabled == mTopOverScrollEnabled) {
            return;
        }
        if (mUserMaxPullDownDistance > 0) {
            mTopOverScrollLimit = mUserMaxPullDownDistance;
            if (!topOverScrollEnabled) {
                mTopOverScrollLimit = 0;
            }
        } else {
            mTopOverScrollLimit = topOverScrollEnabled ? SpringEffectHelper.getScreenHeight(getContext()) : 0;
        }
        mTopOverScrollEnabled = topOverScrollEnabled;
    }

    /**
     * Same rule as the top edge, using the pull-up cap for the bottom limit.
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnabled) {
        if (bottomOverScrollEnabled == mBottomOverScrollEnabled) {
            return;
        }
        if (mUserMaxPullUpDistance > 0) {
            mBottomOverScrollLimit = mUserMaxPullUpDistance;
            if (!bottomOverScrollEnabled) {
                mBottomOverScrollLimit = 0;
            }
        } else {
            mBottomOverScrollLimit = bottomOverScrollEnabled ? SpringEffectHelper.getScreenHeight(getContext()) : 0;
        }
        mBottomOverScrollEnabled = bottomOverScrollEnabled;
    }

    /**
     * Same rule, using the pull-right cap and the screen width for the left limit.
     */
    public void setLeftOverScrollEnable(boolean leftOverScrollEnabled) {
        if (leftOverScrollEnabled == mLeftOverScrollEnabled) {
            return;
        }
        if (mUserMaxPullRightDistance > 0) {
            mLeftOverScrollLimit = mUserMaxPullRightDistance;
            if (!leftOverScrollEnabled) {
                mLeftOverScrollLimit = 0;
            }
        } else {
            mLeftOverScrollLimit = leftOverScrollEnabled ? SpringEffectHelper.getScreenWidth(getContext()) : 0;
        }
        mLeftOverScrollEnabled = leftOverScrollEnabled;
    }

    /**
     * Same rule, using the pull-left cap and the screen width for the right limit.
     */
    public void setRightOverScrollEnable(boolean rightOverScrollEnabled) {
        if (rightOverScrollEnabled == mRightOverScrollEnabled) {
            return;
        }
        if (mUserMaxPullLeftDistance > 0) {
            mRightOverScrollLimit = mUserMaxPullLeftDistance;
            if (!rightOverScrollEnabled) {
                mRightOverScrollLimit = 0;
            }
        } else {
            mRightOverScrollLimit = rightOverScrollEnabled ? SpringEffectHelper.getScreenWidth(getContext()) : 0;
        }
        mRightOverScrollEnabled = rightOverScrollEnabled;
    }

    /**
     * 设置用户自定义最大的可下拉的距离
     *
     * @param userMaxPullDownDistance 距离
     */
    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        // Recomputes all four limits; 0 or a negative value restores the screen-height fallback.
        mUserMaxPullDownDistance = userMaxPullDownDistance;
        updateOverScrollLimits();
    }

    /**
     * 获取用户自定义最大的可下拉的距离
     *
     * @return 距离
     */
    public int getUserMaxPullDownDistance() {
        return mUserMaxPullDownDistance;
    }

    /**
     * 设置用户自定义最大的可上拉的距离
     *
     * @param userMaxPullUpDistance 距离
     */
    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        mUserMaxPullUpDistance = userMaxPullUpDistance;
        updateOverScrollLimits();
    }

    /**
     * 获取用户自定义最大的可上拉的距离
     *
     * @return 距离
     */
    public int getUserMaxPullUpDistance() {
        return mUserMaxPullUpDistance;
    }

    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        // updateOverScrollLimits turns this cap into mRightOverScrollLimit.
        this.mUserMaxPullLeftDistance = userMaxPullLeftDistance;
        updateOverScrollLimits();
    }

    public int getUserMaxPullLeftDistance() {
        return this.mUserMaxPullLeftDistance;
    }

    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        // updateOverScrollLimits turns this cap into mLeftOverScrollLimit.
        this.mUserMaxPullRightDistance = userMaxPullRightDistance;
        updateOverScrollLimits();
    }

    public int getUserMaxPullRightDistance() {
        return this.mUserMaxPullRightDistance;
    }


    public int getChildLeftPadding() {
        return mChildLeftPadding;
    }

    public int getChildRightPadding() {
        return mChildRightPadding;
    }

    public int getChildTopPadding() {
        return mChildTopPadding;
    }

    public int getChildBottomPadding() {
        return mChildBottomPadding;
    }

    /**
     * Writes mMoveConsumable, which dispatchTouchEvent checks before swallowing cross-axis moves
     * during a spring; mConsumeMoveEvent is driven only by the move counter.
     */
    public void setConsumeMoveEvent(boolean consumeMoveEvent) {
        SybeNixLog.verbose(TAG, "setConsumeMoveEvent: " + consumeMoveEvent);
        mMoveConsumable = consumeMoveEvent;
    }

    /**
     * The field is parsed once per instance from the string the system-property lookup returns,
     * defaulting to "1.0". A non-numeric string makes Float.parseFloat throw during construction.
     */
    public float getEdgeReboundVelocityFactor() {
        return mEdgeReboundVelocityFactor;
    }

    /**
     * Null until onFinishInflate has run.
     */
    public ReboundOverScroller getOverScroller() {
        return mOverScroller;
    }

    public float getSpringFriction() {
        return mSpringFriction;
    }

    public float getSpringTension() {
        return mSpringTension;
    }

}
