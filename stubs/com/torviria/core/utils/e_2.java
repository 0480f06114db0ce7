// Stand-in for a view helper of the maker's UI kit (com.torviria.core.utils.e_2): version marks on views,
// the kit's debug prefix on texts (a: on while the kit's debug property is set) and background hand-over.
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.view.View;

public final class e_2 {
    /** Whether texts carry the kit version in front, for the kit's debugging. */
    public static boolean a = SystemProperties.getBoolean("persist.vivo.widget.debug", false);

    private e_2() {
    }

    public static void e(View view, boolean enabled, String version) {
        KitSupport.markView(view, enabled, version);
    }

    /** The background a kit view sets; the ROM may wrap it, here it is used as given. */
    public static Drawable c(Drawable background) {
        return background;
    }

    public static String d(String version) {
        return "[" + version + "]";
    }
}
