// Stand-in for the maker's resource-mapping class com.torviria.resmap.attr.ParserUtil: the attribute record
// of a view (one per view, a TextViewAttr for text views) and padding given as dimension resource ids
// (0 means none).
package com.torviria.resmap.attr;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public final class ParserUtil {
    private static final Map<View, BaseViewAttr> ATTRS = new WeakHashMap<>();

    private ParserUtil() {
    }

    public static BaseViewAttr getOrCreateViewAttr(View view) {
        synchronized (ATTRS) {
            BaseViewAttr attr = ATTRS.get(view);
            if (attr == null) {
                attr = view instanceof TextView ? new TextViewAttr((TextView) view) : new BaseViewAttr(view);
                ATTRS.put(view, attr);
            }
            return attr;
        }
    }

    public static void setViewPadding(View view, int leftId, int topId, int rightId, int bottomId) {
        if (view == null) {
            return;
        }
        view.setPadding(px(view, leftId), px(view, topId), px(view, rightId), px(view, bottomId));
    }

    private static int px(View view, int dimenId) {
        return dimenId == 0 ? 0 : view.getResources().getDimensionPixelSize(dimenId);
    }
}
