/*
 * Holds the TransformHost it is given, final and public, for code that drives the stretch.
 */
package liquid;

import transform.TransformHost;

/**
 * Drives a sheet's liquid (stretch) feedback through the transform of its host.
 */
public class LiquidDriver {
    public final TransformHost host;

    public LiquidDriver(TransformHost host) {
        this.host = host;
    }
}
