/*
 * Lets a command be written as a one-argument lambda: implementations supply perform(View), and
 * the two-argument androidx method forwards to it.
 */
package app.accessibility;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * The command an accessibility action runs on its view; true when it was handled. It is
 * androidx's AccessibilityViewCommand, whose arguments these commands do not read.
 */
public interface SheetCallback extends AccessibilityViewCommand {
    boolean perform(View view);

    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return perform(view);
    }
}
