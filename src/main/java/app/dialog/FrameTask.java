/*
 * A plain holder: the releaser passed to the constructor is kept in a public final field for other
 * code to read.
 */
package app.dialog;

/**
 * The entry a shown dialog leaves in its activity's lifecycle callbacks; it reaches the dialog
 * through its releaser and, held only weakly there, drops out with the dialog.
 */
public final class FrameTask {
    public final DialogReleaser releaser;

    public FrameTask(DialogReleaser releaser) {
        this.releaser = releaser;
    }
}
