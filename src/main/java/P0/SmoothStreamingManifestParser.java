/*
 * parse advances to the first start tag and checks that it is SmoothStreamingMedia. It fills a
 * Manifest from the root's attributes, then walks the root's direct children until the root's end
 * tag, handing StreamIndex to parseStreamIndex and Protection to parseProtection and skipping
 * everything else. Each child loop ends at the END_TAG whose depth equals its start tag's depth,
 * so every helper leaves the parser on its own element's end tag. requiredLong, optionalLong and
 * parseLong turn attributes into numbers. The results are plain mutable holders with no checks
 * between fields, and parse changes no instance state, so one parser can read several documents.
 */
package P0;

import android.util.Base64;

import base.ParserException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The SmoothStreaming client manifest parser of the embedded player: parse reads one
 * SmoothStreamingMedia document, fetched from baseUri, into a Manifest with its timing, an
 * optional protection header and one StreamElement per StreamIndex. Unknown elements are skipped
 * whole; a missing required attribute or a malformed number is a ParserException.
 */
public final class SmoothStreamingManifestParser {
    public final String baseUri;

    public SmoothStreamingManifestParser(String baseUri) {
        this.baseUri = baseUri;
    }

    public Manifest parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Passes over every event before the first start tag; reaching END_DOCUMENT first means
        // the document had no element at all.
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new ParserException("SmoothStreamingMedia element missing");
            }
            event = parser.next();
        }
        if (!"SmoothStreamingMedia".equals(parser.getName())) {
            throw new ParserException("Unexpected root element: " + parser.getName());
        }
        Manifest manifest = new Manifest();
        manifest.baseUri = baseUri;
        // Integer attributes are parsed as long and then cast, so values outside int range wrap
        // instead of failing.
        manifest.majorVersion = (int) requiredLong(parser, "MajorVersion");
        manifest.minorVersion = (int) requiredLong(parser, "MinorVersion");
        // Without TimeScale the manifest uses 10000000, and each StreamIndex without its own
        // TimeScale inherits the manifest's value.
        manifest.timescale = optionalLong(parser, "TimeScale", 10000000L);
        manifest.duration = requiredLong(parser, "Duration");
        manifest.dvrWindowLength = optionalLong(parser, "DVRWindowLength", 0L);
        // -1 marks an absent LookaheadCount, just as an absent DVRWindowLength becomes 0.
        manifest.lookAheadCount = (int) optionalLong(parser, "LookaheadCount", -1L);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
        // different IsLive gives false.
        manifest.isLive = Boolean.parseBoolean(parser.getAttributeValue(null, "IsLive"));
        // Depth of the root start tag; the loop stops at the end tag with this same depth, or at
        // END_DOCUMENT.
        int depth = parser.getDepth();
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Every other start tag is skipped whole, so StreamIndex and Protection are recognized
            // only as direct children of the root, and streamElements keeps document order.
            if ("StreamIndex".equals(parser.getName())) {
                manifest.streamElements.add(parseStreamIndex(parser, manifest.timescale));
            } else if ("Protection".equals(parser.getName())) {
                // A later Protection overwrites the system id and data set by an earlier one.
                parseProtection(parser, manifest);
            } else {
                skip(parser);
            }
        }
        return manifest;
    }

    /**
     * A StreamIndex: its attributes, QualityLevel children and the c (chunk) timeline. A chunk
     * without t starts where the previous one ended, and r repeats a chunk r times.
     */
    private StreamElement parseStreamIndex(XmlPullParser parser, long manifestTimescale)
            throws XmlPullParserException, IOException {
        StreamElement element = new StreamElement();
        // Type is matched without regard to case. An unrecognized value gives TYPE_UNKNOWN, but a
        // missing one fails.
        String type = parser.getAttributeValue(null, "Type");
        if (type == null) {
            throw new ParserException("Missing attribute: Type");
        }
        element.type = "audio".equalsIgnoreCase(type) ? StreamElement.TYPE_AUDIO
                : "video".equalsIgnoreCase(type) ? StreamElement.TYPE_VIDEO
                : "text".equalsIgnoreCase(type) ? StreamElement.TYPE_TEXT : StreamElement.TYPE_UNKNOWN;
        element.subType = parser.getAttributeValue(null, "Subtype");
        element.name = parser.getAttributeValue(null, "Name");
        element.url = parser.getAttributeValue(null, "Url");
        element.language = parser.getAttributeValue(null, "Language");
        element.timescale = optionalLong(parser, "TimeScale", manifestTimescale);
        // -1 stands for an absent size attribute, both here and in QualityLevel.
        element.maxWidth = (int) optionalLong(parser, "MaxWidth", -1L);
        element.maxHeight = (int) optionalLong(parser, "MaxHeight", -1L);
        element.displayWidth = (int) optionalLong(parser, "DisplayWidth", -1L);
        element.displayHeight = (int) optionalLong(parser, "DisplayHeight", -1L);
        // nextStart is where a chunk without t begins: the previous chunk's start plus r times its
        // d. lastDuration is the latest chunk's d, or -1 when it had none.
        long nextStart = 0L;
        long lastDuration = -1L;
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("QualityLevel".equals(parser.getName())) {
                QualityLevel level = new QualityLevel();
                level.index = (int) optionalLong(parser, "Index", -1L);
                // Bitrate is the only required QualityLevel attribute; a missing one fails the
                // whole parse.
                level.bitrate = (int) requiredLong(parser, "Bitrate");
                level.fourCC = parser.getAttributeValue(null, "FourCC");
                level.maxWidth = (int) optionalLong(parser, "MaxWidth", -1L);
                level.maxHeight = (int) optionalLong(parser, "MaxHeight", -1L);
                level.samplingRate = (int) optionalLong(parser, "SamplingRate", -1L);
                level.channels = (int) optionalLong(parser, "Channels", -1L);
                // An absent or empty CodecPrivateData leaves codecPrivateData null.
                level.codecPrivateData = hexToBytes(parser.getAttributeValue(null, "CodecPrivateData"));
                element.qualityLevels.add(level);
                // Consumes the QualityLevel's content and its end tag, so nested start tags never
                // reach this loop and the depth test stays tied to the StreamIndex.
                skip(parser);
            } else if ("c".equals(parser.getName())) {
                // Worked timeline: a c with t 0, d 20 and r 3 adds 0, 20 and 40 and sets nextStart
                // to 60; a following c with only d 20 then starts at 60.
                long start = optionalLong(parser, "t", -1L);
                if (start == -1L) {
                    // A chunk without t may come first, where it starts at 0. After that it is
                    // allowed only when the previous chunk had d, because nextStart is built from
                    // that d.
                    if (lastDuration == -1L && !element.chunkStartTimes.isEmpty()) {
                        throw new ParserException("Unable to infer start time");
                    }
                    start = nextStart;
                }
                lastDuration = optionalLong(parser, "d", -1L);
                // An absent r means one chunk; an r of 0 or less adds no start time.
                long repeat = optionalLong(parser, "r", 1L);
                if (repeat > 1 && lastDuration == -1L) {
                    throw new ParserException("Repeated chunk with unspecified duration");
                }
                for (long i = 0; i < repeat; i++) {
                    element.chunkStartTimes.add(start + i * lastDuration);
                }
                nextStart = start + repeat * lastDuration;
                skip(parser);
            } else {
                skip(parser);
            }
        }
        // -1 when the last chunk had no d, or when the StreamIndex had no c children.
        element.lastChunkDuration = lastDuration;
        return element;
    }

    /**
     * Protection holds a ProtectionHeader whose SystemID names the DRM scheme and whose text is the
     * base64 header data.
     */
    private void parseProtection(XmlPullParser parser, Manifest manifest) throws XmlPullParserException, IOException {
        // Unlike the other loops, this one does not skip children, so a ProtectionHeader nested at
        // any depth inside Protection is read.
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG && "ProtectionHeader".equals(parser.getName())) {
                String systemId = parser.getAttributeValue(null, "SystemID");
                if (systemId == null) {
                    throw new ParserException("Missing attribute: SystemID");
                }
                // Braces and surrounding spaces are removed so that a braced GUID is accepted by
                // UUID.fromString. That method rejects other malformed text with
                // IllegalArgumentException, which is rethrown as ParserException.
                systemId = systemId.replace("{", "").replace("}", "").trim();
                try {
                    manifest.protectionSystemId = UUID.fromString(systemId);
                } catch (IllegalArgumentException e) {
                    throw new ParserException(e);
                }
                // nextText reads the header's text and leaves the parser on its END_TAG; it throws
                // if the header contains a child element.
                String data = parser.nextText();
                // Whitespace around the text is trimmed before base64 decoding, and the last
                // ProtectionHeader read wins.
                manifest.protectionData = Base64.decode(data == null ? "" : data.trim(), Base64.DEFAULT);
            }
        }
    }

    /** Skips the current element and everything inside it. */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must be called with the parser on a start tag. level counts the elements still open, so
        // only the matching end tag ends the skip, not the first nested one; END_DOCUMENT returns
        // instead of looping forever.
        int level = 1;
        while (level > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                level++;
            } else if (event == XmlPullParser.END_TAG) {
                level--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    /**
     * An absent attribute fails with its name in the message; a present one goes through
     * parseLong.
     */
    private static long requiredLong(XmlPullParser parser, String name) throws ParserException {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            throw new ParserException("Missing attribute: " + name);
        }
        return parseLong(value);
    }

    private static long optionalLong(XmlPullParser parser, String name, long fallback) throws ParserException {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : parseLong(value);
    }

    /**
     * Trims first, so " 42 " gives 42. "4.2", an empty string or a value beyond long range raise
     * NumberFormatException, which is wrapped as ParserException.
     */
    private static long parseLong(String value) throws ParserException {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ParserException(e);
        }
    }

    /** CodecPrivateData is hex text, two digits a byte; null or empty gives null. */
    private static byte[] hexToBytes(String hex) throws ParserException {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        // Odd-length text can't be split into digit pairs, so it fails before any byte is decoded.
        if (hex.length() % 2 != 0) {
            throw new ParserException("Odd CodecPrivateData length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit returns -1 for a non-hex character and accepts either letter case;
            // for example "0A1f" gives the bytes 0x0A and 0x1F.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new ParserException("Bad CodecPrivateData");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** The parsed manifest. Durations and chunk times are in the units of their timescale. */
    public static final class Manifest {
        public String baseUri;
        public int majorVersion;
        public int minorVersion;
        public long timescale;
        public long duration;
        public long dvrWindowLength;
        public int lookAheadCount;
        public boolean isLive;
        /**
         * protectionSystemId and protectionData stay null unless a ProtectionHeader was read.
         */
        public UUID protectionSystemId;
        public byte[] protectionData;
        public final ArrayList<StreamElement> streamElements = new ArrayList<>();
    }

    /** One StreamIndex: a track type with its quality levels and chunk start times. */
    public static final class StreamElement {
        /**
         * The values taken by type; TYPE_UNKNOWN covers any Type other than audio, video or text.
         */
        public static final int TYPE_UNKNOWN = -1;
        public static final int TYPE_AUDIO = 1;
        public static final int TYPE_VIDEO = 2;
        public static final int TYPE_TEXT = 3;
        public int type;
        public String subType;
        public String name;
        public String url;
        public String language;
        public long timescale;
        public int maxWidth;
        public int maxHeight;
        public int displayWidth;
        public int displayHeight;
        public long lastChunkDuration;
        public final ArrayList<QualityLevel> qualityLevels = new ArrayList<>();
        /**
         * Chunk start times in this element's timescale, in document order with r expanded;
         * nothing checks that they increase.
         */
        public final ArrayList<Long> chunkStartTimes = new ArrayList<>();
    }

    /** One QualityLevel of a stream. */
    public static final class QualityLevel {
        /**
         * -1 when Index is absent.
         */
        public int index;
        public int bitrate;
        public String fourCC;
        public int maxWidth;
        public int maxHeight;
        public int samplingRate;
        public int channels;
        public byte[] codecPrivateData;
    }
}
