/*
 * Seekbar that keeps every tick feature inert: tick counts, levels and key increments read back as
 * zero, its setters leave state unchanged, and it always reports that progress is shown.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class TickSeekbarStub extends VigourSeekBarImpl {
    public TickSeekbarStub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passes all four constructor arguments straight to VigourSeekBarImpl.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTickCount(int count) {
    }

    @Override
    public void setTickContentDes(List descriptions) {
    }

    @Override
    public void setShowTickMark(boolean showTickMark) {
    }

    @Override
    public void setTickMarkColor(int colorId) {
    }

    @Override
    public int getTickCount() {
        return 0;
    }

    @Override
    public void setCurrentTickLevel(int level) {
    }

    @Override
    public int getCurrentTickLevel() {
        return 0;
    }

    @Override
    public void setAnimDistance(int distance) {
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
    public boolean isShowProgress() {
        // Constant true, unlike SimpleSeekbarStub, which checks the platform.
        return true;
    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {

    }

    @Override
    public void setCustomLogicListener(CustomLogicListener listener) {
    }
}
