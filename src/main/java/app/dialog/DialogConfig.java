/*
 * One mutable static, so a write changes the value every reader sees from then on; the private
 * constructor prevents instances.
 */
package app.dialog;

/**
 * Dialog settings shared by the app's dialogs: the style a dialog takes when none is given (0
 * follows the theme).
 */
public final class DialogConfig {
    public static int defaultStyle = 0;

    private DialogConfig() {
    }
}
