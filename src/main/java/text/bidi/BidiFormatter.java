/*
 * Wraps text in Unicode direction marks and embeddings so that it keeps its own direction inside
 * text of the other direction. Each formatter holds only whether its context is right-to-left, and
 * the two shared instances cover both cases. unicodeWrap takes the text's overall, start and end
 * direction from the heuristics in TextDirectionHeuristics. It falls back on
 * getEntryDirectionality and getExitDirectionality, which scan characters with BidiCharacterReader
 * and track explicit embedding levels, to decide whether a mark goes before and after.
 */
package text.bidi;

import app.media.chunk.ResourcePath;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {
    public static final String LEFT_TO_RIGHT_MARK;
    public static final String RIGHT_TO_LEFT_MARK;
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;
    public final boolean isRtl;

    static {
        ResourcePath firstStrong = TextDirectionHeuristics.firstStrongLtr;
        // The left-to-right and right-to-left marks placed at the edges of wrapped text.
        LEFT_TO_RIGHT_MARK = Character.toString((char) 8206);
        RIGHT_TO_LEFT_MARK = Character.toString((char) 8207);
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true);
    }

    public BidiFormatter(boolean rtlContext) {
        ResourcePath resourcePath = TextDirectionHeuristics.ltrHeuristic;
        this.isRtl = rtlContext;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when no direction is found.
    public static int getEntryDirectionality(CharSequence str) {
        BidiCharacterReader reader = new BidiCharacterReader(str);
        reader.index = 0;
        // Stays 0 until the first character that is neither a strong letter at level 0 nor a
        // boundary neutral or embedding control; it then records that character's level, which
        // ends the scan.
        int firstNonEmptyLevel = 0;
        // Direction of the most recent embedding opener: -1 after a left-to-right one, 1 after a
        // right-to-left one, 0 after a pop.
        int embeddingLevelDir = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = reader.index;
            if (index >= reader.length || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence text = reader.text;
            byte dir;
            // A high surrogate is read as a whole code point, so the index advances by its char
            // count, two for a valid pair.
            if (Character.isHighSurrogate(reader.lastChar = text.charAt(index))) {
                int codePoint = Character.codePointAt(text, reader.index);
                reader.index += Character.charCount(codePoint);
                dir = Character.getDirectionality(codePoint);
            } else {
                reader.index++;
                char c = reader.lastChar;
                if (c < '\u0700') {
                    dir = BidiCharacterReader.directionCache[c];
                } else {
                    dir = Character.getDirectionality(c);
                }
            }
            // The values are Character directionality constants: 0 left-to-right, 1 and 2
            // right-to-left and Arabic, 9 boundary neutral (skipped), 14/15 left-to-right
            // embedding/override, 16/17 right-to-left embedding/override, 18 pop. Strong letters
            // decide the result only at level 0.
            if (dir != 0) {
                if (dir != 1 && dir != 2) {
                    if (dir == 9) {
                        continue;
                    }
                    switch (dir) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            embeddingLevelDir = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            embeddingLevelDir = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            embeddingLevelDir = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Reached by neutrals and by strong letters inside an embedding; a neutral at level 0
            // leaves the level 0 and the scan goes on. Example: a left-to-right embedding then 'a'
            // gives level 1 with direction -1, 'a' stops the scan and -1 is returned.
            firstNonEmptyLevel = embeddingLevel;
        }
        if (firstNonEmptyLevel != 0) {
            // When a pop has zeroed embeddingLevelDir, the code walks back from the stop point to
            // find the opener at the recorded level: going backward, a pop raises the level and a
            // non-matching opener lowers it.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }
            while (reader.index > 0) {
                switch (reader.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        return 0;
    }

    // Scans backwards from the end; returns -1 for left-to-right, 1 for right-to-left and 0 otherwise.
    public static int getExitDirectionality(CharSequence str) {
        BidiCharacterReader reader = new BidiCharacterReader(str);
        // Starts past the last character and reads backward, so pops are met before their openers.
        reader.index = reader.length;
        int embeddingLevel = 0;
        outer:
        while (true) {
            // Records the level of the first character from the end that is not a strong letter at
            // level 0, a boundary neutral or an embedding control; continue outer sets it again
            // while it is still 0.
            int lastNonEmptyLevel = embeddingLevel;
            // Example: for 'x', a right-to-left embedding, a Hebrew letter and a pop, the pop
            // raises the level to 1, the letter records level 1, and the opener at that level
            // returns 1.
            while (reader.index > 0) {
                byte dir = reader.previousDirectionality();
                if (dir != 0) {
                    if (dir != 1 && dir != 2) {
                        if (dir != 9) {
                            switch (dir) {
                                case 14:
                                case 15:
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    embeddingLevel++;
                                    continue;
                                default:
                                    if (lastNonEmptyLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            // An opener not at the recorded level closes an inner embedding, so
                            // the level drops.
                            embeddingLevel--;
                        }
                        continue;
                    }
                    if (embeddingLevel != 0) {
                        if (lastNonEmptyLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyLevel == 0) {
                    continue outer;
                }
            }
            return 0;
        }
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        ResourcePath firstStrong = TextDirectionHeuristics.firstStrongLtr;
        // A null input gives null rather than an empty builder.
        if (str == null) {
            return null;
        }
        // isRtl2 is the overall direction from the first-strong heuristic; it also picks which
        // fixed heuristic computes startIsRtl and endIsRtl.
        boolean isRtl2 = firstStrong.isRtl(str, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean startIsRtl = (isRtl2 ? TextDirectionHeuristics.rtlHeuristic : TextDirectionHeuristics.ltrHeuristic).isRtl(str, str.length());
        String markAfter = "";
        boolean rtlContext = this.isRtl;
        // In a left-to-right context the left-to-right mark is prepended when the text starts
        // right-to-left; in a right-to-left context the right-to-left mark is prepended when it
        // does not; otherwise nothing is added.
        result.append(!rtlContext && (startIsRtl || getEntryDirectionality(str) == 1) ? LEFT_TO_RIGHT_MARK
                : rtlContext && (!startIsRtl || getEntryDirectionality(str) == -1) ? RIGHT_TO_LEFT_MARK : "");
        // Text whose overall direction differs from the context is enclosed between an embedding
        // character chosen by isRtl2 and a closing character.
        if (isRtl2 != rtlContext) {
            result.append(isRtl2 ? (char) 8235 : (char) 8234);
            result.append(str);
            result.append((char) 8236);
        } else {
            result.append(str);
        }
        boolean endIsRtl = (isRtl2 ? TextDirectionHeuristics.rtlHeuristic : TextDirectionHeuristics.ltrHeuristic).isRtl(str, str.length());
        // The trailing mark mirrors the leading one but uses the exit direction, so text that
        // follows sees the intended direction.
        if (!rtlContext && (endIsRtl || getExitDirectionality(str) == 1)) {
            markAfter = LEFT_TO_RIGHT_MARK;
        } else if (rtlContext && (!endIsRtl || getExitDirectionality(str) == -1)) {
            markAfter = RIGHT_TO_LEFT_MARK;
        }
        result.append(markAfter);
        return result;
    }
}
