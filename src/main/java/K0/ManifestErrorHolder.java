package K0;

import a1.ErrorRethrower;

/**
 * Reports a manifest load failure: u is the loader whose own error is rethrown first, v_2 a
 * stale-manifest error found after loading.
 */
public final class ManifestErrorHolder {
    public ErrorRethrower u;
    public ManifestStaleException v_2;
}
