/*
 * Static helpers whose only mutable state is lastId, which this class merely declares.
 * binarySearch builds on Arrays.binarySearch, and parseXsDate reads the numbered groups of one
 * precompiled pattern.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.os.Build;

/**
 * The player's general helpers: platform level, object equality, quiet close, case folding, date
 * parsing, sorted-array search and FourCC codes.
 */
public final class Equality {
    /**
     * The platform's API level, read once.
     */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /**
     * sdkInt and apiLevel hold the same value as SDK_INT under other names.
     */
    public static final int sdkInt = SDK_INT;
    public static final int apiLevel = SDK_INT;
    /**
     * The id of the last cached content entry written; 0 while none has been.
     */
    public static int lastId;

    private static final Pattern XS_DATE_TIME = Pattern.compile(
            "(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([\\.,](\\d+))?([Zz]|((\\+|\\-)(\\d?\\d):?(\\d\\d)))?");

    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal; otherwise the first object's equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static void closeQuietly(Object closeable) {
        try {
            // Closeable is tested first because it is the narrower type; null, and objects that
            // are neither, are skipped because instanceof is false for them.
            if (closeable instanceof Closeable) {
                ((Closeable) closeable).close();
            } else if (closeable instanceof AutoCloseable) {
                ((AutoCloseable) closeable).close();
            }
        } catch (Exception e) {
            // Ignored: the caller has nothing to do about a failed close.
        }
    }

    public static String toLowerInvariant(String text) {
        // Locale.US keeps the result the same on every device, unaffected by locale rules such as
        // the Turkish dotless i.
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    /**
     * Packs the first four characters into a big-endian int, as container box and chunk ids are.
     */
    public static int toIntCode(String fourCc) {
        int code = 0;
        for (int i = 0; i < 4; i++) {
            code <<= 8;
            // Only the low 8 bits of each char count, and the string needs at least four chars:
            // "abcd" gives 0x61626364.
            code |= fourCc.charAt(i) & 0xFF;
        }
        return code;
    }

    /**
     * Maps a PCM sample size in bits to its encoding: 8 gives 3 (8-bit), 16 gives 2 (16-bit), 24
     * gives 0x80000000 (24-bit), 32 gives 0x40000000 (32-bit); any other size gives 0 (invalid).
     */
    public static int pcmEncodingForBits(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 3;
            case 16:
                return 2;
            case 24:
                return 0x80000000;
            case 32:
                return 0x40000000;
            default:
                return 0;
        }
    }

    /**
     * Returns the index of the largest element at or below value. With inclusive false, an equal
     * element is skipped for the one before it. -1 means none, or 0 when stayInBounds is set.
     */
    public static int binarySearch(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            // When the value is not found, this gives the insertion point minus one, so in {10,
            // 20, 20, 30} the value 25 gives index 2 and the value 5 gives -1.
            index = -(index + 2);
        } else {
            // When the value is found, the loop steps down past every equal element; for 20 in the
            // array above it ends at 0, and inclusive then moves it to 1, the first 20.
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Parses an xs:dateTime string to milliseconds since the epoch, honouring its time zone.
     */
    public static long parseXsDate(String value) throws base.ParserException {
        Matcher matcher = XS_DATE_TIME.matcher(value);
        if (!matcher.matches()) {
            throw new base.ParserException("Invalid date/time format: " + value);
        }
        int timezoneShift;
        if (matcher.group(9) == null || matcher.group(9).equalsIgnoreCase("Z")) {
            timezoneShift = 0;
        } else {
            // The offset in minutes comes from groups 12 and 13, so +01:30 gives 90.
            timezoneShift = Integer.parseInt(matcher.group(12)) * 60 + Integer.parseInt(matcher.group(13));
            if ("-".equals(matcher.group(11))) {
                timezoneShift *= -1;
            }
        }
        Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        dateTime.clear();
        // Fields are set in GMT, and the month group is reduced by one because Calendar months
        // start at 0.
        dateTime.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
        if (matcher.group(8) != null && !matcher.group(8).isEmpty()) {
            // The fraction is read as a decimal and truncated to milliseconds: .5 gives 500, and
            // .123456 gives 123.
            String fraction = "0." + matcher.group(8);
            dateTime.set(Calendar.MILLISECOND, (int) (Double.parseDouble(fraction) * 1000));
        }
        long time = dateTime.getTimeInMillis();
        if (timezoneShift != 0) {
            // A local time ahead of UTC is moved back, so +01:30 subtracts 5,400,000 ms.
            time -= timezoneShift * 60000L;
        }
        return time;
    }
}
