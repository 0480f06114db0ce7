/*
 * A single-method interface; ManifestErrorHolder keeps one of these in its loader field.
 */
package a1;

import java.io.IOException;

/**
 * Rethrows the error that stopped a loader, if there is one.
 */
public interface ErrorRethrower {
    void maybeThrowError() throws IOException;
}
