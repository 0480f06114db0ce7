/*
 * A stepped seek bar that snaps progress to a fixed number of ticks. computeTickPositions fills
 * progressValues with one progress value per tick. setProgressInternal maps any progress to the
 * nearest tick, stores it in currentTick, sets the snapped progress, moves the thumb through
 * positionThumb and notifies the listener when the tick changes or callbacks are forced. onMeasure
 * and setTickCount set needsRecalculation, so the next drawTickMarks or setProgressInternal
 * rebuilds the table before reading it. onDraw draws the track only when progress is shown, then
 * the tick marks, then the thumb on top.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.view.ViewCompat;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.R;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class GearSeekBarBase extends AbstractTickSeekbar {
    public static final String TAG = "vseekbar_6.0.0.12_".concat(GearSeekBarBase.class.getSimpleName());
    public float unusedFloatValue;
    public int unusedIntValue;
    public float unusedFloatK;
    public boolean unusedFlagI;
    public boolean unusedFlagJ;
    /**
     * Progress value for each tick index, built by computeTickPositions; it stays null until the
     * first build with a positive tickCount.
     */
    public int[] progressValues;
    /**
     * Amount onKeyDown adds to progress per key press; it is negated for MINUS and DPAD_LEFT and
     * again in RTL layouts.
     */
    public int keyProgressIncrement;
    /**
     * Set by onMeasure and setTickCount and cleared by computeTickPositions; while set,
     * drawTickMarks and setProgressInternal rebuild progressValues before indexing it.
     */
    public boolean needsRecalculation;
    public Vibrator vibrator;
    public int tickMarkColor;
    public boolean showTickMarks;
    /**
     * Set by setCurrentTickLevel; the next drawTickMarks call re-applies
     * progressValues[currentTick] through setProgressInternal and then clears it.
     */
    public boolean progressNeedsUpdate;
    /**
     * Tinted copy of the tick mark built in setTickMarkColor; drawTickMarks draws it in place of
     * mTickMark at highlightTickIndex.
     */
    public Drawable highlightDrawable;
    public int highlightTickIndex;
    /**
     * vibrate() does nothing unless this is true.
     */
    public boolean vibrateEnabled;
    /** Set while a key press moves the progress, so the tick change is animated rather than jumped. */
    public boolean keyTriggered;

    /**
     * Draws the tick row, but first applies any pending snap. When progressNeedsUpdate or
     * needsRecalculation is set, it rebuilds progressValues if needed, clears keyTriggered so
     * setProgressInternal snaps exactly to a tick, and re-applies the progress of currentTick.
     * Tick marks are drawn only when showTickMarks is set, mTickMark exists and there are at least
     * three ticks, since two or fewer return early.
     */
    public final void drawTickMarks(Canvas canvas) {
        com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
        drawCircleRectOther(canvas);
        if (this.tickCount <= 0) {
            return;
        }
        if (this.progressNeedsUpdate || this.needsRecalculation) {
            if (this.progressValues == null || this.needsRecalculation) {
                computeTickPositions();
            }
            this.keyTriggered = false;
            // Math.min keeps the index inside the table when currentTick is larger than the last
            // tick index.
            setProgressInternal(this.progressValues[Math.min(this.currentTick, this.tickCount - 1)], false, false);
            this.progressNeedsUpdate = false;
        }
        if (this.showTickMarks && this.mTickMark != null) {
            com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
            int intervalCount = this.tickCount - 1;
            if (intervalCount <= 1) {
                return;
            }
            float width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int intrinsicWidth = this.mTickMark.getIntrinsicWidth();
            int intrinsicHeight = this.mTickMark.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has no fixed size, so the half size
            // falls back to 1.
            int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
            int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
            this.mTickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            // Spacing puts the first tick centre halfWidth in from the left padding and the last
            // halfWidth in from the right: width 300, intrinsic width 20 and 5 ticks give (300 -
            // 20) / 4 = 70, so centres at 10, 80, 150, 220, 290.
            float spacing = (width - intrinsicWidth) / intervalCount;
            int save = canvas.save();
            // The origin moves to the first tick centre at half the view height; the bounds were
            // set around (0, 0), so each draw is centred on the current origin.
            canvas.translate(getPaddingLeft() + halfWidth, getHeight() / 2.0f);
            int index = 0;
            while (index < this.tickCount) {
                // highlightTickIndex is compared with index + 1, so it counts ticks from 1. The value
                // -1 means no highlighted tick.
                if (this.highlightTickIndex != -1 && index + 1 == this.highlightTickIndex && this.highlightDrawable != null) {
                    this.highlightDrawable.setBounds(this.mTickMark.getBounds());
                    this.highlightDrawable.draw(canvas);
                    // The last tick gets no translate; restoreToCount below undoes the accumulated
                    // shifts.
                    if (index != this.tickCount - 1) {
                        canvas.translate(spacing, 0.0f);
                    }
                } else if (index == this.tickCount - 1) {
                    this.mTickMark.draw(canvas);
                } else {
                    this.mTickMark.draw(canvas);
                    canvas.translate(spacing, 0.0f);
                }
                index++;
            }
            canvas.restoreToCount(save);
        }
    }

    /**
     * Builds the progress drawable: loads the vector resource, calls updatePaintColor with the
     * background colour resource, fills the named vector path with color unless color is -1, and
     * wraps the result in a rounded bitmap whose corner radius is half the configured drawable
     * height.
     */
    public final RoundedBitmapDrawable createTintedDrawable(int color) {
        Drawable drawable = getResources().getDrawable(R.drawable.gear_seek_bar_base_create_tinted_drawable);
        updatePaintColor(-1, WallpaperDisplayHelper.getColorSafe(this.mContext, R.color.abstract_v_seekbar_bg_color));
        if (color != -1) {
            HashMap hashMap = new HashMap();
            hashMap.put("GEARSEEKBAR_PROGRESS_ROM13_5", Integer.valueOf(color));
            SeekBarDrawables.applyVectorFillColor(drawable, hashMap);
        }
        Context context = this.mContext;
        return SeekBarDrawables.createRoundedBitmapDrawable(getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height) / 2, context, drawable);
    }

    /**
     * Fills progressValues with one value per tick, each min + i * (range / (tickCount - 1)) using
     * integer division. For example, range 100 with 4 ticks gives 0, 33, 66, 99.
     */
    public final void computeTickPositions() {
        if (this.tickCount <= 0) {
            return;
        }
        int intervalCount = this.tickCount - 1;
        // The width-based values below are computed first and then replaced whenever they differ
        // from min + i * step, so the stored table always ends up equal to the even integer steps,
        // even before the view has a width.
        float width = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight()) / intervalCount;
        int width2 = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int max = getMax() - getMinCompat();
        this.progressValues = new int[this.tickCount];
        this.progressValues[0] = getMinCompat();
        // With a single tick intervalCount is 0, so step is 0 and the only entry is min.
        int step = intervalCount > 0 ? max / intervalCount : 0;
        for (int i = 0; i < this.tickCount; i++) {
            this.progressValues[i] = (int) ((((float) max) / width2) * (i * width));
            if (this.progressValues[i] != getMinCompat() + i * step) {
                this.progressValues[i] = getMinCompat() + i * step;
            }
        }
        this.needsRecalculation = false;
    }

    /**
     * Places the thumb at the given fraction of the width available inside the padding. When the current
     * thumb size is 0, the drawable's intrinsic size is used instead.
     */
    public final void positionThumb(float fraction, int width, int top) {
        int thumbBottom;
        int thumbTop;
        Drawable drawable = this.mThumb;
        if (drawable == null) {
            return;
        }
        int currentThumbWidth = this.mCurrentThumbWidth;
        int thumbWidth = currentThumbWidth;
        if (currentThumbWidth == 0) {
            thumbWidth = drawable.getIntrinsicWidth();
        }
        int currentThumbHeight = this.mCurrentThumbHeight;
        int thumbHeight = currentThumbHeight;
        if (currentThumbHeight == 0) {
            thumbHeight = this.mThumb.getIntrinsicHeight();
        }
        Drawable thumb = this.mThumb;
        int paddingStart = (width - getPaddingStart()) - getPaddingEnd();
        // Rounds to the nearest pixel: 200 px of usable width and fraction 0.333 give 66.6 + 0.5,
        // stored as 67.
        this.currentThumbPosition = (int) ((paddingStart * fraction) + 0.5f);
        // Integer.MIN_VALUE keeps the thumb's current top and bottom, so only the horizontal
        // position changes; setProgressInternal passes it for that reason.
        if (top == Integer.MIN_VALUE) {
            Rect bounds = thumb.getBounds();
            thumbTop = bounds.top;
            thumbBottom = bounds.bottom;
        } else {
            thumbBottom = top + thumbHeight;
            thumbTop = top;
        }
        int thumbPosition = this.currentThumbPosition;
        int thumbLeft = thumbPosition;
        if (isLayoutRtl()) {
            thumbLeft = thumbPosition;
            // With RTL mirroring the offset is taken from the right edge: 200 - 67 = 133.
            if (this.mMirrorForRtl) {
                thumbLeft = paddingStart - this.currentThumbPosition;
            }
        }
        int thumbRight = thumbLeft + thumbWidth;
        Drawable background = getBackground();
        if (background != null) {
            int paddingLeft = getPaddingLeft() - this.mThumbOffset;
            // Thumb bounds are relative to the padded area, so the hotspot is shifted by the left
            // padding minus mThumbOffset and by the top padding to land in view coordinates.
            background.setHotspotBounds(thumbLeft + paddingLeft, getPaddingTop() + thumbTop, paddingLeft + thumbRight, thumbBottom + getPaddingTop());
        }
        thumb.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        invalidate(thumb.getBounds());
        // Gesture exclusion rects are refreshed after every move so they follow the new thumb
        // bounds.
        updateGestureExclusionRects();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public final void enableVibrator(boolean z) {
        this.vibrateEnabled = false;
    }

    @Override
    public int getCurrentTickLevel() {
        return this.currentTick;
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
    public final boolean isInScrollingContainer() {
        ViewParent parent = getParent();
        while (true) {
            ViewParent viewParent = parent;
            if (viewParent == null || !(viewParent instanceof ViewGroup)) {
                return false;
            }
            if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = viewParent.getParent();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
        if (isShowProgress()) {
            super.onDraw(canvas);
        }
        drawTickMarks(canvas);
        drawThumb(canvas);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // KeyEvent MINUS and DPAD_LEFT step down. EQUALS,
        // PLUS and DPAD_RIGHT step up. Every other key goes to the superclass.
        int increment = this.keyProgressIncrement;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MINUS:
                increment = -increment;
                break;
            case KeyEvent.KEYCODE_EQUALS:
                break;
            case KeyEvent.KEYCODE_PLUS:
                break;
            default:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        increment = -increment;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        break;
                    default:
                        return super.onKeyDown(keyCode, keyEvent);
                }
        }
        // keyTriggered lets setProgressInternal keep the raw stepped progress instead of snapping
        // when SeekBarDrawables.vigourSupported is set.
        this.keyTriggered = true;
        // In RTL layouts the step is negated, so DPAD_LEFT raises progress there.
        if (isLayoutRtl()) {
            increment = -increment;
        }
        setProgressInternal(getProgress() + increment, true, true);
        onKeyChange();
        // Each handled key returns true, consuming the event.
        return true;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        int intrinsicHeight = this.mThumb == null ? 0 : this.mThumb.getIntrinsicHeight() + (int) (4 * this.mContext.getResources().getDisplayMetrics().density + 0.5f);
        int thumbHeight = intrinsicHeight;
        if (intrinsicHeight < MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx) {
            thumbHeight = MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx;
        }
        int height = 0;
        int width = 0;
        if (currentDrawableCompat != null) {
            width = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), currentDrawableCompat.getIntrinsicWidth()));
            height = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), currentDrawableCompat.getIntrinsicHeight())));
        }
        setMeasuredDimension(View.resolveSizeAndState(getPaddingLeft() + getPaddingRight() + width, widthMeasureSpec, 0), View.resolveSizeAndState(getPaddingTop() + getPaddingBottom() + height, heightMeasureSpec, 0));
        // A new measure forces progressValues to be rebuilt on the next draw or progress change.
        this.needsRecalculation = true;
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean z) {
    }

    @Override
    public void setAnimDistance(int i) {
    }

    @Override
    public void setCalculateMode(int i) {
    }

    @Override
    public void setCurrentTickLevel(int requestedLevel) {
        if (this.tickCount > 1) {
            int maxLevel = this.tickCount - 1;
            int level = requestedLevel;
            if (requestedLevel >= maxLevel) {
                level = maxLevel;
            } else if (requestedLevel < 0) {
                level = 0;
            }
            if (this.currentTick != level) {
                if (this.progressValues == null) {
                    computeTickPositions();
                }
                setProgress(this.progressValues[level], false);
                this.currentTick = level;
                this.progressNeedsUpdate = true;
                invalidate();
            }
            ProgressCallback progressCallback = this.mOnSeekBarChangeListener;
            if (progressCallback != null) {
                progressCallback.onProgressUpdate(getProgress(), false);
            }
        }
    }

    @Override
    public void setCustomLogicListener(CustomLogicListener customLogicListener) {
    }

    @Override
    public void setEnableHighlightProgress(boolean z) {
    }

    @Override
    public void setEnableStick(boolean z) {
    }

    @Override
    public void setFollowSystemTalkback(boolean z) {
    }

    @Override
    public void setKeyProgressIncrement(int i) {
    }

    @Override
    public void setMinSlidingValue(int i) {
    }

    @Override
    public void setNeedMinSlidingValue(boolean z) {
    }

    @Override
    public void setProgressChangeImmediately(boolean z) {
    }

    @Override
    public final void setProgressColor(int backgroundColor, int progressColor, int secondaryColor) {
        // -1 for backgroundColor leaves the current drawable; a new drawable needs its bounds set
        // and the thumb re-placed, which updateThumbAndTrackPos does.
        if (backgroundColor != -1) {
            setProgressDrawable(createTintedDrawable(backgroundColor));
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    @Override
    public final boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        boolean forceCallback = this.isForceSeekbarChangeCallback;
        int previousTick = this.currentTick;
        if (this.progressValues == null || this.needsRecalculation) {
            computeTickPositions();
        }
        float max = getMax() - getMinCompat();
        int level = this.tickCount - 1;
        int nearestLevel = (int) (((progress - getMinCompat()) / (max / level)) + 0.5f);
        if (nearestLevel < level) {
            level = nearestLevel;
            if (nearestLevel < 0) {
                level = 0;
            }
        }
        // The tick changes and vibrates here unless a key step runs on a vigourSupported device;
        // in that case currentTick keeps its old value.
        if (level != this.currentTick && (!this.keyTriggered || !SeekBarDrawables.vigourSupported)) {
            vibrate();
            this.currentTick = level;
        }
        int targetProgress = this.progressValues[level];
        // In that same key case the unsnapped progress is set, so key steps are not pulled to tick
        // values.
        if (this.keyTriggered && SeekBarDrawables.vigourSupported) {
            targetProgress = progress;
        }
        setProgress(targetProgress, animate);
        int width = getWidth();
        getThumb();
        positionThumb(getScale(), width, Integer.MIN_VALUE);
        invalidate();
        // The listener receives the requested progress, not the snapped value, and only when
        // currentTick changed or isForceSeekbarChangeCallback was set on entry.
        if (previousTick != this.currentTick || forceCallback) {
            ProgressCallback progressCallback = this.mOnSeekBarChangeListener;
            if (progressCallback != null) {
                progressCallback.onProgressUpdate(progress, fromUser);
                return true;
            }
            return true;
        }
        return true;
    }

    @Override
    public void setShowTickMark(boolean z) {
    }

    @Override
    public final void setThumbColor(int enableColor, int disableColor, int innerColor) {
        super.setThumbColor(enableColor, disableColor, innerColor);
        changeThumbColor(enableColor, innerColor);
    }

    @Override
    public void setTickCount(int count) {
        String message = " setTickCount:" + count;
        com.torviria.core.utils.LogUtils2.log(TAG, message);
        this.tickCount = count;
        this.needsRecalculation = true;
        computeTickPositions();
        ViewCompat.setAccessibilityDelegate(this, new SeekBarAccessibilityHelper(this, 1));
    }

    @Override
    public void setTickMarkColor(int color) {
        if (color != -1) {
            this.tickMarkColor = color;
            this.highlightTickIndex = -1;
            if (this.mTickMark != null) {
                Drawable mutate = this.mTickMark.getConstantState().newDrawable().mutate();
                this.highlightDrawable = com.torviria.core.utils.DrawableTintUtils.tintDrawable(mutate, ColorStateList.valueOf(this.tickMarkColor));
            }
            if (this.highlightTickIndex == -1 && this.tickMarkColor != -1) {
                this.mTickMark = this.highlightDrawable;
            }
        }
    }

    @Override
    public void setTickProgress(int[] iArr) {
    }

    @Override
    public void setToastColor(int i) {
    }

    @Override
    public void setToastListener(ToastEventListener toastEventListener) {
    }

    @Override
    public void setToastListener(TickTextProvider tickTextProvider) {
    }

    @Override
    public void setToastTextColor(int i) {
    }

    @Override
    public final void updateThumbAndTrackPos(int width, int viewHeight) {
        if (this.mThumb == null) {
            return;
        }
        int height = ((getHeight() - getPaddingTop()) - getPaddingBottom()) + 0;
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        Drawable drawable = this.mThumb;
        int min = Math.min(getMaxHeightCompat(), height);
        int thumbHeight = this.mCurrentThumbHeight;
        if (thumbHeight == 0) {
            thumbHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        }
        int thumbTop = 0;
        if (thumbHeight > min) {
            thumbTop = (height - thumbHeight) / 2;
            height = thumbTop + ((thumbHeight - min) / 2);
        } else {
            int trackTop = ((height - min) / 2) + 0;
            height = trackTop;
            thumbTop = trackTop + ((min - thumbHeight) / 2);
        }
        if (currentDrawableCompat != null) {
            currentDrawableCompat.setBounds(0, height, (width - getPaddingEnd()) - getPaddingStart(), height + min);
        }
        if (drawable != null) {
            positionThumb(getScale(), width, thumbTop);
        }
    }

    // Haptic tick through the vibrator's vibratorPro method, looked up by reflection.
    public final void vibrate() {
        Integer num = -1;
        if (this.vibrateEnabled) {
            boolean equals = "1".equals(SeekBarDrawables.getLraSupport());
            // Returns early unless getLraSupport reports "1", a vibrator is set and the system
            // haptic_feedback_enabled setting is not 0; a missing setting counts as enabled.
            if (this.vibrator == null || !equals || Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) == 0) {
                return;
            }
            Class<?> cls = this.vibrator.getClass();
            try {
                Method declaredMethod = cls.getDeclaredMethod("vibratorPro", Integer.TYPE, Long.TYPE, Integer.TYPE);
                if (declaredMethod != null) {
                    declaredMethod.invoke(this.vibrator, 113, num, num);
                }
            } catch (Exception e) {
                String str = "get vibrator method error";
                com.torviria.core.utils.LogUtils2.log(TAG, str);
            }
        }
    }

    @Override
    public void setToastListener(ToastMarker toastMarker) {
    }

    public GearSeekBarBase(Context context) {
        super(context);
    }
}
