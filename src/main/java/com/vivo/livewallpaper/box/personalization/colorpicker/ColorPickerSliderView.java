/*
 * A horizontal slider that picks the lightness of a stored hue and saturation, with progress
 * running from 0 to 1. The track is painted with a linear gradient, either three stops at
 * lightness 0, 0.5 and 1, or a custom color list. A white ring marks the progress. Touch,
 * accessibility scroll actions and the setters all change mProgress. The listener then gets the
 * color built from mH, mS and mProgress, together with the isSliding flag. Any code that changes
 * hue or saturation through initColors must call updateGradient afterwards. Before layout that
 * call does nothing, and onSizeChanged repeats it once the view has a width.
 */
package com.vivo.livewallpaper.box.personalization.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.R;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

public class ColorPickerSliderView extends View {

    private static final String TAG = "ColorPickerSliderView";
    /*颜色选择监听接口*/
    public interface OnColorSelectedListener {
        /**
         * progress is the 0 to 1 lightness. fromUser receives isSliding at the moment of the call,
         * so it is true during a drag or an accessibility step and false for release and setter
         * callbacks.
         */
        void onColorSelected(int color, float progress, boolean fromUser);  //颜色值、progress值和是否滑动中
    }

    private OnColorSelectedListener mColorSelectedListener;

    /*这里对应的是渐变所使用的画笔*/
    private Paint mGradientPaint;
    /**
     * initColors and refreshEndpoints overwrite these three gradient stops with colors built from
     * the current hue at lightness 0, 1 and 0.5.
     */
    private int mColorLeft = 0x00000000;
    private int mColorRight = 0x00000001;
    private int mColorMiddle = 0xFF804900;
    /**
     * Saturation is combined with mH and the progress to build every reported color. It defaults
     * to 1.
     */
    private float mS = 1f;
    private LinearGradient mColorGradient;

    /*滑动块圆圈自定义设置*/
    private Paint mThumbRingPaint;            // 小圆环画笔
    /**
     * onDraw resets this on every frame to half of the height minus 10dp, so the constructor value
     * lasts only until the first draw.
     */
    private float mThumbRadius;               // 滑动块半径
    private float mThumbCenterX;              // 滑动块圆心X坐标
    private static final float ACCESSIBILITY_PROGRESS_STEP = 0.05f;

    //滑动控制
    private float mProgress = 0.5f;           // 当前进度(0-1)
    /**
     * Hue, stored by initColors and refreshEndpoints and read by calculateCurrentColor.
     */
    private float mH; //色相
    /**
     * 标记是否已触发初始的颜色回调
     */
    private boolean mHasTriggeredInitCallback = true;
    /**
     * Each ACTION_MOVE sets this flag, so the following onDraw fires one callback after painting
     * the new position. Release clears it.
     */
    private boolean mUserTriggered = false;
    /**
     * Passed to the listener as fromUser. It is true from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL, and briefly during an accessibility step.
     */
    private boolean isSliding = false;
    private boolean mAllowRtl = true;//是否支持RTL布局
    /**
     * When non-null and non-empty, this list replaces the three lightness stops on the track.
     */
    private int[] mCustomGradientColors; // 自定义渐变色配置

    //成员方法
    public ColorPickerSliderView(Context context) {
        this(context, null);
    }

    public ColorPickerSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        //设置默认滑块半径
        mThumbRadius = dpToPx(10);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setFocusable(true);
        setClickable(true);
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Presents the view as a seek bar with no click action, so services offer only the
                // scroll actions added below. The state reads as a whole percent, e.g. progress
                // 0.57 is announced as 57%.
                info.setClickable(false);
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK);
                info.setClassName("android.widget.SeekBar");

                // Support D-Pad control value
                info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                info.setStateDescription((int) (mProgress * 100) + "%");
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Scroll forward and backward each move the progress by one step. Every other
                // action falls through to the default handling.
                if (action == AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId() || action == AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId()) {
                    adjustProgressByAccessibility(action == AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    private void adjustProgressByAccessibility(boolean increase) {
        // Steps by 0.05 and clamps the result, e.g. 0.98 forward gives 1.0 and 0.02 backward gives
        // 0.0.
        float delta = increase ? ACCESSIBILITY_PROGRESS_STEP : -ACCESSIBILITY_PROGRESS_STEP;
        float target = Math.max(0f, Math.min(1f, mProgress + delta));
        e_2.logInfo(TAG, "adjustProgressByAccessibility: increase=" + increase + " target=" + target);
        //临时设置为true 设置setProgress
        isSliding = true;
        setProgressInternal(target, true);
        isSliding = false;
        triggerColorCallback();
    }

    /**
     * dp转px
     */
    private float dpToPx(int dp) {
        return f_2.dpToPx(this.getContext(), dp);
    }

    /**
     * 初始化绘图画笔
     */
    private void initPaints() {
        //实例化进度条背景色
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);

        // 小圆环画笔
        mThumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbRingPaint.setColor(Color.WHITE);
        mThumbRingPaint.setStyle(Paint.Style.STROKE);
        // A stroke is drawn centered on the circle, so the ring reaches 3dp beyond mThumbRadius.
        // onDraw adds that 3dp plus a 2dp gap to its inset.
        mThumbRingPaint.setStrokeWidth((dpToPx(6)));
    }

    /**
     * Needs at least two entries, hue and saturation, and ignores any lightness. It builds the
     * three track stops but neither rebuilds the shader nor redraws, so callers follow it with
     * updateGradient.
     */
    public void initColors(float[] hsl) {
        mH = hsl[0];
        mS = hsl[1];
        mColorLeft = d_2.hslToColor(hsl[0], hsl[1], 0);
        mColorRight = d_2.hslToColor(hsl[0], hsl[1], 1);
        mColorMiddle = d_2.hslToColor(hsl[0], hsl[1], 0.5f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilding here applies any gradient change that was skipped while the width was still
        // zero.
        super.onSizeChanged(w, h, oldw, oldh);

        //更新渐变色
        updateGradient();
    }

    /*  计算当前颜色 */
    private int calculateCurrentColor() {
        a_2.appendFloatAndLogDebug(new StringBuilder("calculateCurrentColor:").append(mH).append(" ").append(mS).append(" "), mProgress,
                TAG);
        // Uses the stored hue and saturation with the progress as lightness. Progress 0 therefore
        // makes the same call that built mColorLeft, and progress 1 the same call that built
        // mColorRight.
        return d_2.hslToColor(mH, mS, mProgress);
    }

    /**
     * 更新渐变色
     */
    private void updateGradient() {
        // Before layout no shader can span the view; onSizeChanged calls this again once the width
        // is known.
        if (getWidth() == 0) return;

        boolean isRTL = mAllowRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        int[] colors;
        float[] positions;

        // Custom colors are spaced evenly, e.g. four colors get positions 0, 1/3, 2/3 and 1.
        if (mCustomGradientColors != null && mCustomGradientColors.length > 0) {
            if (isRTL) {
                colors = mCustomGradientColors; // 由起止坐标交换实现镜像
            } else {
                colors = mCustomGradientColors;
            }

            positions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                positions[i] = (float) i / (colors.length - 1);
            }
        } else {
            colors = new int[]{mColorLeft, mColorMiddle, mColorRight};
            positions = new float[]{0f, 0.5f, 1f};
        }
        float startX, endX;

        // In right-to-left layout the same color list runs from the right edge to the left, which
        // mirrors the gradient without reordering the array.
        if (isRTL) {
            startX = getWidth();
            endX = 0;
        } else {
            startX = 0;
            endX = getWidth();
        }

        mColorGradient = new LinearGradient(
                startX, 0,
                endX, 0,
                colors,
                positions,
                Shader.TileMode.CLAMP
        );

        // The paint keeps this shader until the next rebuild, so every later onDraw uses it.
        mGradientPaint.setShader(mColorGradient);
    }

    /**
     * Returns a new array in reverse order and leaves the input unchanged.
     */
    private int[] reverseArray(int[] mColors) {
        int len = mColors.length;
        int[] reverse = new int[len];
        for (int i = 0; i < len; i++) {
            reverse[i] = mColors[len - 1 - i];
        }
        return reverse;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // The thumb size follows the height. For example, a 40px tall view where 10dp is 10px
        // gives a radius of 15px.
        mThumbRadius = (height - dpToPx(10)) / 2f;
        // A corner radius of half the height makes the track pill-shaped.
        float progressBarCornerRadius = height / 2f;
        canvas.drawRoundRect(0f, 0f, (float) width, (float) height, progressBarCornerRadius, progressBarCornerRadius, mGradientPaint);

        // The inset keeps the whole ring inside the track: radius, plus half the 6dp stroke, plus
        // a 2dp gap. With radius 15px and 1dp equal to 1px, minX is 20px, and a 100px wide view
        // places the thumb between x 20 and x 80.
        float minX = mThumbRadius + dpToPx(3) + dpToPx(2);
        float maxX = width - minX;
        float effectiveWidth = width - 2f * minX;

        boolean isRTL = mAllowRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        // In right-to-left layout, progress 0.2 places the thumb at 0.8 of the track, matching the
        // mirrored gradient.
        float progress = isRTL ? 1f - mProgress : mProgress; // 反转进度
        //滑块的位置
        mThumbCenterX = progress * effectiveWidth + minX;
        mThumbCenterX = Math.max(minX, Math.min(mThumbCenterX, maxX));
        float mThumbCenterY = height / 2f;

        // 绘制小白圆环
        canvas.drawCircle(mThumbCenterX, mThumbCenterY, mThumbRadius, mThumbRingPaint);
        // The first draw after construction reports the starting color once. After that, a draw
        // fires the callback only if an ACTION_MOVE came before it, so a drag reports once per
        // repaint rather than once per event.
        if (mHasTriggeredInitCallback) {
            e_2.logInfo(TAG, "onDraw");
            mHasTriggeredInitCallback = false;
            triggerColorCallback();
        } else if (mUserTriggered){
            mUserTriggered = false;
            triggerColorCallback();
        }
    }

    private long mLastTime = 0;
    private final int mTimeSpaceMin = 500;
    private final int mTimeSpaceMax = 1000;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float minX = mThumbRadius + dpToPx(3);
        // Maps the finger between the two insets onto 0 to 1. For example, with width 300 and minX
        // 30, x 90 gives (90-30)/240 = 0.25, or 0.75 in right-to-left layout.
        float effectiveWidth = getWidth() - 2f * minX;
        boolean isRTL = mAllowRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts the drag and its timer, and stops parent views from intercepting so a
                // scrolling container does not take the gesture.
                mLastTime = System.currentTimeMillis();
                isSliding = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float x = event.getX();
                x = Math.max(minX, Math.min(x, getWidth() - minX));
                float newProgress = (x - minX) / effectiveWidth;
                newProgress = isRTL ? 1f - newProgress : newProgress;
                float temp_progress = Math.max(0f, Math.min(1f, newProgress)); // 确保进度在0-1之间

                long curTime = System.currentTimeMillis();
                e_2.logError(TAG, " progress= " + (int) (temp_progress * 100) + "%");
                setContentDescription((int) (temp_progress * 100) + "%");

                mUserTriggered = true;

                // Both branches store the new progress and redraw. They differ only in mLastTime:
                // when the gap is between 500 and 1000 ms it moves only if the whole percent
                // changed, and otherwise it moves on every event.
                if (curTime - mLastTime >= 500 && curTime - mLastTime <= 1000) {
                    if ((int) (mProgress * 100) != (int) (temp_progress * 100)) {
                        e_2.logError(TAG, " timeSpace= " + (curTime - mLastTime) + " progress = " + (int) (temp_progress * 100) + "%");
                        mLastTime = curTime;
                    }
                    mProgress = temp_progress;
                    invalidate();
                    return true;
                }
                mProgress = temp_progress;
                invalidate();
                mLastTime = curTime;
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release clears the move flag so the next draw stays silent, then reports the
                // final color with fromUser false.
                mUserTriggered = false;
                isSliding = false;
                setContentDescription((int) (mProgress * 100) + "%,,,," + getContext().getString(R.string.color_slider_description) + ",,,," + getContext().getString(R.string.color_slider_hint));
                getParent().requestDisallowInterceptTouchEvent(false);
                triggerColorCallback();
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 触发颜色选择回调
    private void triggerColorCallback() {
        // Without a listener nothing is computed; with one, the color comes from the current hue,
        // saturation and progress.
        if (mColorSelectedListener != null) {
            int color = calculateCurrentColor();
            mColorSelectedListener.onColorSelected(color, mProgress, isSliding);
        }
    }

    // 设置颜色选择监听器
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mColorSelectedListener = listener;
    }

    // 获取颜色选择监听器
    public OnColorSelectedListener getColorSelectedListener() {
        return mColorSelectedListener;
    }

    // 获取当前进度 获取的是当前进度对应的的0~1的浮点数
    public float getCurrentProgress() {
        return mProgress;
    }

    // 获取当前颜色 获取的是当前进度对应的的颜色
    public int getCurrentSelectedColor() {
        return calculateCurrentColor();
    }

    // 更新两端及中间颜色
    public void refreshEndpoints(float h, float s) {
        //更新hs
        mH = h;
        mS = s;

        // Hue and saturation take effect at once for the reported color. The track is rebuilt only
        // when no custom gradient is set, and no callback fires.
        mColorLeft = d_2.hslToColor(h, s, 0f);
        mColorMiddle = d_2.hslToColor(mH, mS, 0.5f);
        mColorRight = d_2.hslToColor(mH, mS, 1f);

        //如果没有自定义颜色的话就用默认的
        if (mCustomGradientColors == null) {
            updateGradient();
            invalidate(); //只有在没有自定义颜色的时候才会需要更新
        }
    }

    // 设置进度，可选是否触发回调
    private void setProgressInternal(float progress, boolean triggerCallback) {
        // Clamps the value, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        e_2.logInfo(TAG, "setProgress: " + mProgress);
        setContentDescription((int) (mProgress * 100) + "%,,,," + this.getContext().getString(R.string.color_slider_description) + ",,,," + this.getContext().getString(R.string.color_slider_hint));
        if (triggerCallback) {
            triggerColorCallback(); // 触发回调
        }
    }

    public void setProgressSilently(float progress) {
        // Moves the thumb and updates the description without notifying the listener.
        setProgressInternal(progress, false);
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, true);
    }

    public void setProgress(int progress) {
        // Takes a percent, e.g. 75 becomes 0.75. Values outside 0 to 100 end up clamped.
        setProgress((float) progress / 100f);
    }

    // 仅设置进度颜色（不影响选择状态）
    public void setProgressColor(int color) {
        // The hue and saturation from the color set the track, and its lightness becomes the
        // progress. No callback fires.
        float[] hsl = d_2.colorToHsl(color);
        e_2.logInfo(TAG, "setProgressColor:" + hsl[0] + " " + hsl[1] + " " + hsl[2]);

        initColors(hsl);
        updateGradient();
        setProgressInternal(hsl[2], false);
        setContentDescription((int) (mProgress * 100) + "%,,,," + this.getContext().getString(R.string.color_slider_description) + ",,,," + this.getContext().getString(R.string.color_slider_hint));
        //这里不触发回调
    }

    public void setProgressHSl(float mH, float mS, float mL) {
        // Works like setProgressColor but takes the components directly. The parameters shadow the
        // fields, and initColors still assigns mH and mS.
        float[] hsl = new float[]{mH, mS, mL};

        e_2.logInfo(TAG, "setProgressColor:" + hsl[0] + " " + hsl[1] + " " + hsl[2]);

        initColors(hsl);
        updateGradient();
        setProgressInternal(hsl[2], false);
        setContentDescription((int) (mProgress * 100) + "%,,,," + this.getContext().getString(R.string.color_slider_description) + ",,,," + this.getContext().getString(R.string.color_slider_hint));

    }

    public int getMiddleColor() {
        // Returns the stop built at lightness 0.5 from the current hue and saturation.
        return mColorMiddle;
    }

    public void setMiddleColor(int mMiddleColor) {
        // Works like setProgressColor but notifies the listener with the resulting color.
        float[] hsl = d_2.colorToHsl(mMiddleColor);
        e_2.logInfo(TAG, "setMiddleColor:" + hsl[0] + " " + hsl[1] + " " + hsl[2]);

        initColors(hsl);
        updateGradient();
        setProgressInternal(hsl[2], true);
    }

    public boolean isSliding() {
        return isSliding;
    }

    public void setAllowRtl(boolean allowRtl) {
        // With RTL off, drawing and touch mapping stay left-to-right even in a right-to-left
        // layout.
        mAllowRtl = allowRtl;
        updateGradient();
        invalidate();
    }

    // 设置自定义渐变色
    public void setGradientColors(int[] colors) {
        // Keeps the given array itself. Null or an empty array switches back to the three
        // lightness stops. Progress and the reported color do not change.
        mCustomGradientColors = colors;
        updateGradient();
        invalidate();

    }

}
