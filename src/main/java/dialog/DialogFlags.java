/*
 * Holds one static flag that any code in the process may read or set.
 */
package dialog;

/**
 * Process-wide switch of the dialog kit: set when a panel builds its own dialog through the
 * kit's builder.
 */
public final class DialogFlags {
    public static boolean enabled;

    private DialogFlags() {
    }
}
