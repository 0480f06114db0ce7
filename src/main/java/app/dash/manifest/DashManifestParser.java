/*
 * Pull-parses the MPD in one pass. The root must be an MPD element, and its type and
 * minimumUpdatePeriod attributes are read. After that every start tag below it is checked by name,
 * so Location, UTCTiming and Period are picked up at any depth and other elements are ignored. A
 * later Location or UTCTiming replaces an earlier one, and a manifest without periods fails.
 */
package app.dash.manifest;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.effects.DynamicHolder;
import app.loader.ParsingLoadable;
import base.ParserException;

/**
 * Reads an MPD into a DashManifest: its type, minimumUpdatePeriod, Location, UTCTiming (scheme,
 * value) and the id and start of each Period.
 */
public final class DashManifestParser implements ParsingLoadable.Parser {
    private static final long TIME_UNSET = -9223372036854775807L;
    /**
     * Group 1 is the sign, 3 years, 5 months, 7 days, 10 hours, 12 minutes and 14 seconds, which
     * may be fractional; the other groups only wrap a number with its letter, and any number may
     * be empty, as in "PTS".
     */
    private static final Pattern XS_DURATION = Pattern.compile(
            "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$");

    @Override
    public Object parse(Uri uri, InputStream input) throws IOException {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            // A null encoding lets the parser find it from the XML declaration.
            xpp.setInput(input, null);
            // nextTag moves past the prolog and leading whitespace; a first tag other than MPD, or
            // text before it, fails the parse.
            if (xpp.nextTag() != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }
            DashManifest manifest = new DashManifest();
            // Any type other than "dynamic", including an absent one, makes the manifest static.
            manifest.dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
            manifest.minUpdatePeriod = parseDuration(xpp.getAttributeValue(null, "minimumUpdatePeriod"), TIME_UNSET);
            // A period without a start begins where the one before it ends.
            long nextPeriodStartMs = 0;
            // next returns every event in document order, nested elements included; getEventType
            // repeats the event just returned.
            while (xpp.next() != XmlPullParser.END_DOCUMENT) {
                if (xpp.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (xpp.getName()) {
                    case "Location":
                        // nextText reads the element's text and leaves the parser on its end tag.
                        manifest.location = resolve(uri, xpp.nextText());
                        break;
                    case "UTCTiming":
                        manifest.utcTiming = new DynamicHolder(0, xpp.getAttributeValue(null, "value"),
                                xpp.getAttributeValue(null, "schemeIdUri"));
                        break;
                    case "Period": {
                        // A first period with start PT0S and duration PT30S, followed by one with
                        // no start, gives the second a start of 30000 ms.
                        long startMs = parseDuration(xpp.getAttributeValue(null, "start"), nextPeriodStartMs);
                        long durationMs = parseDuration(xpp.getAttributeValue(null, "duration"), TIME_UNSET);
                        manifest.periods.add(new DashManifest.Period(xpp.getAttributeValue(null, "id"), startMs));
                        // Without a duration, or after a period of unknown start, the next
                        // period's start stays TIME_UNSET unless that period gives its own.
                        nextPeriodStartMs = durationMs == TIME_UNSET || startMs == TIME_UNSET
                                ? TIME_UNSET : startMs + durationMs;
                        break;
                    }
                    default:
                        break;
                }
            }
            // An MPD without any Period is rejected rather than returned empty.
            if (manifest.periods.isEmpty()) {
                throw new ParserException("No periods found in manifest");
            }
            return manifest;
        } catch (XmlPullParserException e) {
            // Malformed XML surfaces as the same ParserException type as the content checks.
            throw new ParserException(e);
        }
    }

    /** A relative Location is taken against the manifest's own address. */
    private static Uri resolve(Uri base, String reference) {
        // A relative "n.mpd" replaces the last path segment of the manifest's address, "../n.mpd"
        // the one before it as well, and an absolute URI is used as it is; URI.create throws
        // IllegalArgumentException on a malformed address.
        return Uri.parse(java.net.URI.create(base.toString()).resolve(reference.trim()).toString());
    }

    /**
     * An xs:duration in milliseconds, e.g. "PT1M30.5S" gives 90500; absent gives defaultMs.
     */
    private static long parseDuration(String value, long defaultMs) throws ParserException {
        if (value == null) {
            return defaultMs;
        }
        Matcher matcher = XS_DURATION.matcher(value);
        if (!matcher.matches()) {
            throw new ParserException("Invalid xs:duration: " + value);
        }
        // Years and months count a fixed number of seconds each, so a duration given in months
        // does not follow the calendar.
        double seconds = 0;
        seconds += matcher.group(3) == null || matcher.group(3).isEmpty() ? 0 : Double.parseDouble(matcher.group(3)) * 31556908;
        seconds += matcher.group(5) == null || matcher.group(5).isEmpty() ? 0 : Double.parseDouble(matcher.group(5)) * 2629739;
        seconds += matcher.group(7) == null || matcher.group(7).isEmpty() ? 0 : Double.parseDouble(matcher.group(7)) * 86400;
        seconds += matcher.group(10) == null || matcher.group(10).isEmpty() ? 0 : Double.parseDouble(matcher.group(10)) * 3600;
        seconds += matcher.group(12) == null || matcher.group(12).isEmpty() ? 0 : Double.parseDouble(matcher.group(12)) * 60;
        seconds += matcher.group(14) == null || matcher.group(14).isEmpty() ? 0 : Double.parseDouble(matcher.group(14));
        // Truncated toward zero: PT0.0015S gives 1 ms.
        long durationMs = (long) (seconds * 1000);
        // A leading minus negates the whole value: "-PT1S" gives -1000.
        return matcher.group(1) != null ? -durationMs : durationMs;
    }
}
