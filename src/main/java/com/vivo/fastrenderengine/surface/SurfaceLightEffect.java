/*
 * Highlight edge effect that turns pathClosed on after the superclass constructor finishes.
 */
package com.vivo.fastrenderengine.surface;

import com.vivo.fastrenderengine.shape.HighlightEdgeEffect;

import android.content.Context;

public final class SurfaceLightEffect extends HighlightEdgeEffect {

    public SurfaceLightEffect(Context context) {
        super(context);

        pathClosed = true;
    }
}
