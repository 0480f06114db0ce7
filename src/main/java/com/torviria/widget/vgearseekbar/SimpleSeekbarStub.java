/*
 * Concrete animated gear seekbar without ticks: it reports zero ticks and a zero key increment,
 * and its tick, toast, stick, sliding and color setters leave the seekbar unchanged. Only
 * isShowProgress computes a result.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;

public final class SimpleSeekbarStub extends AnimatedGearSeekBarBase {
    @Override
    public int getTickCount() {
        return 0;
    }

    @Override
    public void setTickProgress(int[] tickProgress) {


    }

    @Override
    public void setShowTickMark(boolean showTickMark) {

    }

    @Override
    public void setKeyProgressIncrement(int increment) {

    }

    @Override
    public int getKeyProgressIncrement() {
        return 0;
    }

    @Override
    public void setEnableStick(boolean stick) {

    }

    @Override
    public void setToastColor(int color) {

    }

    @Override
    public void setToastTextColor(int color) {

    }

    @Override
    public void setToastListener(TickTextProvider listener) {

    }

    @Override
    public void setToastListener(ToastEventListener listener) {

    }

    @Override
    public void setToastListener(ToastMarker toastListener) {
    }

    @Override
    public void setCalculateMode(int calculateMode) {

    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {

    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {

    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {

    }

    @Override
    public void setMinSlidingValue(int minSlidingValue) {

    }

    @Override
    public final boolean isShowProgress() {
        boolean isVigourBbkOs = SeekBarDrawables.vigourSupported;
        return isVigourBbkOs && !SeekBarDrawables.isVigourAboveVersion(getContext(), 5.0F);
    }

    @Override
    public void setProgressChangeImmediately(boolean b) {
    }

    /**
     * Passes only the context up; no attributes or style are given here.
     */
    public SimpleSeekbarStub(Context context) {
        super(context);
    }

};
