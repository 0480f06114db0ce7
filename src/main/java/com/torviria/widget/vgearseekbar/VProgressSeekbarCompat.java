/*
 * Exposes a seek-bar API on a GearSeekBarLayout and routes each call to the gear bar in
 * gearSeekBar when one is present, otherwise to the plain bar in seekBar. Getters prefer the gear
 * bar and return null or 0 when there is no bar, while setMax and setMin update every bar that is
 * present. Besides the shared setters, it forwards calculate mode, minimum sliding value, tick
 * progress and accessibility options to the gear bar. Its SeekBarChangeListener overload routes on
 * a plain null check and logs when no bar exists. Grid rules and attribute parsing go to the
 * WaterEffectStrategy singleton, keyed by this view.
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
 * Declares no fields of its own; both bar fields, startView, endView and context are inherited
 * from GearSeekBarLayout.
 */
public class VProgressSeekbarCompat extends GearSeekBarLayout implements GridRuleBinder {


    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Runs after the superclass constructor and hands this view and the raw attrs, with 0 for
        // both trailing ints, to the shared strategy that also serves the grid methods below.
        WaterEffectStrategy.getInstance().parseAttributes(getView(), attrs, 0, 0);
    }

    @Override
    public GridRule getGridRule() {
        // Both grid methods pass getView(), which is this, so rules bound here are read back for
        // the same instance.
        return WaterEffectStrategy.getInstance().getGridRule(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        WaterEffectStrategy.getInstance().bindGridView(getView(), gridRule);
    }

    public int getMax() {
        if (gearSeekBar != null) {
            // Subtracts the gear bar's setMinValue: a gear max of 50 with setMinValue 5 reports
            // 45. A non-null gear field always takes precedence over the plain bar.
            return gearSeekBar.getMax() - gearSeekBar.setMinValue;
        } else if (seekBar != null) {
            return seekBar.getMax();
        }
        return 0;
    }

    public int getMin() {
        if (gearSeekBar != null) {
            // Uses the same offset: a gear min of 5 with setMinValue 5 reports 0, and with no bar
            // the result is 0.
            return gearSeekBar.getMin() - gearSeekBar.setMinValue;
        } else if (seekBar != null) {
            return seekBar.getMin();
        }
        return 0;
    }

    public ProgressBar getProgressBar() {
        // With neither bar present it logs and returns null, and setAccessibilityUpdateTime relies
        // on this result.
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
        // Returns null without a bar, and getThumbOffset below returns 0 in the same case.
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
        // Returns 0 whatever tick progress has been set through setTickProgress.
        return 0;
    }

    public View getView() {
        // Serves as the key for every WaterEffectStrategy call in this class.
        return this;
    }

    public void setAccessibilityUpdateTime(long accessibilityUpdateTime) {
        // Goes through getProgressBar(), so a plain bar also qualifies if it is a
        // BaseVigourSeekbar. That method is called twice, so with no bar two log lines appear and
        // nothing is set.
        if (getProgressBar() instanceof BaseVigourSeekbar) {
            ((BaseVigourSeekbar) getProgressBar()).setAccessibilityUpdateTime(accessibilityUpdateTime);
        }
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

    public void setCalculateMode(int calculateMode) {
        // Only a non-null check guards this call, and the plain bar has no counterpart to receive
        // it.
        if (gearSeekBar != null) {
            gearSeekBar.setCalculateMode(calculateMode);
        }
    }

    public void setContinuous(boolean isContinuous) {
        // Ignored unless the static vigourSupported flag is set, whether or not a gear bar exists.
        if (SeekBarDrawables.vigourSupported) {
            if (gearSeekBar != null) {
                gearSeekBar.setContinuous(isContinuous);
            }
        }
    }

    public void setCustomAnchor(ViewGroup customAnchor) {
        // The second argument is fixed at false, so the anchor is always set in that one mode.
        if (hasGearSeekBar()) {
            gearSeekBar.setCustomAnchor(customAnchor, false);
        }
    }

    public void setCustomLogicListener(CustomLogicListener listener) {
        if (hasGearSeekBar()) {
            // The gear bar receives the listener argument as given.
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
        // The instanceof test rules out null and every type other than VGearSeekBar, so those
        // cases do nothing.
        if (gearSeekBar instanceof VGearSeekBar) {
            ((VGearSeekBar) gearSeekBar).setForceShowTickMark(showTickMark);
        }
    }



    public void setMax(int max) {
        // Both bars receive the same unchanged value when both exist; neither call returns early.
        if (gearSeekBar != null) {
            gearSeekBar.setMax(max);
        }
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    public void setMin(int min) {
        // Sets min on each bar present with the value unchanged, in the same way as setMax.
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

    public void setMinSlidingValue(int value) {
        // The minimum sliding value and its enabling flag below are set separately, and both reach
        // only the gear bar.
        if (gearSeekBar != null) {
            gearSeekBar.setMinSlidingValue(value);
        }
    }

    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        if (gearSeekBar != null) {
            gearSeekBar.setNeedMinSlidingValue(needMinSlidingValue);
        }
    }

    public void setNeedRadius(boolean radius) {
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        if (gearSeekBar != null) {
            // The wrapper receives this view, the listener and 2, and the deprecated overload
            // passes 3. This overload tests the field rather than hasGearSeekBar() and logs when
            // neither bar exists.
            gearSeekBar.setOnSeekBarChangeListener(new SeekbarTrackingDispatcher(this, listener, 2));
        } else if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekbarChangeAdapter(this, listener, 2));
        }else{
            LogUtils2.log("VProgressSeekbarCompat","mBaseSeekbar is null and mSeekbar is null ");
        }
    }

    public void setProgress(int progress) {
        if (hasGearSeekBar()) {
            // The three false flags are fixed, and the early return keeps a plain bar from also
            // being set.
            gearSeekBar.setProgressInternalThroughMode(progress, false, false, false);
            return;
        }
        // With no bar the progress is dropped after a log line.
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
            // The gear bar receives the callback argument as given.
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
        // The argument is resolved through getColorSafe with the layout's context, and that result
        // fills both thumb color arguments; setThumbColorInt passes its int straight through
        // instead.
        if (hasGearSeekBar()) {
            gearSeekBar.setThumbColor(WallpaperDisplayHelper.getColorSafe(context,thumbColor),WallpaperDisplayHelper.getColorSafe(context,thumbColor));
        }
    }

    public void setThumbColorInt(int color) {
        if (hasGearSeekBar()) {
            gearSeekBar.setThumbColor(color, color);
        }
    }

    public void setThumbOffset(int offset) {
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
        // The early return keeps a plain bar from receiving the drawable while a gear bar is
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
        // Passes the array to the gear bar as given, with no null or length check; a plain bar
        // never receives it.
        if (gearSeekBar != null) {
            gearSeekBar.setTickProgress(tickProgress);
        }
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
        // Null and empty strings return early, so "" is never forwarded to the gear bar.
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

    public void setUseAllCallbackForAccessibility(boolean close) {
        // The flag named close is passed through unchanged, and only when the gear field is
        // non-null.
        if (gearSeekBar != null) {
            gearSeekBar.setUseAllCallbackForAccessibility(close);
        }
    }

    public void setUseDisableAlpha(boolean useDisableAlpha) {
        if (hasGearSeekBar()) {
            gearSeekBar.setUseDisableAlpha(useDisableAlpha);
        }
    }

    @Deprecated
    public void setToastListener(ToastMarker l) {
        // A null marker is not forwarded, and TickTextProvider listeners go through the overload
        // below with the same guard.
        if (l != null && hasGearSeekBar()) {
            gearSeekBar.setToastListener(l);
        }
    }

    public void setToastListener(TickTextProvider l) {
        // A null provider stops here, so this method never passes null to the gear bar.
        if (l != null && hasGearSeekBar()) {
            gearSeekBar.setToastListener(l);
        }
    }

    @Deprecated
    public void setOnSeekBarChangeListener(VProgressSeekbarListener listener) {
        if (hasGearSeekBar()) {
            // Tags the wrapper with 3 and guards with hasGearSeekBar(); unlike the
            // SeekBarChangeListener overload, it drops the listener without logging when no bar
            // exists.
            gearSeekBar.setOnSeekBarChangeListener(new SeekbarTrackingDispatcher(this, listener, 3));
        } else if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekbarChangeAdapter(this, listener, 3));
        }
    }


}
