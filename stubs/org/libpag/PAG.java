// Stand-in for libpag's org.libpag.PAG (not served): reports the version of this stand-in; no native PAG runtime is loaded.
package org.libpag;

public final class PAG {
    private PAG() {
    }

    public static String SDKVersion() {
        return "stand-in";
    }
}
