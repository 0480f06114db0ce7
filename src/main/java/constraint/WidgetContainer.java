/*
 * Container widget whose layout pass finds the largest child width and height and applies them to
 * each axis set to wrap content.
 */
package constraint;

import java.util.ArrayList;

/**
 * A widget holding other widgets. Its layout pass sizes a wrap-content axis to fit the largest
 * child.
 */
public class WidgetContainer extends Widget {
    public final ArrayList<Widget> children = new ArrayList<>();

    public void layout() {
        int maxWidth = 0;
        int maxHeight = 0;
        for (Widget child : this.children) {
            maxWidth = Math.max(maxWidth, child.getWidth());
            maxHeight = Math.max(maxHeight, child.getHeight());
        }
        // Example: children of 100x40 and 60x80 give 100x80 on wrap-content axes. With no children
        // the size is 0, and the minimums still apply through setWidth and setHeight.
        if (this.dimensionBehaviors[0] == 1) {
            setWidth(maxWidth);
        }
        if (this.dimensionBehaviors[1] == 1) {
            setHeight(maxHeight);
        }
    }
}
