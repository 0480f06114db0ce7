/*
 * A LinearLayout base that passes touch events and configuration changes to an optional
 * MiroZoDelegate engine and TouchFeedback controller, then releases both when the view leaves the
 * window. Neither helper consumes events; normal view dispatch always runs afterwards and decides
 * the result.
 */
package app.liquid;

import app.anim2.LiquidSpringAnimationHelper;
import app.anim2.TransformTarget;

import mirozo.MiroZoDelegate;

import ui.touch.TouchFeedback;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public abstract class LiquidView extends LinearLayout {

    public boolean autoDispatch;
    public MiroZoDelegate engine;
    public TouchFeedback controller;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The engine sees the event only while its effectFlag is false.
        if (engine != null) {
            if (!engine.effectFlag) {
                engine.onTouchEvent(event);
            }
        }
        // The controller gets events only after setLiquidAutoDispatch(true); autoDispatch is false
        // by default.
        if (autoDispatch && controller != null) {
            controller.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (engine != null) {
            engine.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.engine != null) {
            this.engine.release();
            this.engine = null;
        }
        if (this.controller != null) {
            LiquidSpringAnimationHelper effect = this.controller.effect;
            if (effect != null) {
                TransformTarget target = effect.mAnimTarget;
                if (target != null) {
                    target.release();
                }
                effect.mExternalTransformAppliedViaHelper = false;
                effect.cleanSelfAnimations();
            }
            this.controller.viewInsets.clear();
            this.controller = null;
        }
    }

    public void setLiquidAutoDispatch(boolean autoDispatch) {
        this.autoDispatch = autoDispatch;
    }

    public void setLiquidEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setEnabled(enabled);
        }
    }

    public LiquidView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
