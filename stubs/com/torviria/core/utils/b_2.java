// Stand-in for an outline helper of the maker's UI kit (com.torviria.core.utils.b_2): on the maker's ROM it
// sets a smooth-corner (G2) outline and answers true. A plain system has no such outline, so the stand-in
// answers false and the caller sets a plain round rect.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;

public final class b_2 {
    private b_2() {
    }

    public static boolean e(Outline outline, int width, int height, float radius, View view) {
        return false;
    }
}
