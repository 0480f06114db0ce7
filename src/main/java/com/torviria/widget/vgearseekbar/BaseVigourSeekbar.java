/*
 * Provides an abstract seek bar base that adds snapping to tick values, a floating bubble showing
 * the current value, a thumb strengthen animation, key and accessibility handling, and an optional
 * progress mapping mode. Touch events go through onTouchEvent, which chooses between dragging,
 * tapping and abandoning the gesture, hands positions to the subclass through trackTouchEvent, and
 * calls triggerToast to show or move the bubble and restart its delayed dismissal on
 * mDelayHandler. When mCalculateMode is 2, public setters reverse-map incoming values to internal
 * progress, while getters and listeners map internal progress back, so getMappingProgress and
 * getReverseMappingProgress must stay inverses. Progress changes made through setProgressInternal
 * reposition the stretched thumb, invalidate, and notify both listener kinds.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.CanvasDrawUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.SystemColorUtils;
import androidx.core.view.ViewCompat;
import app.wallpaper.WallpaperDisplayHelper;
import app.reflect.FoldWallpaperUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * <p>
 * BaseVigourSeekbar 带拉伸和气泡功能的seekbar基类，不直接实例化
 */
public abstract class BaseVigourSeekbar extends AbstractVSeekbar {
    private static final String TAG = "vseekbar_6.0.0.12BaseVigourSeekbar";
    protected int mStickProgressGap;//控制吸格灵敏度的，值越大（正）越容易吸附到刻度上
    protected ValueAnimator translateAnimator;

    /** 吸格刻度 */
    protected int[] mTickProgress;
    protected boolean isHover = false;
    /**是否允许吸格*/
    protected boolean allowStickTo = false;
    /**是否正在执行吸格动画，如果正在执行动画，则忽略新的吸格事件*/
    protected boolean isStickAnimRunning = false;
    /** 按键变换的步长 */
    protected int mKeyProgressIncrement = 1;
    /** touch down 值 */
    protected float mTouchDownY;
    /**
     * Distance in pixels a move must exceed from the down point before the gesture is either
     * abandoned (vertical) or turned into a drag (horizontal).
     */
    protected int mScaledTouchSlop;
    /**
     * True once a horizontal move has passed the slop; onTouchEvent also sets it briefly on a tap
     * so trackTouchEvent handles the up event as a move.
     */
    protected boolean mIsDragging;
    /**
     * Previous move x, compared with mMovingX in getTickProgress to tell the drag direction;
     * -10000 is the same no-value sentinel that onTouchEvent writes into mMovingX.
     */
    protected float mLastMovingX = -10000;
    /**是否开启点击动画[vigour]**/
    protected boolean clickAnimEnable = true;
    /**表示吸格刻度是否需要刷新**/
    protected boolean mRefreshTick = false;
    protected PathInterpolator mTranslateInterpolator;
    /**是否支持震动[vigour]*/
    protected boolean enableVibrator = true;
    /**是否需要支持吸格[oscar/vigour]*/
    protected boolean enableStick = true;
    /**是否需要支持系统适老化设置,默认打开[oscar/vigour]*/
    protected boolean mFollowSystemTalkback = true;
    /**最小滑动值**/
    protected int minSlidingValue = 0;
    /**
     * When true, triggerToast keeps the bubble progress and drag x at or above minSlidingValue,
     * and setMin copies each new min into minSlidingValue.
     */
    protected boolean mNeedSetMinSlidingValue = false;
    /** 是否通知进度调用方变换此进度 **/
    protected boolean mProgressChangeImmediately = false;
    /**
     * When set, getToastTextString asks it for the bubble text instead of formatting the number
     * itself.
     */
    protected TickTextProvider onCommonToastListener;
    @Deprecated
    protected ToastEventListener mToastListener;
    @Deprecated
    protected ToastMarker onToastListener;
    /** 重置页面重新进行onAttach时，是否在onAttach内刷新色值 **/
    protected boolean mAllowRefreshColorWhenAttach = false;
    /** 气泡消失延迟时间 */
    protected long mToastDelayTime = 700;
    /**
     * Hides the bubble after mToastDelayTime; show and triggerToast remove and repost
     * mDelayedToast, so the delay restarts with every bubble update.
     */
    protected Handler mDelayHandler = new Handler();
    protected ToastDismissRunnable mDelayedToast = new ToastDismissRunnable(this);
    /**
     * Keeps dismissToastViewAnim from starting a second dismiss animation; show clears it when it
     * starts a new show animation.
     */
    protected boolean dismissAnimating = false;
    protected int translate_anim_time;
    protected int oldOrientation;
    protected boolean mIsTouchAbandoned = false;//是否放弃由控件响应touch
    protected float mTouchProgressOffset;
    protected float mTouchThumbOffset = 0;//按下时，thumb 中心与touch 点的偏移距离
    /**
     * Fetched by setTickProgress the first time a non-empty tick array arrives; vibrate does
     * nothing while it is null.
     */
    protected Vibrator mVibrator;
    long accessibilityUpdateTime = 2000;//无障碍服务更新时间间隔
    long lastSendEventTime = 0;//无障碍服务上次发生事件时间
    /**是否滑动中**/
    protected boolean isTouchMoving = false;


    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * 按吸格刻度绘制刻度
     *
     * @param canvas
     */
    public final void drawTickMarks(Canvas canvas) {
        // Nothing is drawn without tick values or a tick drawable.
        if (mTickProgress == null || mTickMark == null) {
            return;
        }
        // Clears the flag set by setTickProgress; drawing reads mTickProgress directly on every
        // pass.
        if (mRefreshTick) {
            mRefreshTick = false;
        }
        CanvasDrawUtils.prepareCanvas(canvas);
        int numTicks = mTickProgress.length;
        if (numTicks > 0) {
            final int w = mTickMark.getIntrinsicWidth();
            final int h = mTickMark.getIntrinsicHeight();
            // A negative intrinsic size falls back to a half extent of 1, giving a 2 by 2 pixel
            // mark.
            final int halfW = w >= 0 ? w / 2 : 1;
            final int halfH = h >= 0 ? h / 2 : 1;
            // Bounds are centred on the origin, so each draw puts the mark's centre at the current
            // canvas translation.
            mTickMark.setBounds(-halfW, -halfH, halfW, halfH);
            final int clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            // Pixels per progress unit: a 300 px client width with min 0 and max 100 gives 3 px
            // per unit.
            final float spacing = (float) clientWidth / (getMax() - getMinCompat());
            // The translations below add up as the loop walks the ticks; saving here lets
            // restoreToCount undo all of them afterwards.
            final int saveCount = canvas.save();
            // Vertical translation is half the height left after top and bottom padding.
            int offset = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
            // Mirrored layout starts at the right edge, half a mark inside, and walks leftwards so
            // the first tick lands on the right.
            if (isLayoutRtl() && mMirrorForRtl) {
                canvas.translate(getPaddingLeft() + clientWidth - halfW, offset);
                // Moves to the first tick: ticks {20, 50, 100} with min 0 and 3 px per unit shift
                // 60 px from the start edge.
                canvas.translate(-spacing * (mTickProgress[0] - getMinCompat()), 0);
                for (int i = 0; i < numTicks; i++) {
                    // If the last tick equals max it would overhang the far end by a mark width,
                    // so it is shifted back by w to stay inside the track.
                    if (i == numTicks - 1) {
                        if (mTickProgress[i] == getMax()) {
                            canvas.translate(w, 0);
                        }
                        mTickMark.draw(canvas);
                    } else {
                        mTickMark.draw(canvas);
                        // Steps to the next tick by the progress gap: from 20 to 50 at 3 px per
                        // unit is 90 px.
                        canvas.translate(-spacing * (mTickProgress[i + 1] - mTickProgress[i]), 0);
                    }
                }
            } else {
                // Left-to-right starts half a mark in from the left padding, so a tick at min sits
                // fully inside the track.
                canvas.translate(getPaddingLeft() + halfW, offset);
                canvas.translate(spacing * (mTickProgress[0] - getMinCompat()), 0);
                for (int i = 0; i < numTicks; i++) {
                    if (i == numTicks - 1) {
                        if (mTickProgress[i] == getMax()) {
                            canvas.translate(-w, 0);
                        }
                        // With SeekBarDrawables.vigourSupported set, each tick is drawn by
                        // drawTintTickMark with its index; otherwise the shared drawable is drawn
                        // unchanged.
                        if (SeekBarDrawables.vigourSupported) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                    } else {
                        if (SeekBarDrawables.vigourSupported) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                        canvas.translate(spacing * (mTickProgress[i + 1] - mTickProgress[i]), 0);
                    }
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setToastColor(int color) {
        // The colour is stored and marked as set before deciding whether to apply it, so it is
        // kept even when the bubble colour is left alone now.
        int globalColor = 0;
        boolean isGlobalMode = false;
        isSetToastColor = true;
        this.mToastBgColor = color;
        // System colour state is read only when vigourSupported is false; otherwise isGlobalMode
        // stays false and changeToastColor always runs.
        if (!SeekBarDrawables.vigourSupported) {
            isGlobalMode = SystemColorUtils.isSystemColorMode();
            SystemColorUtils.updateSystemColor();
            globalColor = SystemColorUtils.systemColor;
        }
        // Skips only when following the system colour, the system is in colour mode, and a colour
        // other than -1 was read.
        if (isFollowSystemColor && isGlobalMode && globalColor != -1) {//跟随系统全局色时不修改
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public void enableToast(boolean isEnabled) {
        this.isToastEnabled = isEnabled;
    }

    /**
     * 设置进度条当前进度对应的气泡展示文字
     *
     * @param percent 传入的滑杆当前进度
     * @return 返回string 用于toast展示文字
     */
    public String getToastTextString(int percent) {
        //传入进度与展示进度相差setMinValue
        percent -= setMinValue;
        // A text provider decides the text when present; in mapping mode it receives the mapped
        // value rather than the shifted internal one.
        if (this.onCommonToastListener != null) {
            //计算外部textprovider接口参数
            int progressMax = mCalculateMode == 2 ? getMappingProgress(percent) : percent;
            return this.onCommonToastListener.getText(progressMax);
        }
        String str = percent + "";
        if (mCalculateMode == 2) {
            // Without a provider, mapping mode scales the value proportionally: percent 50, max
            // 100, real min 20 gives (int)(0.5 * 80) = 40.
            int tempProgress = (int) ((float) percent / getMax() * (getMax() - getRealMin()));
            str = tempProgress + "";
        }
        return str;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        CanvasDrawUtils.prepareCanvas(canvas);
        // The parent draws only in the old style; ticks, then drawCircleRect, then the thumb are
        // always drawn after it, so the thumb paints over the others.
        if (isUseOldDrawStyle()) {
            super.onDraw(canvas);
        }
        drawTickMarks(canvas);
        drawCircleRect(canvas);
        drawThumb(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disabled bars go straight to the parent handler.
        if (isEnabled()) {
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                // Left and minus negate the step and fall through to share the right and plus
                // code.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    // Right-to-left layout flips the direction, so DPAD_LEFT raises progress
                    // there.
                    int realIncrement = isLayoutRtl() ? -increment : increment;
                    // Applies the step with fromUser and animate true, which notifies listeners;
                    // setProgressInternal returns true, so onKeyChange runs and the key is
                    // consumed.
                    if (setProgressInternal(getProgressInternal() + realIncrement, true, true)) {
                        onKeyChange();
                        return true;
                    }
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getCurrentDrawableCompat();
        // Without stretch animation or start/end views, horizontal padding is reset:
        // DEFAULT_PADDING_START_END on both sides when progress is centred on the thumb, zero
        // otherwise.
        if (!isAllowStretchAnimator() && !isHadStartView && !isHadEndView) {
            if (isProgressInThumbCenter) {
                //设置thumb 居中,背景拉伸时，左右padding 相等
                setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
            } else {
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
            }
        } else {
            // Otherwise the stretch paddings apply, swapped in right-to-left layout so the start
            // padding lands on the right.
            int startPadding = stretchPaddingStart;
            int endPadding = stretchPaddingEnd;
            if (isLayoutRtl()) {
                startPadding = stretchPaddingEnd;
                endPadding = stretchPaddingStart;
            }
            setPadding(startPadding, getPaddingTop(), endPadding, getPaddingBottom());
        }
        Drawable thumb = mThumb;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        //thumb高度不小于MIN_THUMB_HEIGHT加上间距
        if (thumbHeight < MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx) {
            thumbHeight = MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx;
        }
        int dw = 0;
        int dh = 0;
        if (d != null) {
            // Width is the drawable's intrinsic width clamped to the min and max width; height is
            // clamped the same way but never below the thumb height. With no drawable both stay 0
            // and only padding counts.
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        // resolveSizeAndState reconciles the wanted size with the parent's measure specs.
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }


    @Override
    public synchronized void setProgress(int progress) {
        // In mapping mode the caller gives a public value, which is reverse-mapped to internal
        // progress before it is stored.
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }


    @Override
    public void enableVibrator(boolean isEnabled) {
        this.enableVibrator = isEnabled;
    }

    public void enableClickAnim(boolean enable) {
        LogUtils2.log(TAG + " enableClickAnim enable:" + enable);
        this.clickAnimEnable = enable;
    }

    public void enableStrengthRound(boolean enable) {
        LogUtils2.log(TAG + " enableStrengthRound enable:" + enable);
        this.strengthRoundEnable = enable;
    }

    public void enableStick(boolean enableStick) {
        this.enableStick = enableStick;
    }

    @Override
    public void setEnableStick(boolean enableStick) {
    }

    public int getMappingProgress(float vigourProgress) {
        int max = getMax();
        int realMin = getRealMin();
        // Linear map from internal [minCompat, max] to [realMin, max], rounded: minCompat 0,
        // realMin 20, max 100 and internal 50 give round(20 + 80 * 0.5) = 60.
        int realProgress = Math.round(realMin + (max - realMin) * ((vigourProgress - getMinCompat()) / (float) (max - getMinCompat())));
        return realProgress;
    }

    public int getReverseMappingProgress(float fakeProgress) {
        int max = getMax();
        int realMin = getRealMin();
        int minCompat = getMinCompat();
        // Inverse of getMappingProgress: with the same numbers 60 gives round(100 * 40 / 80) = 50.
        // Both steps round, so a round trip can drift by one: internal 2 maps to 22, which maps
        // back to round(2.5) = 3.
        int realProgress = Math.round(minCompat + (max - minCompat) * ((fakeProgress - realMin) / (float) (max - realMin)));
        return realProgress;
    }

    /**
     * 获取seekbar的进度
     * @return 如果设置了映射模式则返回映射过的值
     */
    @Override
    public synchronized int getProgress() {
        // Mapping mode returns the public value; otherwise internal progress comes back unchanged.
        if (mCalculateMode == 2) {
            return getMappingProgress(getProgressInternal());
        }
        return getProgressInternal();
    }


    /**
     * Returns progress snapped to a nearby tick and sets allowStickTo when it snaps; isAction true
     * means the finger lifted, which widens the capture range and ignores direction.
     */
    public float getTickProgress(float progress, boolean isAction) {
        // Reset first so callers read allowStickTo as the result of this call only.
        allowStickTo = false;
        if (mTickProgress != null && enableStick) {
            int clientWidth = getWidth() - getPaddingEnd() - getPaddingStart();
            if (clientWidth > 0) {
                int interval = isAction ? 10 : 2; // 抬手时吸附范围更大
                float pixelValue = com.bumptech.glide.e_2.systemDpToPx(interval);
                // Turns pixelValue, the capture distance derived from interval, into progress
                // units: 30 px with range 100 over a 300 px client width gives round(30 * 100 /
                // 300) = 10.
                mStickProgressGap = Math.round((pixelValue * (getMax() - getMinCompat())) / clientWidth);
            } else {
                // Before layout, with zero width, the gap falls back to 1% of the range.
                mStickProgressGap = Math.round((getMax() - getMinCompat()) / 100f);
            }
            // Keeps the gap at least 1 so the comparisons below can still match a tick on small
            // ranges.
            if (mStickProgressGap < 1) {
                mStickProgressGap = 1;
            }
            // 手指抬起时直接取临近值
            if (isAction) {
                // The loop goes on after a match and compares later ticks with the snapped value,
                // so a later tick close enough to it can replace it.
                for (int mTickProgres : mTickProgress) {
                    if (progress - mTickProgres < mStickProgressGap && mTickProgres - progress < mStickProgressGap) {
                        allowStickTo = true;
                        progress = mTickProgres;
                    }
                }
            } else {
                //判断滑动方向
                boolean turnLeft = mMovingX < mLastMovingX;
                mLastMovingX = mMovingX;
                for (int mTickProgres : mTickProgress) {
                    //根据方向判断吸附
                    if (progress - mTickProgres < mStickProgressGap
                            && mTickProgres - progress < mStickProgressGap) {
                        // During a move a tick only captures progress approaching it: in
                        // left-to-right, moving left snaps only from above the tick and moving
                        // right only from below; mirrored RTL swaps the sides. Ticks {50}, gap 3,
                        // moving right: 48 snaps to 50, 52 stays.
                        if (isLayoutRtl() && mMirrorForRtl) {
                            if (turnLeft) {
                                if (progress < mTickProgres) {
                                    allowStickTo = true;
                                }
                            } else if (progress > mTickProgres) {
                                allowStickTo = true;
                            }
                        } else if (turnLeft) {
                            if (progress > mTickProgres) {
                                allowStickTo = true;
                            }
                        } else if (progress < mTickProgres) {
                            allowStickTo = true;
                        }
                        // allowStickTo is not reset inside the loop, so after one snap any later
                        // tick in range snaps regardless of direction.
                        if (allowStickTo) {
                            progress = mTickProgres;
                        }
                    }
                }
            }
        }
        return progress;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-touchable bars decline the whole gesture.
        if (!isEnabled() || !mTouchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://用户触碰
                // A down outside the bar returns false, so this view gets no more events of this
                // gesture.
                if (isDownInSeekbar(event)) {
                    stretchDownTime = System.currentTimeMillis();
                    mIsTouching = true;
                    isFirstTouch = true;
                    // Stops parents from intercepting; the move branch gives this back only when
                    // the gesture turns vertical before dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    initSeekbarBound();
                    mTouchDownX = event.getX();
                    mTouchDownY = event.getY();
                    int clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (isLayoutRtl() && mMirrorForRtl) {
                        // A touch within mCurrentThumbHeight of the thumb starts the strengthen
                        // animation and bubble at once, while other touches wait for a drag;
                        // mirrored RTL measures the thumb from the right padding.
                        if (Math.abs(mTouchDownX - getPaddingRight() - clientWidth + currentThumbPosition) <= mCurrentThumbHeight) {
                            startStrengthenAnim();
                            triggerToast(-1, -1);
                        }
                    } else {
                        if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                            startStrengthenAnim();
                            triggerToast(-1, -1);
                        }
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE://滑动中
                getParent().requestDisallowInterceptTouchEvent(true);
                // Already dragging: x is recorded for direction and clamping, then the subclass
                // moves progress, the bubble follows and stretching is tracked.
                if (mIsDragging) {
                    mMovingX = event.getX();
                    trackTouchEvent(event, false);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                } else {
                    final float x = event.getX();
                    float y = event.getY();
                    // Before a drag, a vertical move past slop, or above the view top, abandons
                    // the gesture unless the strengthen animation already started, handing events
                    // back to the parent.
                    if ((Math.abs(y - mTouchDownY) > mScaledTouchSlop || y < 0) && !startStrengthenAnim) {
                        //竖直方向上滑动时设置放弃touch
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    }
                    if (!mIsTouchAbandoned) {
                        // A horizontal move past slop turns the touch into a drag: animation,
                        // bubble, pressed state, onStartTrackingTouch, then a first
                        // trackTouchEvent.
                        if (Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                            //第一次按下还没执行拉伸动画的情况下, 依靠滑动距离超过最小滑动距离来执行拉伸
                            if (!startStrengthenAnim) {
                                startStrengthenAnim();
                            }
                            triggerToast(-1, -1);
                            setPressed(true);
                            if (mThumb != null) {
                                invalidate(mThumb.getBounds());
                            }
                            mIsDragging = true;
                            onStartTrackingTouch();
                            trackTouchEvent(event, false);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            // Called while isTouchMoving is still false, so an announcement may be
                            // posted at drag start; later calls during the drag only record the
                            // time.
                            setAccessibilityUpdateTime(true);
                            isTouchMoving = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP://滑动结束
                // Clearing isTouchMoving before the call lets the final value be announced.
                if (isTouchMoving) {
                    isTouchMoving = false;
                    //结束追踪
                    setAccessibilityUpdateTime(true);
                }
                // Resets the sentinel so the next gesture starts with no direction or clamp
                // position.
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // An abandoned gesture only clears the flag; no progress update, animation or
                // bubble change follows.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {//没有拖动的情况下
                    // A tap: mIsDragging is set just around trackTouchEvent so the up is handled
                    // like a move; fallBack is true when the strengthen animation never started,
                    // as for a tap away from the thumb.
                    mIsDragging = true;
                    boolean fallBack = !startStrengthenAnim;
                    trackTouchEvent(event, fallBack);
                    mIsDragging = false;
                    if (startStrengthenAnim) {
                        //已经执行过strength的情况需要转换状态
                        onStopTrackingTouch();
                    }
                }
                // The flag is captured before startStretchShrinkAnim runs, and the bubble is
                // dismissed only if the strengthen animation had started.
                boolean alreadyDown = this.startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (alreadyDown) {
                    //已经加大了才消失气泡
                    dismissToast();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel mirrors the up path but does not track the final position, so progress
                // stays where the last move left it.
                isTouchMoving = false;
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                }
                boolean alreadyDownUp = this.startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if (alreadyDownUp) {
                    //已经加大了才消失气泡
                    dismissToast();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }


    public void onProgressChanged(int progress, int oldProgress, boolean fromUser, boolean forceNotify) {
        // Listeners hear only real changes unless forceNotify is set; in mapping mode they get the
        // public value. Values arrive already shifted by setMinValue, as
        // setProgressInternalThroughMode passes them.
        if (progress != oldProgress || forceNotify) {
            if (mCalculateMode == 2) {
                progress = getMappingProgress(progress);
            }
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressUpdate(progress, fromUser);
            }
            if (mVigourSeekBarChangeListener != null) {
                vigourSeekbarProgressChange(progress, fromUser);
            }
        }
    }


    @Override
    public void setEnableHighlightProgress(boolean enableHighlightProgress) {
    }

    @Override
    public void setTickMarkColor(int color) {
    }

    @Override
    public void setCurrentTickLevel(int currentTickLevel) {
    }

    @Override
    public int getCurrentTickLevel() {
        return 0;
    }

    @Override
    public void setShowTickMark(boolean show) {
    }

    @Override
    public void setTickCount(int tickCount) {
    }

    @Override
    public void setTickProgress(int[] tickProgress) {
        // Tick values are dropped when vigourSupported is set unless isOverSeas6 holds.
        if (SeekBarDrawables.vigourSupported && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setTickProgress isOverSeas and not is OverSeas6 return");
            return;
        }
        // Mapping mode stores ticks as internal progress so drawTickMarks and getTickProgress
        // compare them directly with internal values; public 60 becomes 50 with real min 20, min
        // 0, max 100.
        if (mCalculateMode == 2) {
            //映射模式下刻度转换为内部进度
            if (tickProgress != null && tickProgress.length > 0) {
                mTickProgress = new int[tickProgress.length];
                for (int i = 0; i < tickProgress.length; i++) {
                    mTickProgress[i] = getReverseMappingProgress(tickProgress[i]);
                }
            } else {
                mTickProgress = tickProgress;
            }
        } else {
            // Outside mapping mode the caller's array itself is kept, so later writes to it show
            // up in drawing and snapping.
            mTickProgress = tickProgress;
        }
        mRefreshTick = true;
        // The vibrator is looked up once, only when real ticks exist.
        if (tickProgress != null && tickProgress.length > 0 && mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    @Override
    public void setCalculateMode(int mode) {
        LogUtils2.log(TAG + " setCalculateMode mode:" + mode);
        this.mCalculateMode = mode;
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        LogUtils2.logWithTag(TAG, " setFollowSystemTalkback:" + followSystemTalkback);
        this.mFollowSystemTalkback = followSystemTalkback;
    }

    @Override
    public synchronized void setMin(int min) {
        // Only mode 0 passes the min to the parent; mMin is recorded in every mode.
        if (mCalculateMode == 0) {
            super.setMin(min);
        }
        if (SeekBarDrawables.vigourSupported) {
            //按键步长不超过总范围的1/20
            int range = getMax() - getMinCompat();
            // The zero check avoids dividing by zero; range 100 with increment 1 exceeds 20 steps,
            // so a step of round(100 / 20) = 5 is requested through setKeyProgressIncrement.
            if (mKeyProgressIncrement == 0 || range / mKeyProgressIncrement > 20) {
                setKeyProgressIncrement(Math.max(1, Math.round(range / 20.0F)));
            }
        }
        this.mMin = min;
        if (mNeedSetMinSlidingValue) {
            minSlidingValue = min;
        }
    }

    @Override
    public void setMinSlidingValue(int minValue) {
        LogUtils2.log(TAG + " setMinSlidingValue value:" + minValue);
        this.minSlidingValue = minValue;
    }

    /**
     * 是否支持最小滑动值功能
     *
     * @param need true-支持最小滑动值 false-不支持最小滑动
     */
    @Override
    public void setNeedMinSlidingValue(boolean need) {
        LogUtils2.log(TAG + " setNeedMinSlidingValue needMinSlidingValue:" + need);
        mNeedSetMinSlidingValue = need;
    }

    @Override
    public void setProgressChangeImmediately(boolean changeImmediately) {
    }

    @Override
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
    }

    @Override
    public void setKeyProgressIncrement(int increment) {

    }

    @Override
    public int getKeyProgressIncrement() {
        return 0;
    }

    @Override
    public int getTickCount() {

        return 0;
    }

    @Override
    public void setTickContentDes(List list) {

    }

    /**
     * Stores through the parent's two-argument setProgress, so this class's mapping override is
     * bypassed; the thumb is repositioned but no listener is notified.
     */
    public boolean setProgressInternal(int progress, boolean animate) {
        synchronized (this) {
            super.setProgress(progress, animate);
        }
        // Integer.MIN_VALUE is passed as the top position in the setters here, whereas
        // updateThumbAndTrackPos passes a computed top.
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public boolean setProgressInternalThroughMode(int progress, boolean fromUser, boolean animate, boolean forceNotify) {
        // Shifts the value by setMinValue and calls this class's setProgress, so mapping mode
        // reverse-maps it; listeners then get the shifted-back values via onProgressChanged.
        int oldProgress = getProgressInternal();
        int newProgress = progress + setMinValue;
        setProgress(newProgress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        onProgressChanged(getProgressInternal() - setMinValue, oldProgress - setMinValue, fromUser, forceNotify);
        return true;
    }

    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean forceNotify) {
        // Read before storing so the change test below compares against the previous value.
        int oldProgress = getProgressInternal();
        synchronized (this) {
            // The parent stores raw internal progress with no mapping.
            super.setProgress(progress, animate);
        }
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (progress != oldProgress || forceNotify) {
            if (mCalculateMode == 2) {
                progress = getMappingProgress(progress);
            }
            if (mOnSeekBarChangeListener != null) {
                // The seek bar listener gets the value less setMinValue, while
                // vigourSeekbarProgressChange gets it unshifted.
                mOnSeekBarChangeListener.onProgressUpdate(progress - setMinValue, fromUser);
            }
            if (mVigourSeekBarChangeListener != null) {
                vigourSeekbarProgressChange(progress, fromUser);
            }
            LogUtils2.log(TAG + " setProgressInternal mOnSeekBarChangeListener.onProgressChanged fromUser:" + fromUser);
            // Announces the new value for user changes when accessibility touch exploration is
            // active.
            setAccessibilityUpdateTime(fromUser);
        }
        return true;
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return setProgressInternal(progress, fromUser, animate, false);
    }

    /**
     * 滑动条滑动的时候需要触发动画和气泡执行等
     */
    public abstract void trackTouchEvent(MotionEvent event, boolean fallBack);


    /**
     * 传递恰当处理后的进度
     *
     * @param strengthProgress 进度
     * @param fromUser         是否由用户触发
     */
    public abstract void vigourSeekbarProgressChange(int strengthProgress, boolean fromUser);

    /**
     * seek bar 开始拖动
     */
    public abstract void onStartTrackingTouch();

    /**
     * seek bar 结束拖动
     */
    public abstract void onStopTrackingTouch();


    /***********************toast区域******************************/
    @Deprecated
    @Override
    public void setToastListener(ToastEventListener listener) {
        if (SeekBarDrawables.vigourSupported && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        this.setToastMinWidth();
    }


    @Override
    public void setToastListener(ToastMarker listener) {
        if (SeekBarDrawables.vigourSupported && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        this.setToastMinWidth();
    }

    @Override
    public void setToastListener(TickTextProvider listener) {
        if (SeekBarDrawables.vigourSupported && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        // Recomputes the bubble minimum width because the provider may produce wider text for max.
        this.onCommonToastListener = listener;
        this.setToastMinWidth();
    }


    @Override
    public void setToastTextColor(int color) {
        //设置文字颜色
        if (mToastTextView != null) {
            mToastTextView.setTextColor(color);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    /**
     * 气泡展示入口：更新气泡内容和位置，并重新计时延迟消失
     *
     * @param position           气泡对应的x轴偏移
     * @param value              当前进度
     * @param needSpecialShowPro 需要特殊显示的进度，小于0时显示value
     */
    public void show(int position, int value, int needSpecialShowPro) {
        if (mToastView == null) {
            return;
        }

        // A non-negative needSpecialShowPro replaces value as the shown text.
        setToastContent((needSpecialShowPro >= 0) ? needSpecialShowPro : value);
        int[] loc = new int[2];
        transToastLocation(loc, position);

        // isToastValid was just set by setToastContent; false means no text view exists, so any
        // open bubble is closed instead.
        if (isToastValid) {
            if (isAttachedToWindow()) {
                // Only a hidden bubble is started: a root-view bubble runs an animation whose
                // listener gets toastLoc, otherwise a ToastTask with mode 0 is posted.
                if (!isShow()) {
                    if (isToastRootView()) {
                        int[] toastLoc = getToastLoc(loc);
                        if (isToastEnabled && (mToastView != null) && isToastRootView()) {
                            dismissAnimating = false;
                            Animation tAnim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_toast_dismiss);
                            tAnim.setAnimationListener(new ToastAnimationListener(this, toastLoc, 0));
                            mToastView.startAnimation(tAnim);
                        }
                    } else {
                        post(new ToastTask(this, loc, 0));
                    }
                }
            }
            // 移除延时回调
            mDelayHandler.removeCallbacks(mDelayedToast);
            // 重新抛出延时消失的回调
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            dismissSpecialCase();
        }
    }

    public void setToastContent(int moveX) {
        // Valid only when a text view exists to receive the text.
        isToastValid = false;
        if (mToastTextView != null) {
            mToastTextView.setText(getToastTextString(moveX));
            isToastValid = true;
        }
    }



    /**
     * seekbar的toast气泡消失
     * view 正在销毁时，隐藏消失的情况特例
     */
    public void dismissSpecialCase() {
        // Unlike dismissToast, this skips the region check and leaves the pending delayed
        // dismissal in place.
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null) {
                if (mToastWindow.isShowing()) {
                    mToastWindow.dismiss();
                }
            }
        }
    }

    public void setToastMinWidth() {
        if (mToastTextView != null) {
            // Width is the larger of a fixed minimum and the measured text for max plus padding on
            // both sides, so the text of the largest value fits.
            int toastMinWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.torviria_seekbar_toast_min_width_rom14_0);
            // 根据最大进度的文字内容加上左右padding计算宽度
            int toastRealWidth = WallpaperDisplayHelper.getDimensionPixelSizeSafe(mContext, R.dimen.torviria_seekbar_toast_padding_rom14_0) * 2
                    + (int) mToastTextView.getPaint().measureText(getToastTextString(getMax()));
            int minWidth = Math.max(toastMinWidth, toastRealWidth);
            if (mToastTextView.getMinimumWidth() != minWidth) {
                mToastTextView.setMinimumWidth(minWidth);
            }
        }
    }
    /***********************toast区域end******************************/

    /**
     * 根据当前宽度更新背景和thumb的位置
     */
    @Override
    public void updateThumbAndTrackPos(int w, int h) {
        if (mThumb != null) {
            changeThumbRes();
            Drawable bg = getCurrentDrawableCompat();
            final Drawable thumb = mThumb;
            // Uses the animated thumb height once set, else the intrinsic height.
            int thumbHeight = mCurrentThumbHeight == 0 ? thumb.getIntrinsicHeight() : mCurrentThumbHeight;
            int trackTop = (getHeight() - currentHeight) / 2;
            int progressTop = (getHeight() - thumbHeight) / 2;
            if (bg != null) {
                final int trackLeft = 0;
                final int trackRight = w - getPaddingRight() - getPaddingLeft();
                // The track spans the client width, extended right by getStretchWidth and left by
                // currentStartStretchDistance, with the right end pulled in by that start
                // distance: client 300, stretch 10, start 4 gives -4 to 302, and the secondary
                // layer -4 to 310.
                int r = trackRight + getStretchWidth();
                int l = trackLeft - currentStartStretchDistance;
                int trackRight1 = r - currentStartStretchDistance;
                if (SeekBarDrawables.vigourSupported) {
                    if (bg instanceof LayerDrawable) {
                        LayerDrawable layerDrawable = (LayerDrawable) bg;

                        // Uses layer 2, or the last layer if there are fewer; a single-layer
                        // drawable skips this step.
                        int layerIndex = Math.min(layerDrawable.getNumberOfLayers() - 1, 2);
                        if (layerIndex > 0) {
                            Drawable secondaryDrawable = layerDrawable.getDrawable(layerIndex);
                            if (secondaryDrawable != null) {
                                secondaryDrawable.setBounds(l, trackTop, r, trackTop + currentHeight);
                            }
                            layerDrawable.setDrawable(layerIndex, secondaryDrawable);
                        }
                    }
                    // Records the track top for later drawing in the vigour style.
                    mCircleRectTop = trackTop;
                }
                bg.setBounds(l, trackTop, trackRight1, trackTop + currentHeight);
            }
            if (thumb != null) {
                setStretchThumbPos(w, thumb, getScale(), progressTop);
            }
        }
    }


    /**
     * 设置无障碍播报的更新间隔，默认值 2000ms
     *
     * @param duration
     */
    public void setAccessibilityUpdateTime(long duration) {
        accessibilityUpdateTime = duration;
        setAccessibilityDelegate();
    }

    /**
     * 设置无障碍回调
     */
    public void setAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new SeekBarAccessibilityHelper(this, 0));
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Lets the thumb drawable schedule and invalidate on this view as well as drawables the
        // parent tracks.
        return who == mThumb || super.verifyDrawable(who);
    }

    public void drawTintTickMark(int index, Canvas canvas) {

    }

    public void vibrate() {
        if (!enableVibrator) {
            return;
        }
        // Vibrates only when getLraSupport returns "1", a vibrator exists, and system haptic
        // feedback is not off; a missing setting counts as on.
        boolean vibratePermission = "1".equals(SeekBarDrawables.getLraSupport());
        if (mVibrator != null && vibratePermission) {
            int value = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            if (value != 0) {
                // vibratorPro is looked up by reflection on the runtime vibrator class; any
                // failure, such as a missing method, is logged and ignored.
                Class<? extends Vibrator> aClass1 = mVibrator.getClass();
                try {
                    Method vibrationPro = aClass1.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                    if (vibrationPro != null) {
                        vibrationPro.invoke(mVibrator, 113, -1, -1);
                    }
                } catch (Exception e1) {
                    LogUtils2.logError(e1.getMessage());
                }
            }
        }
    }

    public void setAccessibilityUpdateTime(boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // During a drag only the time is noted, so speech is not posted for every move.
        if (isTouchMoving) {
            lastSendEventTime = System.currentTimeMillis();
            return;
        }
        // Announces only with touch exploration on and this view holding accessibility focus.
        if (mAccessibilityManager != null
                && mAccessibilityManager.isEnabled()
                && mAccessibilityManager.isTouchExplorationEnabled()
                && isAccessibilityFocused()) {
            String contentDes = getToastTextString(getProgressInternal());
            // Falls back to the numeric progress when the bubble text is blank.
            if (FoldWallpaperUtils.isBlankOrNull(contentDes)) {
                postAnnounceForAccessibility(getProgress() + "");
            } else {
                postAnnounceForAccessibility(contentDes);
            }
        }
    }

    @Override
    public void setAnimDistance(int pixelDis) {
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        // Same mapping rule as the one-argument setProgress, passing the animate flag through.
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    public void dismissToastViewAnim() {
        // Skips when the bubble is disabled, not a root view, not visible, or already fading out.
        if (!isToastEnabled
                || !isToastRootView()
                || mToastView.getVisibility() != View.VISIBLE
                || dismissAnimating) return;
        dismissAnimating = true;
        Animation tAnim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_toast_delay_dismiss);
        tAnim.setAnimationListener(new ToastDismissAnimationListener(this, 0));
        mToastView.startAnimation(tAnim);
    }

    @Override
    public void dismissToast() {
        if (SeekBarDrawables.vigourSupported && !isOverSeas6()) {
            LogUtils2.logWithTag(TAG, " dismissToast isOverSeas but is not isOverSeas6 return ");
            return;
        }
        // Cancels the pending delayed dismissal before hiding now.
        if (mDelayHandler != null && mDelayedToast != null) {
            mDelayHandler.removeCallbacks(mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null) {
                if (mToastWindow.isShowing()) {
                    mToastWindow.dismiss();
                }
            }
        }
    }

    /**
     * @param currentProgress 气泡要显示的进度，小于0时显示positionX对应的进度
     * @param positionX 进度值，小于0时取当前进度
     */
    public void triggerToast(int currentProgress, int positionX) {
        // Nothing happens when the bubble is disabled, or when vigourSupported is set without
        // isOverSeas6.
        if (!isToastEnabled || (SeekBarDrawables.vigourSupported && !isOverSeas6())) {
            LogUtils2.logWithTag(TAG, " triggerToast is not ToastEnabled or is not isOverSeas6");
            return;
        }
        int progressX = positionX;

        // A negative positionX means the bubble follows the current internal progress.
        if (progressX < 0) {
            progressX = getProgressInternal();
        }
        //是否支持最小滑动值功能
        if (mNeedSetMinSlidingValue) {
            if (progressX < minSlidingValue) {
                progressX = minSlidingValue;
            }
        }
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        int max = getMax() - getMinCompat();
        // Fraction along the track: progress 30, min 0, max 100 and 300 px available give scale
        // 0.3 and sp = 90 px.
        float scale = (float) (progressX - getMinCompat()) / max;
        //最小滑动值对应的x坐标
        float n = (float) (minSlidingValue - getMinCompat()) / max;
        float offsetPositionX = n * available + getPaddingLeft();
        // While dragging, mMovingX is clamped between the left edge, or the min sliding x, and the
        // right padding edge, then written back for later moves.
        if (mIsDragging) {
            float mOffsetMovingX = mMovingX;
            //滑动范围极值检测
            if (mOffsetMovingX != -10000) {
                if (mNeedSetMinSlidingValue) {
                    if (mOffsetMovingX <= offsetPositionX) {
                        mOffsetMovingX = offsetPositionX;
                    } else if (mOffsetMovingX <= getPaddingLeft()) {
                        mOffsetMovingX = getPaddingLeft();
                    }
                } else {
                    if (mOffsetMovingX <= getPaddingLeft()) {
                        mOffsetMovingX = getPaddingLeft();
                    }
                }
                if (mOffsetMovingX >= width - getPaddingRight()) {
                    mOffsetMovingX = width - getPaddingRight();
                }
                this.mMovingX = mOffsetMovingX;
            }
        }

        int sp = (int) (scale * available);
        // A hidden bubble is shown through show, which sets text and position and restarts the
        // timer.
        if (!isShow()) {
            //show里面初始化了坐标和显示文字
            show(sp, progressX, currentProgress);
            return;
        }
        setToastContent((currentProgress < 0) ? progressX : currentProgress);
        int[] loc = new int[2];
        transToastLocation(loc, sp);
        if (isToastValid) {
            if (!isShow()) {
                return;
            }
            // Root-view bubbles are moved directly; otherwise a ToastTask with mode 1 is posted.
            if (isToastRootView()) {
                resetToastParam(getToastLoc(loc));
            } else {
                post(new ToastTask(this, loc, 1));
            }

            // 移除延时回调
            mDelayHandler.removeCallbacks(mDelayedToast);
            // 重新抛出延时消失的回调
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            dismissSpecialCase();
        }
    }

    public void startStickAnimation(float progress) {
        // Further calls return at once until isStickAnimRunning is cleared.
        if (isStickAnimRunning) return;
        isStickAnimRunning = true;
        float oldProgress = getProgressInternal();
        // Animates internal progress from the current value to the tick over 150 ms; both
        // listeners are given the target.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(oldProgress, progress);
        progressAnimator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
        progressAnimator.setDuration(150);
        progressAnimator.addUpdateListener(new ProgressAnimatorUpdateListener(this, progress, 0));
        progressAnimator.addListener(new ProgressAnimatorListener(this, progress, 0));
        // The bubble shows the target value placed at the old progress before the animation
        // starts.
        triggerToast(Math.round(progress), Math.round(oldProgress));
        progressAnimator.start();
    }

    /***********************拉伸区域******************************/
    public void startStrengthenAnim() {
        // Skipped when vigourSupported is set without isOverSeas6, when progress is not centred on
        // the thumb, when the thumb comes from the user, or outside vigour style.
        if ((SeekBarDrawables.vigourSupported && !isOverSeas6())
                || !isProgressInThumbCenter
                || isThumbFromUser
                || !vigourStyle) {
            return;
        }
        // Set even with a global theme, where no animation runs, so onTouchEvent still treats the
        // strengthen step as done.
        startStrengthenAnim = true;
        if (!isUsingGlobalTheme) {
            strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
            strengthenThumbAnimator.setDuration(strengthen_anim_time);
            // Old listeners are removed before start so repeated presses do not stack callbacks;
            // the height listener is added right after start.
            strengthenThumbAnimator.removeAllListeners();
            strengthenThumbAnimator.removeAllUpdateListeners();
            strengthenThumbAnimator.start();
            strengthenThumbAnimator.addUpdateListener(new ThumbHeightUpdateListener(this, 0));
        }
    }
    /***********************拉伸区域end****************************/


    @Override
    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColorWhenAttach) {
    }

}
