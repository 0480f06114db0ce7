package com.vivo.livewallpaper.box.personalization.colorpicker;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.torviria.widget.vgearseekbar.TickSeekbarStub;
import com.torviria.widget.vgearseekbar.OnGearSeekBarChangeListener;
import com.torviria.widget.vgearseekbar.VigourSeekBarImpl;
import com.torviria.widget.vgearseekbar.CustomLogicListener;

import java.util.List;

/**
 * 底色带跣的选色条
 */
public class ColorPickerSeekBar extends TickSeekbarStub {

    /*色带*/
    private int[] colors = {0xFF000000, 0xFFBE1416}; //黑--红
    private GradientDrawable mBackgroundDrawable; //色带背景
    private Context mContext;

    /*每次绘制的需要使用的变量*/
    private ArgbEvaluator mColorEvaluator; //value 0~1多样式渐变取值器
    private float mThumbOffset; //滑杆弹跳的X轴偏移量
    private int mContentWidth; //水平方向上的有效长度

    private CustomThumbDrawable mThumbDrawable;
    private int mCurColorValue;
    private int mCurProgress = 0;

    public ColorPickerSeekBar(Context context) {
        this(context,null);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, 0);
        mContext = context;
        init();
    }

    /*按下切换color值并反映到画布*/
    private void doProgressChanged(int progress) {
        //透明值域内处理progress比例
        float progressCode = (float) progress/getMax();

        //1 根据比例获取滑杆色 progress区间为min~max color区间为0~1
        getColorByProgress(progressCode);

        //2 更改滑杆色
        mThumbDrawable.setInnerCircleColor(mCurColorValue);

        //3 计算滑杆新位置
        float startX = getPaddingLeft() ;
        // The thumb x is the left padding plus a share of the content width, floored at 0. With
        // padding 10, width 200 and progress 50 of max 100, that is 10 + 0.5 * 200 = 110.
        mThumbOffset = Math.max((startX+progressCode*mContentWidth),0);

        if (mProgressChangeCallback != null) {
            mProgressChangeCallback.onProgressChanged(progress);
        }
    }

    /*初始化滑块*/
    private void init() {
        // The thumb must exist before the listener is attached, because every progress change
        // recolours and moves it.
        mThumbDrawable = new CustomThumbDrawable(mContext);//自定义滑块

        /*用于value为0~1浮点值的多样式渐变取值器*/
        mColorEvaluator = new ArgbEvaluator();
        initBackground();
        setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    /*更新色带*/
    private void initBackground() {
        // The drawable is built once. Colours and the progress drawable are re-applied on every
        // call so that setColors takes effect.
        if (null == mBackgroundDrawable) {
            mBackgroundDrawable = new GradientDrawable(); //系统提供底层类
            mBackgroundDrawable.setShape(GradientDrawable.RECTANGLE); //矩形
            mBackgroundDrawable.setDither(true); //抖动
            mBackgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); //线性渐变
            mBackgroundDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);  //水平方向 定义渐变
            mBackgroundDrawable.setCornerRadius(77f); //定义角度
        }
        // The gradient needs at least two entries, and getColorByProgress reads colors[1] for any
        // value strictly between 0 and 1.
        mBackgroundDrawable.setColors(colors);
        setProgressDrawable(mBackgroundDrawable);  //覆盖原样式
    }



    //设置滑动效果相关方法-------------------------------------------------
    /**
     * 移动滑块
     * @param value 数值
     */
    public void doProgressChangedOnce(int value) {
        // Stores the value so that later size, configuration or colour changes re-apply the same
        // position.
        mCurProgress = value;
        doProgressChanged(value);
        invalidate();
    }

    /**
     * 底色色带切换
     * @param colors
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        // The thumb colour is recomputed from the new array before the band is repainted, so both
        // reflect the same colours.
        doProgressChangedOnce(mCurProgress );
        initBackground();
    }

    public void setCurProgress(int curProgress) {
        // Only stores the value, with no recolour or redraw. It shows at the next size change,
        // configuration change or colour change.
        this.mCurProgress = curProgress;
    }

    private OnProgressChangeCallBack mProgressChangeCallback;
    public void setCallback(OnProgressChangeCallBack callback) {
        mProgressChangeCallback = callback;
    }

    /**
     * 获取当前颜色 滑杆比例0~1 colors支持多色渐变
     * @param input
     */
    public void getColorByProgress(float input) { //定义changeColor公共方法
        // The exact ends return the first and last entries directly. Values in between are
        // interpolated between entries 0 and 1 only.
        if (input == 0f) {
            //防止最左0位取第一位（多样色 底色第一位）
            mCurColorValue = colors[0];
        } else if (input == 1f) {
            //最右1位取最后一位
            mCurColorValue = colors[colors.length - 1];
        } else {
            //其余情况启用渐变取值器
            mCurColorValue = (int) mColorEvaluator.evaluate(input, colors[0], colors[1]);
        }
    }

    /*设置当前进度并刷新滑块*/
    public void setCurrentProgress(int currentProgress) {
        // The thumb is updated first, then the base bar's own progress is set.
        doProgressChangedOnce(currentProgress);
        super.setProgress(currentProgress);
    }

    /*尺寸变化时调用 获取view的宽高*/
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds and content width are only recomputed when the size actually changes. An
        // identical size keeps the earlier values.
        if (w == oldw && h == oldh) return; //如果数值无变动 直接中断向下传递

        //滑动区域为 控件宽度内除去padding外的区域
        float radius = mThumbDrawable.getRadius();

        //设置滑块可绘制范围
        mThumbDrawable.setBounds(0, (h / 2) - (int) radius, (int) (radius * 2),
                (h / 2) + (int) radius);

        //水平方向上的有效长度
        mContentWidth = w - ((int) radius * 2) - getPaddingLeft() - getPaddingRight();
        // Content width excludes the thumb diameter and both paddings. Width 300, radius 20 and
        // padding 16 on each side give 300 - 40 - 32 = 228. The radius is truncated before
        // doubling, so 10.6 counts as 20.
        float startX = getPaddingLeft();
        //计算滑杆新位置
        mThumbOffset = Math.max((startX + mCurProgress / (float) getMax() * mContentWidth),0);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //取消原thumb的绘制
        getThumb().setAlpha(0);
        // The thumb bounds start at x 0. The translation places it at mThumbOffset, and restore
        // keeps that shift from reaching later drawing.
        canvas.save();
        canvas.translate(mThumbOffset, 0);

        //绘制自己的滑块
        mThumbDrawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored progress so the thumb colour and position match the new
        // configuration.
        doProgressChangedOnce(mCurProgress);
    }

    /*拖动时绘制滑动块代码*/
    private final OnGearSeekBarChangeListener mOnSeekBarChangeListener = (new OnGearSeekBarChangeListener() {
        public void onStartTrackingTouch(VigourSeekBarImpl seekBar) {
        }

        public void onProgressChanged(VigourSeekBarImpl seekBar, int progress, boolean fromUser) {
            // Keeps mCurProgress in step with drags, so later re-applies use the value the user
            // left.
            mCurProgress = progress;
            doProgressChanged(progress);
        }

        public void onStopTrackingTouch(VigourSeekBarImpl seekBar) {
        }
    });

    /**
     * This and the overrides below do nothing or return 0, so tick, stick, key-increment,
     * highlight and animation features of the base bar stay inactive here.
     */
    @Override
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
        //   Custom logic listener is not supported
    }

    public void enableTrackAndThumbAnim(boolean enable) {
        //   Track and thumb animation is not supported
    }


    public void setTickMarkColor(int tickMarkMiddleColor, int tickMarkOtherColor) {
        /*  Custom tick mark color is not supported */
    }

    @Override
    public void changeTickMarkColor(int index, int color) {
        /*  Custom tick mark color is not supported */
    }

    @Override
    public void setTickMarkColor(int tickMarkMiddleColor) {
        /*  Custom tick mark color is not supported */
    }

    @Override
    public void setKeyProgressIncrement(int increment) {
        /*  Custom key progress increment is not supported */
    }

    @Override
    public int getKeyProgressIncrement() {
        /*  Custom key progress increment is not supported */
        return 0;
    }

    @Override
    public int getCurrentTickLevel() {
        /*  Tick levels are not supported */
        return 0;
    }

    @Override
    public int getTickCount() {
        /*  Tick levels are not supported */
        return 0;
    }

    @Override
    public void setTickCount(int tickCount) {
        /*  Tick levels are not supported */
    }

    @Override
    public void setTickContentDes(List contentDesList) {
        /*  Tick levels are not supported */
    }

    @Override
    public void setShowTickMark(boolean isShowTickMark) {
        /*  Tick marks are not shown */
    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {
        /*  Highlight progress is not supported */
    }

    public void setCurrentTickLevel(int tickLevel, boolean needAnim) {
        /*  Tick levels are not supported */
    }

    @Override
    public void setCurrentTickLevel(int tickLevel) {
        /*  Tick levels are not supported */
    }

    @Override
    public void setEnableStick(boolean enable) {
        /*  Stick is not supported */
    }

    @Override
    public void setAnimDistance(int distance) {
        /*  Anim distance is not supported */
    }

    /**
     * Always reports a non-continuous bar.
     */
    public boolean isContinuous() {
        return false;
    }

}
