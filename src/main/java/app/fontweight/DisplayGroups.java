/*
 * Holds only state: the fold flag, the preference and both groups are public fields, and no method
 * here makes the choice.
 */
package app.fontweight;

import raster.effect.ImageResourceGroup;

/**
 * The image groups of a raster effect per display: main always, second only on fold devices.
 * preferSecond picks second when it exists; every selection also checks foldDevice.
 */
public final class DisplayGroups {
    public boolean foldDevice;
    public boolean preferSecond;
    public ImageResourceGroup main;
    public ImageResourceGroup second;
}
