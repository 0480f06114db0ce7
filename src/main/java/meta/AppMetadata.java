/*
 * A mutable holder; applicationInfo stays null until someone assigns it.
 */
package meta;

import android.content.pm.ApplicationInfo;

/**
 * The app's own package information with its manifest meta-data; unset when the lookup failed.
 */
public final class AppMetadata {
    public ApplicationInfo applicationInfo;
}
