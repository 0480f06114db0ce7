/*
 * Builds a fixed draw tree in the constructor: two paint nodes that share one colour filter sit
 * under a blur node, which is added to this canvas effect and kept as the pipeline target.
 * onSizeChanged resizes that blur node to the view's new width and height.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.base.BaseCanvasEffect;

import app.drawable.BlurNode;
import app.drawable.PaintNode;

import animation4.PririTraAnimationCallback;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.HashMap;

public class ImageAmbientLightEffect extends BaseCanvasEffect {
    public final PririTraAnimationCallback pipeline;

    public ImageAmbientLightEffect(Context context) {
        super(context);
        PririTraAnimationCallback pipeline = new PririTraAnimationCallback();
        new HashMap();

        ColorMatrix colorMatrix5Scale = new ColorMatrix();
        colorMatrix5Scale.setSaturation(0.4f);
        colorMatrix5Scale.setScale(1.5f, 1.5f, 1.5f, 1.0f);
        // One ColorMatrixColorFilter instance is shared by both paints, so the two child nodes are
        // filtered identically.
        ColorMatrixColorFilter colorFilterWithColorMatrix = new ColorMatrixColorFilter(colorMatrix5Scale);
        Paint paint1 = new Paint();
        Paint paint2 = new Paint();
        paint1.setColorFilter(colorFilterWithColorMatrix);
        paint2.setColorFilter(colorFilterWithColorMatrix);
        PaintNode node1 = new PaintNode(paint1, 0);
        PaintNode node2 = new PaintNode(paint2, 0);
        BlurNode blurNode = new BlurNode((float) 4.0, 80, false);
        // onSizeChanged casts target back to BlurNode, so target must stay a BlurNode.
        pipeline.target = blurNode;
        blurNode.addChild(node2);
        blurNode.addChild(node1);
        addNode(blurNode);
        this.pipeline = pipeline;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The blur node follows every size change and always matches the full view size.
        super.onSizeChanged(w, h, oldw, oldh);
        ((BlurNode) this.pipeline.target).setSize(w, h);
    }
}
