package K0;

import java.io.IOException;

/**
 * Thrown when a loaded manifest is older than the one already known.
 */
public final class ManifestStaleException extends IOException {
}
