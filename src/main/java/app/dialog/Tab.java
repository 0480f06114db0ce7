package app.dialog;

/**
 * Marks a delegate that can stand for a tab in the dialogs' tab bars. It declares no members of its
 * own.
 */
public interface Tab {
}
