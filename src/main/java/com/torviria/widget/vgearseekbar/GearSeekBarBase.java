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
    public int[] progressValues;
    public int keyProgressIncrement;
    public boolean needsRecalculation;
    public Vibrator vibrator;
    public int tickMarkColor;
    public boolean showTickMarks;
    public boolean progressNeedsUpdate;
    public Drawable highlightDrawable;
    public int highlightTickIndex;
    public boolean vibrateEnabled;
    /** Set while a key press moves the progress, so the tick change is animated rather than jumped. */
    public boolean keyTriggered;

    /**
     * Draws the tick marks, and first re-snaps progress to the current tick level when a measure
     * or a level change has flagged it.
     */
    public final void drawTickMarks(Canvas canvas) {
        com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
        drawCircleRectOther(canvas);
        if (this.tickCount <= 0) {
            return;
        }
        // A measure sets needsRecalculation because the width may have changed. Positions are
        // rebuilt, and progress is pushed back onto the current level's value.
        if (this.progressNeedsUpdate || this.needsRecalculation) {
            if (this.progressValues == null || this.needsRecalculation) {
                computeTickPositions();
            }
            // Cleared first because setProgressInternal keeps the raw value instead of snapping
            // when keyTriggered and vigourSupported are both set.
            this.keyTriggered = false;
            setProgressInternal(this.progressValues[Math.min(this.currentTick, this.tickCount - 1)], false, false);
            this.progressNeedsUpdate = false;
        }
        if (this.showTickMarks && this.mTickMark != null) {
            com.torviria.core.utils.CanvasDrawUtils.prepareCanvas(canvas);
            int i2 = this.tickCount - 1;
            // Marks are drawn only with three or more ticks. With two ticks, only the ends exist
            // and nothing is drawn.
            if (i2 <= 1) {
                return;
            }
            float width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int intrinsicWidth = this.mTickMark.getIntrinsicWidth();
            int intrinsicHeight = this.mTickMark.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has none, so a half-size of 1 is used.
            // The bounds are centred on the origin so each translate moves a mark's centre.
            int i3 = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
            int i4 = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
            this.mTickMark.setBounds(-i3, -i4, i3, i4);
            // Spacing between mark centres. For example, width 300, mark 10 and 5 ticks gives (300
            // - 10) / 4 = 72.5.
            float f = (width - intrinsicWidth) / i2;
            int save = canvas.save();
            // Starts at the first mark's centre, vertically centred in the view.
            canvas.translate(getPaddingLeft() + i3, getHeight() / 2.0f);
            int i5 = 0;
            while (i5 < this.tickCount) {
                // highlightTickIndex is compared with i5 + 1, so it counts ticks from 1. The value
                // -1 means no highlighted tick.
                if (this.highlightTickIndex != -1 && i5 + 1 == this.highlightTickIndex && this.highlightDrawable != null) {
                    this.highlightDrawable.setBounds(this.mTickMark.getBounds());
                    this.highlightDrawable.draw(canvas);
                    // The last mark has no translate after it. restoreToCount undoes every step
                    // anyway.
                    if (i5 != this.tickCount - 1) {
                        canvas.translate(f, 0.0f);
                    }
                } else if (i5 == this.tickCount - 1) {
                    this.mTickMark.draw(canvas);
                } else {
                    this.mTickMark.draw(canvas);
                    canvas.translate(f, 0.0f);
                }
                i5++;
            }
            canvas.restoreToCount(save);
        }
    }

    /**
     * An argument of -1 leaves the vector's own fill. Any other colour is applied to the path
     * named GEARSEEKBAR_PROGRESS_ROM13_5. The corner radius is half the dimension.
     */
    public final RoundedBitmapDrawable createTintedDrawable(int i) {
        Drawable drawable = getResources().getDrawable(R.drawable.gear_seek_bar_base_create_tinted_drawable);
        updatePaintColor(-1, WallpaperDisplayHelper.getColorSafe(this.mContext, R.color.abstract_v_seekbar_bg_color));
        if (i != -1) {
            HashMap hashMap = new HashMap();
            hashMap.put("GEARSEEKBAR_PROGRESS_ROM13_5", Integer.valueOf(i));
            SeekBarDrawables.applyVectorFillColor(drawable, hashMap);
        }
        Context context = this.mContext;
        return SeekBarDrawables.createRoundedBitmapDrawable(getResources().getDimensionPixelSize(R.dimen.seek_bar_drawables_height) / 2, context, drawable);
    }

    /**
     * Fills progressValues with one value per tick, each i3 * (range / (tickCount - 1)) using
     * integer division. For example, range 100 with 4 ticks gives 0, 33, 66, 99.
     */
    public final void computeTickPositions() {
        if (this.tickCount <= 0) {
            return;
        }
        int i = this.tickCount - 1;
        float width = (float) ((getWidth() - getPaddingLeft()) - getPaddingRight()) / i;
        int width2 = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int max = getMax() - getMinCompat();
        this.progressValues = new int[this.tickCount];
        this.progressValues[0] = getMinCompat();
        int i2 = i > 0 ? max / i : 0;
        for (int i3 = 0; i3 < this.tickCount; i3++) {
            // The float estimate is always replaced by the integer step multiple below.
            this.progressValues[i3] = (int) ((((float) max) / width2) * (i3 * width));
            if (this.progressValues[i3] != i3 * i2) {
                this.progressValues[i3] = i3 * i2;
            }
        }
        this.needsRecalculation = false;
    }

    /**
     * Places the thumb at fraction f of the width available inside the padding. When the current
     * thumb size is 0, the drawable's intrinsic size is used instead.
     */
    public final void positionThumb(float f, int i, int i2) {
        int i3;
        int i4;
        Drawable drawable = this.mThumb;
        if (drawable == null) {
            return;
        }
        int i5 = this.mCurrentThumbWidth;
        int i6 = i5;
        if (i5 == 0) {
            i6 = drawable.getIntrinsicWidth();
        }
        int i7 = this.mCurrentThumbHeight;
        int i8 = i7;
        if (i7 == 0) {
            i8 = this.mThumb.getIntrinsicHeight();
        }
        Drawable drawable2 = this.mThumb;
        int paddingStart = (i - getPaddingStart()) - getPaddingEnd();
        // Rounded to the nearest pixel. For example, 200 px at 0.333 gives 67.
        this.currentThumbPosition = (int) ((paddingStart * f) + 0.5f);
        // Integer.MIN_VALUE means keep the thumb's current top and bottom and move it only
        // horizontally.
        if (i2 == Integer.MIN_VALUE) {
            Rect bounds = drawable2.getBounds();
            i4 = bounds.top;
            i3 = bounds.bottom;
        } else {
            i3 = i2 + i8;
            i4 = i2;
        }
        int i10 = this.currentThumbPosition;
        int i11 = i10;
        // Mirrored only in RTL layout with mMirrorForRtl set. Otherwise x is measured from the
        // start in both directions.
        if (isLayoutRtl()) {
            i11 = i10;
            if (this.mMirrorForRtl) {
                i11 = paddingStart - this.currentThumbPosition;
            }
        }
        int i12 = i11 + i6;
        Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates, so the padding and thumb offset are added to
            // the drawable-local thumb bounds.
            int paddingLeft = getPaddingLeft() - this.mThumbOffset;
            background.setHotspotBounds(i11 + paddingLeft, getPaddingTop() + i4, paddingLeft + i12, i3 + getPaddingTop());
        }
        drawable2.setBounds(i11, i4, i12, i3);
        invalidate(drawable2.getBounds());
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
        // The progress track is drawn only when isShowProgress. Tick marks and then the thumb are
        // always drawn on top, in that order.
        if (isShowProgress()) {
            super.onDraw(canvas);
        }
        drawTickMarks(canvas);
        drawThumb(canvas);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (!isEnabled()) {
            return super.onKeyDown(i, keyEvent);
        }
        // KeyEvent MINUS and DPAD_LEFT step down. EQUALS,
        // PLUS and DPAD_RIGHT step up. Every other key goes to the superclass.
        int i2 = this.keyProgressIncrement;
        switch (i) {
            case KeyEvent.KEYCODE_MINUS:
                i2 = -i2;
                break;
            case KeyEvent.KEYCODE_EQUALS:
                break;
            case KeyEvent.KEYCODE_PLUS:
                break;
            default:
                switch (i) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        i2 = -i2;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        break;
                    default:
                        return super.onKeyDown(i, keyEvent);
                }
        }
        // Set before setProgressInternal. With vigourSupported, a key step then neither vibrates
        // nor snaps the raw value to a tick.
        this.keyTriggered = true;
        // In RTL the direction flips, so the key arrows follow the on-screen direction.
        if (isLayoutRtl()) {
            i2 = -i2;
        }
        setProgressInternal(getProgress() + i2, true, true);
        onKeyChange();
        return true;
    }

    @Override
    public final synchronized void onMeasure(int i, int i2) {
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        // Thumb height plus 4 dp rounded. For example, at density 3 that adds 12 px. The result is
        // raised to at least MIN_THUMB_HEIGHT + smallPaddingPx.
        int intrinsicHeight = this.mThumb == null ? 0 : this.mThumb.getIntrinsicHeight() + (int) (4 * this.mContext.getResources().getDisplayMetrics().density + 0.5f);
        int i3 = intrinsicHeight;
        if (intrinsicHeight < MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx) {
            i3 = MIN_THUMB_HEIGHT + SeekBarDrawables.smallPaddingPx;
        }
        int i4 = 0;
        int i5 = 0;
        if (currentDrawableCompat != null) {
            i5 = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), currentDrawableCompat.getIntrinsicWidth()));
            // The track's intrinsic height is clamped to the min and max height, then never taken
            // below the thumb-derived height.
            i4 = Math.max(i3, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), currentDrawableCompat.getIntrinsicHeight())));
        }
        setMeasuredDimension(View.resolveSizeAndState(getPaddingLeft() + getPaddingRight() + i5, i, 0), View.resolveSizeAndState(getPaddingTop() + getPaddingBottom() + i4, i2, 0));
        // Forces tick positions to be rebuilt for the new width on the next draw or progress set.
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
    public void setCurrentTickLevel(int i) {
        // Ignored with fewer than two ticks. The requested level is clamped to 0..tickCount - 1.
        if (this.tickCount > 1) {
            int i2 = this.tickCount - 1;
            int i3 = i;
            if (i >= i2) {
                i3 = i2;
            } else if (i < 0) {
                i3 = 0;
            }
            if (this.currentTick != i3) {
                if (this.progressValues == null) {
                    computeTickPositions();
                }
                setProgress(this.progressValues[i3], false);
                this.currentTick = i3;
                // Makes the next draw re-snap progress to this level.
                this.progressNeedsUpdate = true;
                invalidate();
            }
            ProgressCallback progressCallback = this.mOnSeekBarChangeListener;
            // The listener is called even when the level did not change, always with fromUser
            // false.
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
    public final void setProgressColor(int i, int i2, int i3) {
        if (i != -1) {
            setProgressDrawable(createTintedDrawable(i));
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    @Override
    public final boolean setProgressInternal(int i, boolean z, boolean z2) {
        boolean z3 = this.isForceSeekbarChangeCallback;
        int i2 = this.currentTick;
        // Tick values are built lazily here if none exist yet or a measure invalidated them.
        if (this.progressValues == null || this.needsRecalculation) {
            computeTickPositions();
        }
        float max = getMax() - getMinCompat();
        int i3 = this.tickCount - 1;
        // Maps progress to the nearest tick level, clamped to 0..tickCount - 1. For example, range
        // 100 with 5 ticks gives a step of 25, and progress 60 gives 2.4 + 0.5, or level 2.
        int i4 = (int) ((i / (max / i3)) + 0.5f);
        if (i4 < i3) {
            i3 = i4;
            if (i4 < 0) {
                i3 = 0;
            }
        }
        // Vibrates and moves the level only on a level change, except for key steps on
        // vigour-supported devices.
        if (i3 != this.currentTick && (!this.keyTriggered || !SeekBarDrawables.vigourSupported)) {
            vibrate();
            this.currentTick = i3;
        }
        // Progress snaps to the level's tick value unless a key step on a vigour-supported device
        // asked for the raw value.
        int i5 = this.progressValues[i3];
        if (this.keyTriggered && SeekBarDrawables.vigourSupported) {
            i5 = i;
        }
        setProgress(i5, z2);
        int width = getWidth();
        getThumb();
        positionThumb(getScale(), width, Integer.MIN_VALUE);
        invalidate();
        // The listener hears only a level change or a forced callback. The method returns true on
        // every path.
        if (i2 != this.currentTick || z3) {
            ProgressCallback progressCallback = this.mOnSeekBarChangeListener;
            if (progressCallback != null) {
                progressCallback.onProgressUpdate(i, z);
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
    public final void setThumbColor(int i, int i2, int i3) {
        super.setThumbColor(i, i2, i3);
        changeThumbColor(i, i3);
    }

    @Override
    public void setTickCount(int i) {
        String str = " setTickCount:" + i;
        com.torviria.core.utils.LogUtils2.log(TAG, str);
        this.tickCount = i;
        this.needsRecalculation = true;
        // Rebuilt at once so progressValues matches the new count before any progress is set.
        computeTickPositions();
        ViewCompat.setAccessibilityDelegate(this, new SeekBarAccessibilityHelper(this, 1));
    }

    @Override
    public void setTickMarkColor(int i) {
        // A value of -1 leaves the tick colour unchanged.
        if (i != -1) {
            this.tickMarkColor = i;
            this.highlightTickIndex = -1;
            if (this.mTickMark != null) {
                // A new, mutated copy, so the tint does not reach other users of the same drawable
                // state.
                Drawable mutate = this.mTickMark.getConstantState().newDrawable().mutate();
                this.highlightDrawable = com.torviria.core.utils.DrawableTintUtils.tintDrawable(mutate, ColorStateList.valueOf(this.tickMarkColor));
            }
            // highlightTickIndex was just set to -1, so the tinted copy becomes mTickMark whenever
            // the colour is not -1.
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
    public final void updateThumbAndTrackPos(int i, int i2) {
        if (this.mThumb == null) {
            return;
        }
        int height = ((getHeight() - getPaddingTop()) - getPaddingBottom()) + 0;
        Drawable currentDrawableCompat = getCurrentDrawableCompat();
        Drawable drawable = this.mThumb;
        // The track height is capped at the max height. Track and thumb are both centred
        // vertically in the content height.
        int min = Math.min(getMaxHeightCompat(), height);
        int i3 = this.mCurrentThumbHeight;
        if (i3 == 0) {
            i3 = drawable == null ? 0 : drawable.getIntrinsicHeight();
        }
        int i4 = 0;
        // Example: content 40, track 4, thumb 20. Thumb top is (40 - 20) / 2 = 10, and track top
        // is 10 + (20 - 4) / 2 = 18.
        if (i3 > min) {
            i4 = (height - i3) / 2;
            height = i4 + ((i3 - min) / 2);
        } else {
            int i5 = ((height - min) / 2) + 0;
            height = i5;
            i4 = i5 + ((min - i3) / 2);
        }
        if (currentDrawableCompat != null) {
            // The track spans the width minus horizontal padding, starting at x 0 of the
            // drawable's own coordinates.
            currentDrawableCompat.setBounds(0, height, (i - getPaddingEnd()) - getPaddingStart(), height + min);
        }
        if (drawable != null) {
            positionThumb(getScale(), i, i4);
        }
    }

    // Haptic tick through the vibrator's vibratorPro method, looked up by reflection.
    public final void vibrate() {
        Integer num = -1;
        // Does nothing unless enabled, a vibrator is set, LRA support reads "1" and the system
        // haptic setting is not 0. An unset setting counts as 1.
        if (this.vibrateEnabled) {
            boolean equals = "1".equals(SeekBarDrawables.getLraSupport());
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
