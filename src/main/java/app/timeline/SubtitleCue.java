/*
 * An immutable cue value; every field is final and is set only by the constructors.
 */
package app.timeline;

import android.text.Layout;

/**
 * One subtitle cue: its text and, when placed explicitly, its horizontal position and line as
 * fractions of the viewport and its text alignment (null for the default).
 */
public final class SubtitleCue {
    /** Position or line that was not given. */
    public static final float DIMEN_UNSET = -Float.MAX_VALUE;

    public final CharSequence text;
    public final float position;
    public final float line;
    public final Layout.Alignment textAlignment;

    /**
     * A plain-text cue: position and line take DIMEN_UNSET, and the alignment is null.
     */
    public SubtitleCue(CharSequence text) {
        this(text, DIMEN_UNSET, DIMEN_UNSET, null);
    }

    /**
     * Values are stored as passed; position and line are not range-checked.
     */
    public SubtitleCue(CharSequence text, float position, float line, Layout.Alignment textAlignment) {
        this.text = text;
        this.position = position;
        this.line = line;
        this.textAlignment = textAlignment;
    }
}
