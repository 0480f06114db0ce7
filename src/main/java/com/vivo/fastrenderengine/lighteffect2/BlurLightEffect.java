/*
 * Draws one rounded-rectangle node with a fixed paint colour through the base light effect, and
 * only while the system realtime_blur_state setting is on. The constructor registers the node with
 * addNode, reads the setting once and adds a listener to the blur helper for the given view. draw
 * then checks blurEnabled on every call.
 */
package com.vivo.fastrenderengine.lighteffect2;

import app.drawable.DispatchCallback;

import app.drawable.RoundRectNode;

import app.blur.MaterialStateCallback;

import app.render2.RealtimeBlurHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;

import com.vivo.systemlighteffect.base.BaseLightEffect;

public final class BlurLightEffect extends BaseLightEffect {
    public boolean blurEnabled;
    public final RoundRectNode blurEffect;

    public BlurLightEffect(Context context, final View view) {
        super(context);
        this.blurEnabled = true;
        Paint paint = new Paint();
        paint.setColor(352321535);
        this.blurEffect = new RoundRectNode(paint);
        this.blurEffect.sizeListener = new DispatchCallback(12, this);
        addNode(this.blurEffect);
        int previousBlurState = RealtimeBlurHelper.stateVersion;
        // A missing setting counts as enabled. The shared static RealtimeBlurHelper.stateVersion is
        // overwritten here.
        this.blurEnabled = (RealtimeBlurHelper.stateVersion = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1)) == 1;
        RealtimeBlurHelper.getInstance(view).addListener(new MaterialStateCallback(2, this));
    }

    /** Redraws after the realtime-blur setting changed. */
    public final void refreshEffect() {
        fireInvalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        // While the setting is off, super.draw is skipped, so none of the base effect's drawing
        // happens for this frame.
        if (!this.blurEnabled) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    public final void setCornerRadius(float f) {
        throw null;
    }
}
