/*
 * Parses SubRip text into cues and their times in microseconds. Each block is an integer index
 * line, a timestamp line, then text lines up to a blank line. The text is joined with line-break
 * tags and turned into styled text. Each cue adds its start time, and its end time if one is
 * given, to a growing time array. An end time adds a null entry after the cue, so cue and time
 * entries stay in step.
 */
package subtitle;

import app.timeline.LoopTask;
import app.timeline.SubtitleCue;
import app.timeline.SubtitleSet;
import result.SubtitleResult;
import parser.BinaryReader;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple SubRip parser.
 */
public final class SrtDecoder extends LoopTask {
    public final StringBuilder textBuilder = new StringBuilder();

    /**
     * Groups 1 to 5 are the start time, 6 to 10 the end time. Hours are optional in both, and the
     * whole end time is optional.
     */
    public static final Pattern timestampPattern =
            Pattern.compile("\\s*((?:(\\d+):)?(\\d+):(\\d+),(\\d+))\\s*-->\\s*((?:(\\d+):)?(\\d+):(\\d+),(\\d+))?\\s*");

    @Override
    public SubtitleSet decode(byte[] data, int size, boolean reset) {
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        // Starts at 32 entries and doubles when full: 32, then 64, then 128.
        long[] cueTimesUs = new long[32];
        int cueCount = 0;
        BinaryReader subripData = new BinaryReader(data, size);
        String currentLine;

        while ((currentLine = subripData.readLine()) != null) {
            if (currentLine.length() == 0) {
                continue;
            }
            try {
                // Lines that are not a bare integer are skipped, so stray text between blocks is
                // passed over until the next index line.
                Integer.parseInt(currentLine);
            } catch (NumberFormatException e) {
                continue;
            }
            currentLine = subripData.readLine();
            if (currentLine == null) {
                break;
            }
            boolean haveEndTimestamp = false;
            Matcher matcher = timestampPattern.matcher(currentLine);
            // A timestamp line that does not match drops the block. Its text lines then fail the
            // index check and are skipped.
            if (matcher.matches()) {
                if (cueCount == cueTimesUs.length) {
                    cueTimesUs = Arrays.copyOf(cueTimesUs, cueCount * 2);
                }
                cueTimesUs[cueCount++] = parseTimestamp(matcher, 1);
                if (!TextUtils.isEmpty(matcher.group(6))) {
                    if (cueCount == cueTimesUs.length) {
                        cueTimesUs = Arrays.copyOf(cueTimesUs, cueCount * 2);
                    }
                    cueTimesUs[cueCount++] = parseTimestamp(matcher, 6);
                    haveEndTimestamp = true;
                }
            } else {
                continue;
            }

            textBuilder.setLength(0);
            // Text ends at the first empty line or at the end of the data. Each line is trimmed
            // and joined with <br>, so Html.fromHtml keeps the line breaks.
            while (!TextUtils.isEmpty(currentLine = subripData.readLine())) {
                if (textBuilder.length() > 0) {
                    textBuilder.append("<br>");
                }
                textBuilder.append(currentLine.trim());
            }

            Spanned text = Html.fromHtml(textBuilder.toString());
            cues.add(new SubtitleCue(text));
            // An empty cue marks the end of the previous one
            if (haveEndTimestamp) {
                cues.add(null);
            }
        }
        SubtitleCue[] cuesArray = new SubtitleCue[cues.size()];
        cues.toArray(cuesArray);
        // Cut to the number of times used, dropping the unused tail of the doubled array.
        long[] cueTimesUsArray = Arrays.copyOf(cueTimesUs, cueCount);
        return new SubtitleResult(cuesArray, cueTimesUsArray, 1);
    }

    /**
     * Hours, minutes, seconds and milliseconds are read from the four groups after groupOffset.
     * 01:02:03,456 gives ((1*3600 + 2*60 + 3)*1000 + 456)*1000 = 3,723,456,000 µs. A missing hours
     * group counts as 0.
     */
    public static long parseTimestamp(Matcher matcher, int groupOffset) {
        String hours = matcher.group(groupOffset + 1);
        return (((hours != null ? Long.parseLong(hours) : 0) * 3600
                + Long.parseLong(matcher.group(groupOffset + 2)) * 60
                + Long.parseLong(matcher.group(groupOffset + 3))) * 1000
                + Long.parseLong(matcher.group(groupOffset + 4))) * 1000;
    }
}
