/*
 * Holds one header view, which stays null until set.
 */
package extension;

import android.view.View;

/**
 * Extra content a sheet dialog can carry in its header: a view shown under the title.
 */
public class SheetExtension {
    public View view;
}
