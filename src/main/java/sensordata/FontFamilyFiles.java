/*
 * Holds a font family's per-file options in the order they were parsed.
 */
package sensordata;

/**
 * A font-family resource that lists its fonts: one Options entry per font file.
 */
public final class FontFamilyFiles implements FontFamilyEntry {
    public final Options[] options;

    public FontFamilyFiles(Options[] options) {
        // The array is stored as passed, not copied.
        this.options = options;
    }
}
