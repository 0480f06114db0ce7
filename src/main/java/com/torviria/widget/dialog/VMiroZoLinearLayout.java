/*
 * A LiquidView subclass that builds a MiroZoDelegate when first attached to a window and exposes
 * it, so that setMiroZoEnabled can forward the enabled flag to it. The view declines its own touch
 * events. It passes configuration changes to the superclass only while SeekbarDelegate.enabled is
 * set.
 */
package com.torviria.widget.dialog;

import app.dialog.SeekbarDelegate;
import app.liquid.LiquidView;
import lighting.TouchLightParams;
import mirozo.MiroZoDelegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VMiroZoLinearLayout extends LiquidView {
    public MiroZoDelegate miroZoDelegate;
    public final int[] location = new int[2];

    public VMiroZoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        autoDispatch = true;
        setWillNotDraw(false);
    }

    public MiroZoDelegate getMiroZoDelegate() {
        return miroZoDelegate;
    }

    /**
     * Called when this view is attached to a window.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The params get layer 10001 and are enabled, then copied through the copy constructor
        // before the delegate receives them.
        TouchLightParams miroZoParams = new TouchLightParams();
        miroZoParams.layerId = 10001;
        miroZoParams.enabled = true;
        miroZoParams = new TouchLightParams(miroZoParams);
        // engine survives detach and reattach, so the delegate is built only on the first
        // attachment and reused afterwards.
        if (engine == null) {
            engine = new MiroZoDelegate(this, miroZoParams);
        }
        // Set only here, so setMiroZoEnabled does nothing until the view has been attached
        // once.
        miroZoDelegate = engine;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false declines every touch, so the gesture is left to the parent view.
        return false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // While the flag is off, configuration changes never reach the superclass.
        if (!SeekbarDelegate.enabled) {
            return;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set whether enable mirozo.
     * @param enable Is touch-light enabled.
     */
    public void setMiroZoEnabled(boolean enable) {
        if (miroZoDelegate != null) {
            miroZoDelegate.setEnabled(enable);
        }
    }
}
