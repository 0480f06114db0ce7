/*
 * Immutable value pairing a WaterEffectStrategy source with start and end indices and a label. The
 * constructor stores them as given, without checking the indices.
 */
package sensordata;

import app.lifecycle.WaterEffectStrategy;

public final class SourceRange implements FontFamilyEntry {
    public final WaterEffectStrategy source;
    public final int startIndex;
    public final int endIndex;
    public final String label;

    public SourceRange(WaterEffectStrategy source, int startIndex, int endIndex, String label) {
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.label = label;
    }
}
