/*
 * Plain data filled by DashManifestParser; periods keeps parse order, and getPeriod indexes it
 * directly, throwing IndexOutOfBoundsException outside 0 to size - 1.
 */
package app.dash.manifest;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.effects.DynamicHolder;

/**
 * A DASH manifest: whether it is live (dynamic), how often a live one is refreshed
 * (minUpdatePeriod, ms), where to reload it (location), its UTC timing source (scheme, value) and
 * its periods in order.
 */
public class DashManifest {
    public boolean dynamic;
    /**
     * Milliseconds; TIME_UNSET when the MPD has no minimumUpdatePeriod, and 0 when it is zero,
     * which DashMediaSource refreshes every 5000 ms.
     */
    public long minUpdatePeriod;
    public Uri location;
    public DynamicHolder utcTiming;
    public final List<Period> periods = new ArrayList<>();

    public Period getPeriod(int index) {
        return periods.get(index);
    }

    /** One period of the presentation: its id and start time in milliseconds. */
    public static class Period {
        public final String id;
        public final long startMs;

        public Period(String id, long startMs) {
            this.id = id;
            this.startMs = startMs;
        }
    }
}
