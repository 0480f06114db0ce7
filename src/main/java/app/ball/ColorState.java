/*
 * Caches the SaturationBrightness for a colour mode and refreshes it through ColorParamTable.
 */
package app.ball;

/**
 * Colour state of a ball background: its colour mode, the scene it is shown for, whether HDR is
 * on, and the saturation and brightness looked up for that combination.
 */
public final class ColorState {
    public int mode;
    public int requestScene;
    public boolean hdrEnabled;
    public SaturationBrightness params;

    public ColorState(int mode, SaturationBrightness params) {
        this.mode = mode;
        this.params = params;
    }

    /** Switches to mode and looks its parameters up again; force does so even for the same mode. */
    public void applyColorMode(int mode, boolean force) {
        // A repeated mode is skipped only when parameters already exist; changing requestScene or
        // hdrEnabled alone has no effect until applyColorMode runs with force or with a new mode.
        if (!force && mode == this.mode && this.params != null) {
            return;
        }
        this.mode = mode;
        this.params = ColorParamTable.lookup(new EnvParams(this.requestScene, mode, this.hdrEnabled));
    }
}
