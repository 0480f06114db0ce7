// Stand-in for an outline provider of the maker's UI kit (com.torviria.core.utils.r_2): a round-rect outline
// of the view's size with the first corner radius given.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class r_2 extends ViewOutlineProvider {
    private final float[] radii;

    public r_2(float[] radii) {
        this.radii = radii;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = radii != null && radii.length > 0 ? Math.max(0.0f, radii[0]) : 0.0f;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
