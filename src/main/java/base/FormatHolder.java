/*
 * A single mutable slot; each report overwrites the previous format.
 */
package base;

import engine.Format;

/**
 * Receives the format a sample stream reports when its format changes.
 */
public final class FormatHolder {
    public Format format;
}
