/*
 * Immutable inputs to ColorParamTable.lookup, which reads only hdr.
 */
package app.ball;

/**
 * What the ball background is shown for: the requesting scene, the colour mode and whether the
 * display runs in HDR.
 */
public final class EnvParams {
    public final int scene;
    public final int mode;
    public final boolean hdr;

    public EnvParams(int scene, int mode, boolean hdr) {
        this.scene = scene;
        this.mode = mode;
        this.hdr = hdr;
    }
}
