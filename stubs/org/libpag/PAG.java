// Stand-in for libpag's org.libpag.PAG (served as an AAR, but its renderer is Android native code and the app calls it under other names): reports the version of this stand-in; no native PAG runtime is loaded.
package org.libpag;

/**
 * SDKVersion returns a fixed string in this stub, unlike libpag, which reports its native SDK
 * version.
 */
public final class PAG {
    private PAG() {
    }

    public static String SDKVersion() {
        return "stand-in";
    }
}
