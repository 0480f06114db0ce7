/*
 * Holder of shared static constants; the private constructor means it is never instantiated.
 */
package media.common;

import java.util.UUID;

/**
 * Shared constants of the player: the DRM scheme UUIDs and the unset index.
 */
public final class DrmUuids {
    /**
     * An index that is not set (C.INDEX_UNSET).
     */
    public static final int value = -1;
    /**
     * The common PSSH scheme, matching any DRM scheme.
     */
    public static final UUID COMMON_UUID = new UUID(0x1077EFECC0B24D02L, 0xACE33C1E52E2FB4BL);

    private DrmUuids() {
    }
}
