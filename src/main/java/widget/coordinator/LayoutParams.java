/*
 * Layout parameters for a coordinator layout child, built from XML attributes. The attribute
 * constructor reads gravity, anchor, inset, keyline and dodge values by index. When a behavior
 * class name is given, it resolves the name, creates the behavior through a per-thread cached
 * constructor and attaches it with onAttachedToLayoutParams.
 */
package widget.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.attrs.StyleableIds;
import text.Strings;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class LayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect insetRect = new Rect();
    public Behavior behavior;
    /**
     * True whenever the behavior attribute is present, even if its value is empty and behavior
     * stays null.
     */
    public boolean hasBehavior = false;
    public boolean blocksAbove;
    public boolean blocksBelow;
    public int gravity = 0;
    public int anchorGravity;
    public int insetEdge = 0;
    public int anchorEdge = -1;
    public int anchorResId = -1;
    public int keyline = 0;
    public View anchorView;
    public int anchorId;
    public int dodgeInsetEdges = 0;
    public View dependencyView;

    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrsSet);
        this.gravity = a.getInteger(0, 0);
        this.anchorResId = a.getResourceId(1, -1);
        this.insetEdge = a.getInteger(2, 0);
        this.anchorEdge = a.getInteger(6, -1);
        this.keyline = a.getInt(5, 0);
        this.dodgeInsetEdges = a.getInt(4, 0);
        this.hasBehavior = a.hasValue(3);
        if (this.hasBehavior) {
            String name = a.getString(3);
            Behavior parsed;
            if (TextUtils.isEmpty(name)) {
                parsed = null;
            } else {
                // Relative names are resolved against the app or the widget package.
                if (name.startsWith(".")) {
                    // Example: with package name app.demo, ".Snap" becomes app.demo.Snap; a bare
                    // Snap gets the widget package and a dot prefixed, and any other dotted name
                    // is used as is.
                    name = context.getPackageName() + name;
                } else if (name.indexOf('.') < 0) {
                    String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        name = widgetPackage + "." + name;
                    }
                }
                try {
                    // Constructors are cached in a per-thread map keyed by the resolved name, so
                    // each thread looks up a given class by reflection only once.
                    ThreadLocal constructors = CoordinatorLayout.sConstructors;
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(name);
                    if (constructor == null) {
                        // The class is loaded without being initialized, and it must have a public
                        // constructor matching CONSTRUCTOR_PARAMS; newInstance then passes it the
                        // context and attribute set.
                        constructor = Class.forName(name, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        map.put(name, constructor);
                    }
                    parsed = (Behavior) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any lookup or instantiation failure, including a class that is not a
                    // Behavior, surfaces as a RuntimeException naming the class.
                    throw new RuntimeException(Strings.concat("Could not inflate Behavior subclass ", name), e);
                }
            }
            this.behavior = parsed;
        }

        // Recycling must follow the last read from the typed array; the behavior is attached only
        // afterwards.
        a.recycle();
        if (this.behavior != null) {
            this.behavior.onAttachedToLayoutParams(this);
        }

    }

    /**
     * Type 0 answers with blocksBelow and type 1 with blocksAbove; any other type never blocks.
     */
    public final boolean isBlockingInteraction(int type) {
        switch (type) {
            case 0:
                return blocksBelow;
            case 1:
                return blocksAbove;
            default:
                return false;
        }
    }

    public LayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
    }

    public LayoutParams(LayoutParams layoutParams) {
        // Only what the superclass constructor copies is taken over; the fields declared here keep
        // their initial values, so behavior is not carried across.
        super(layoutParams);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        super(layoutParams);
    }

    public LayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
