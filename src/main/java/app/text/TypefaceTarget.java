/*
 * Pairs a text view with the font state kept for it. refreshTypeface applies the stored typeface,
 * then requests layout and invalidates, because a new font can change the text's measured size as
 * well as how it looks.
 */
package app.text;

import android.graphics.Typeface;
import android.widget.TextView;

import textappearance.ViewFontCallback;

/**
 * A text view waiting for a text appearance's font. fontCallback is the pending load, which a newer
 * result cancels; typeface is the font last delivered, shown by refreshTypeface.
 */
public class TypefaceTarget {
    public final TextView textView;
    public Typeface typeface;
    public ViewFontCallback fontCallback;

    public TypefaceTarget(TextView textView) {
        this.textView = textView;
    }

    public void refreshTypeface() {
        textView.setTypeface(typeface);
        textView.requestLayout();
        textView.invalidate();
    }
}
