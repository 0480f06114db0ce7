/*
 * Only two public mutable fields and no methods; either may be null, and nothing here enforces the
 * order in which they are reported.
 */
package K0;

import a1.ErrorRethrower;

/**
 * Reports a manifest load failure: the loader's own error is rethrown first, then
 * staleManifestError, a stale-manifest error found after loading.
 */
public final class ManifestErrorHolder {
    public ErrorRethrower loader;
    public ManifestStaleException staleManifestError;
}
