/*
 * Holds the scheme UUID found in a PSSH box.
 */
package drm;

import java.util.UUID;

/**
 * What a parsed PSSH box names: the UUID of its DRM scheme.
 */
public final class PsshInfo {
    public final UUID uuid;

    public PsshInfo(UUID uuid) {
        this.uuid = uuid;
    }
}
