package sensordata;

/**
 * A parsed font-family resource: either a provider request (SourceRange) or the font files of the
 * family (FontFamilyFiles).
 */
public interface FontFamilyEntry {
}
