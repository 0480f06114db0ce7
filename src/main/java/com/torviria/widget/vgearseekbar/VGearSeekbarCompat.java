/*
 * Exposes a seek-bar API on a GearSeekBarLayout and sends each call to the gear bar in gearSeekBar
 * when one is present, otherwise to the plain bar in seekBar. Getters prefer the gear bar, fall
 * back to the plain bar, and return null or 0 when neither exists. Most setters act on the gear
 * bar only, while setMax and setMin update every bar that is present. Guards differ: some methods
 * test gearSeekBar against null and others call hasGearSeekBar(), so changing that helper affects
 * only the second group. Grid rules and attribute parsing go to the WaterEffectStrategy singleton,
 * keyed by this view.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import app.grid2.GridRule;
import app.grid2.GridRuleBinder;
import app.lifecycle.WaterEffectStrategy;
import app.wallpaper.WallpaperDisplayHelper;
import com.torviria.core.utils.LogUtils2;

/**
 * Declares no fields of its own; gearSeekBar, seekBar, startView, endView and context all come
 * from GearSeekBarLayout.
 */
public class VGearSeekbarCompat extends GearSeekBarLayout implements GridRuleBinder {

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Runs after the superclass constructor, as Java requires, and passes this view, the raw
        // attrs and 0 for both trailing ints to the shared strategy, which later answers
        // getGridRule for the same view.
        WaterEffectStrategy.getInstance().parseAttributes(getView(), attrs, 0, 0);
    }

    @Override
    public GridRule getGridRule() {
        // Both grid methods pass getView(), which returns this, so the strategy keys its rule by
        // this layout instance.
        return WaterEffectStrategy.getInstance().getGridRule(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        WaterEffectStrategy.getInstance().bindGridView(getView(), gridRule);
    }

    public int getMax() {
        if (gearSeekBar != null) {
            // Reports the range relative to the gear bar's setMinValue: a gear max of 110 with
            // setMinValue 10 gives 100. The gear bar wins whenever the field is non-null, even if
            // a plain bar also exists.
            return gearSeekBar.getMax() - gearSeekBar.setMinValue;
        } else if (seekBar != null) {
            return seekBar.getMax();
        }
        return 0;
    }

    public int getMin() {
        if (gearSeekBar != null) {
            // Uses the same offset as getMax: a gear min of 10 with setMinValue 10 reports 0.
            return gearSeekBar.getMin() - gearSeekBar.setMinValue;
        } else if (seekBar != null) {
            return seekBar.getMin();
        }
        return 0;
    }

    public ProgressBar getProgressBar() {
        // When neither bar is available it logs and returns null, so callers must check the
        // result.
        if (hasGearSeekBar()) {
            return this.gearSeekBar;
        }
        if (seekBar == null) {
            LogUtils2.log( "V", "getProgressBar mSeekbar is null");
        }
        return seekBar;
    }

    public View getStretchEndView() {
        return endView;
    }

    public View getStretchStartView() {
        return startView;
    }

    public Drawable getThumb() {
        if (hasGearSeekBar()) {
            return gearSeekBar.getThumb();
        }
        // With no bar this yields null, just as getThumbOffset below yields 0 in the same case.
        if (seekBar == null) {
            LogUtils2.log( "V", " mSeekbar is null");
            return null;
        }
        return seekBar.getThumb();
    }

    public int getThumbOffset() {
        if (hasGearSeekBar()) {
            return gearSeekBar.getThumbOffset();
        }
        if (seekBar == null) {
            LogUtils2.log( "V", " mSeekbar is null");
            return 0;
        }
        return seekBar.getThumbOffset();
    }

    public int getTickCount() {
        // Returns 0 whatever bars or tick marks are set.
        return 0;
    }

    public View getView() {
        // The WaterEffectStrategy calls use this returned layout as their key.
        return this;
    }

    public void setAllowRefreshColorWhenAttach(boolean enable) {
        if (hasGearSeekBar()) {
            gearSeekBar.setAllowRefreshColorWhenAttach(enable);
        }
    }

    public void setAllowStretchAnimator(boolean allowStretchAnimation) {
        if (gearSeekBar != null) {
            gearSeekBar.setAllowStretch(allowStretchAnimation);
        }
    }

    public void setAnimDistance(int distance) {
        if (hasGearSeekBar()) {
            gearSeekBar.setAnimDistance(distance);
        }
    }

    public void setBroadcastComponentName(String broadcastComponentName) {
        if (hasGearSeekBar()) {
            gearSeekBar.setBroadcastComponentName(broadcastComponentName);
        }
    }

    public void setContinuous(boolean isContinuous) {
        // Ignored unless the static vigourSupported flag is set, even when a gear bar exists; the
        // plain bar never receives this setting.
        if (SeekBarDrawables.vigourSupported) {
            if (gearSeekBar != null) {
                gearSeekBar.setContinuous(isContinuous);
            }
        }
    }

    public void setCustomAnchor(ViewGroup customAnchor) {
        if (hasGearSeekBar()) {
            // The second argument is fixed at false, so this wrapper offers no way to pass true.
            gearSeekBar.setCustomAnchor(customAnchor, false);
        }
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
        if (hasGearSeekBar()) {
            // The gear bar receives the listener argument.
            gearSeekBar.setCustomLogicListener(listener);
        }
    }

    public void setEnableBackgroundCorner(boolean enableRadius) {
        if (hasGearSeekBar()) {
            gearSeekBar.setEnableBackgroundCorner(enableRadius);
        }
    }

    public void setEnableStick(boolean enable) {
        if (hasGearSeekBar()) {
            gearSeekBar.setEnableStick(enable);
        }
    }

    @Deprecated(since = "6.0.0.4")
    public void setEndStretchView(View endView) {
    }

    public void setFollowSystemCallback(boolean followSystemTalkback) {
        if (hasGearSeekBar()) {
            gearSeekBar.setFollowSystemTalkback(followSystemTalkback);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        if (hasGearSeekBar()) {
            gearSeekBar.setFollowSystemColor(followSystemColor);
        }
    }

    public void setForceSeekbarChangeCallback(boolean forceSeekbarChangeCallback) {
        if (hasGearSeekBar()) {
            gearSeekBar.setForceSeekbarChangeCallback(forceSeekbarChangeCallback);
        }
    }

    public void setForceShowTickMark(boolean showTickMark) {
        // The instanceof test also excludes a null field, so other gear bar types and the plain
        // bar ignore this call.
        if (gearSeekBar instanceof VGearSeekBar) {
            ((VGearSeekBar) gearSeekBar).setForceShowTickMark(showTickMark);
        }
    }

    public void setMax(int max) {
        // Unlike most setters, this one gives the unchanged value to both bars when both exist.
        if (gearSeekBar != null) {
            gearSeekBar.setMax(max);
        }
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    public void setMin(int min) {
        // Sets min on each bar present, passing the value unchanged, in the same way as setMax.
        if (gearSeekBar != null) {
            gearSeekBar.setMin(min);
        }
        if (seekBar != null) {
            seekBar.setMin(min);
        }
    }

    public void setMinHeight(int minHeight) {
        if (gearSeekBar != null) {
            gearSeekBar.setMinHeight(minHeight);
        }
    }

    public void setNeedRadius(boolean radius) {
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        if (hasGearSeekBar()) {
            // The wrapper receives this view, the listener and 0; the deprecated overload below
            // passes 1 instead. With neither bar the listener is dropped without a log line.
            gearSeekBar.setOnSeekBarChangeListener(new SeekbarTrackingDispatcher(this, listener, 0));
        } else if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekbarChangeAdapter(this, listener, 0));
        }
    }

    public void setProgress(int progress) {
        if (hasGearSeekBar()) {
            // The three false flags are fixed, and the early return keeps a plain bar from also
            // being set.
            gearSeekBar.setProgressInternalThroughMode(progress, false, false, false);
            return;
        }
        // With no bar of either kind the progress is dropped after a log line.
        if (seekBar == null) {
            LogUtils2.log( "V", " mSeekbar is null");
            return;
        }
        seekBar.setProgress(progress);
    }

    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        if (hasGearSeekBar()) {
            gearSeekBar.setProgressChangeImmediately(progressChangeImmediately);
        }
    }
    public void setSeekbarTalkbackCallback(SeekBarMarker callback) {
        if (hasGearSeekBar()) {
            // The gear bar receives the callback argument.
            gearSeekBar.setSeekBarTalkCallback(callback);
        }
    }

    public void setShowTickMark(boolean showTickMark) {
    }

    @Deprecated(since = "6.0.0.4")
    public void setStartStretchView(View startView) {
    }

    public void setStretchRate(float stretchRate) {
        if (gearSeekBar != null) {
            gearSeekBar.setStretchRate(stretchRate);
        }
    }

    public void setThumbColor(int thumbColor) {
        if (hasGearSeekBar()) {
            // The argument goes through getColorSafe with the layout's context, and that result is
            // used for both thumb color arguments; setThumbColorInt passes its int straight
            // through instead.
            gearSeekBar.setThumbColor(WallpaperDisplayHelper.getColorSafe(context,thumbColor),WallpaperDisplayHelper.getColorSafe(context,thumbColor));
        }
    }

    public void setThumbColorInt(int color) {
        if (hasGearSeekBar()) {
            gearSeekBar.setThumbColor(color, color);
        }
    }

    public void setThumbOffset(int offset) {
        // Same precedence as setProgress: the gear bar takes the offset and the plain bar is
        // skipped.
        if (hasGearSeekBar()) {
            gearSeekBar.setThumbOffset(offset);
            return;
        }
        if (seekBar == null) {
            LogUtils2.log( "V", " mSeekbar is null");
            return;
        }
        seekBar.setThumbOffset(offset);
    }

    public void setTickMark(Drawable tickMark) {
        // The early return means a plain bar never receives the drawable while a gear bar is
        // present.
        if (hasGearSeekBar()) {
            gearSeekBar.setTickMark(tickMark);
            return;
        }
        if (seekBar == null) {
            LogUtils2.log( "V", "setTickMark mSeekbar is null");
            return;
        }
        seekBar.setTickMark(tickMark);
    }

    public void setTickMarkColor(int tickMarkColor) {
        if (hasGearSeekBar()) {
            gearSeekBar.setTickMarkColor(tickMarkColor);
        }
    }

    public void setTickProgress(int[] tickProgress) {
    }

    public void setToastColor(int color) {
        if (hasGearSeekBar()) {
            gearSeekBar.setToastColor(color);
        }
    }

    public void setToastLeftOverSeekbar(int rect) {
        if (gearSeekBar != null) {
            gearSeekBar.setToastLeftOverSeekbar(rect);
        }
    }

    public void setToastLeftPadding(int padding) {
        if (hasGearSeekBar()) {
            gearSeekBar.setToastLeftPadding(padding);
        }
    }

    @Deprecated
    public void setToastListener(ToastEventListener l) {
    }

    public void setToastMinWidth(int toastMinWidth) {
        if (gearSeekBar != null) {
            gearSeekBar.setToastMinWidth(toastMinWidth);
        }
    }

    public void setToastMinWidthFormString(String param) {
        // Null and empty strings return before the gear bar is touched, so "" is never forwarded.
        if (param == null || param.isEmpty()) {
            return;
        }
        if (gearSeekBar != null) {
            gearSeekBar.setToastMinWidthFormString(param);
        }
    }

    public void setToastRightOverSeekbar(int rect) {
        if (gearSeekBar != null) {
            gearSeekBar.setToastRightOverSeekbar(rect);
        }
    }

    public void setToastRightPadding(int padding) {
        if (hasGearSeekBar()) {
            gearSeekBar.setToastRightPadding(padding);
        }
    }

    public void setToastTextColor(int color) {
        if (hasGearSeekBar()) {
            gearSeekBar.setToastTextColor(color);
        }
    }

    public void setTouchable(boolean touchable) {
        if (hasGearSeekBar()) {
            gearSeekBar.setTouchable(touchable);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (hasGearSeekBar()) {
            gearSeekBar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    public void setVelocityThreshold(int threshold) {
        // Only a VGearSeekBar instance accepts a velocity threshold; in every other case the call
        // does nothing.
        if (gearSeekBar instanceof VGearSeekBar) {
            ((VGearSeekBar) gearSeekBar).setVelocityThreshold(threshold);
        }
    }

    public void setToastListener(TickTextProvider l) {
        // A null provider is not forwarded, so this method never hands null to the gear bar.
        if (l != null && hasGearSeekBar()) {
            gearSeekBar.setToastListener(l);
        }
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VGearSeekbarListener listener) {
        if (hasGearSeekBar()) {
            // Routes the same way as the SeekBarChangeListener overload but gives the wrapper 1 as
            // its third argument.
            gearSeekBar.setOnSeekBarChangeListener(new SeekbarTrackingDispatcher(this, listener, 1));
        } else if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekbarChangeAdapter(this, listener, 1));
        }
    }

}
