package app.accessibility;

import android.view.View;

/**
 * The command an accessibility action runs on its view; true when it was handled.
 */
public interface SheetCallback {
    boolean perform(View view);
}
