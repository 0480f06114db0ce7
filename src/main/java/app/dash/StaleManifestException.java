package app.dash;

import java.io.IOException;

/**
 * A live manifest refresh returned a manifest older than the one already loaded.
 */
public final class StaleManifestException extends IOException {
}
