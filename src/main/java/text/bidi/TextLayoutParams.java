/*
 * Snapshot of PrecomputedText.Params (paint, text direction, break strategy, hyphenation
 * frequency) with value-based equals, hashCode and toString, so two sets of layout parameters can
 * be compared or used as map keys.
 */
package text.bidi;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final int breakStrategy;
    public final int hyphenationFrequency;
    public final TextDirectionHeuristic textDirection;
    /**
     * Paint attributes are read from this object each time equals, hashCode or toString runs, not
     * stored at construction.
     */
    public final TextPaint textPaint;

    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams right = (TextLayoutParams) other;
        TextPaint paint = this.textPaint;
        TextPaint rightPaint = right.textPaint;
        // Equal only when break strategy, hyphenation frequency, text size, scale, skew, letter
        // spacing, font feature settings, paint flags, locales, typeface and text direction all
        // match. Floats use exact comparison, so a NaN size never matches; two null typefaces
        // count as equal; and text direction is compared by identity.
        if (this.breakStrategy != right.breakStrategy || this.hyphenationFrequency != right.hyphenationFrequency || paint.getTextSize() != rightPaint.getTextSize() || paint.getTextScaleX() != rightPaint.getTextScaleX() || paint.getTextSkewX() != rightPaint.getTextSkewX() || paint.getLetterSpacing() != rightPaint.getLetterSpacing() || !TextUtils.equals(paint.getFontFeatureSettings(), rightPaint.getFontFeatureSettings()) || paint.getFlags() != rightPaint.getFlags() || !paint.getTextLocales().equals(rightPaint.getTextLocales()) || ((paint.getTypeface() == null && rightPaint.getTypeface() != null) || ((paint.getTypeface() != null && !paint.getTypeface().equals(rightPaint.getTypeface())) || this.textDirection != right.textDirection))) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        TextPaint paint = this.textPaint;
        // Eleven paint and layout values are hashed in a fixed order through Objects.hash.
        Object[] objArr = new Object[11];
        objArr[0] = Float.valueOf(paint.getTextSize());
        objArr[1] = Float.valueOf(paint.getTextScaleX());
        objArr[2] = Float.valueOf(paint.getTextSkewX());
        objArr[3] = Float.valueOf(paint.getLetterSpacing());
        objArr[4] = Integer.valueOf(paint.getFlags());
        objArr[5] = paint.getTextLocales();
        objArr[6] = paint.getTypeface();
        objArr[7] = Boolean.valueOf(paint.isElegantTextHeight());
        objArr[8] = this.textDirection;
        objArr[9] = Integer.valueOf(this.breakStrategy);
        objArr[10] = Integer.valueOf(this.hyphenationFrequency);
        return Objects.hash(objArr);
    }

    public final String toString() {
        TextPaint paint = this.textPaint;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("textSize=" + paint.getTextSize());
        sb.append(", textScaleX=" + paint.getTextScaleX());
        sb.append(", textSkewX=" + paint.getTextSkewX());
        sb.append(", letterSpacing=" + paint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + paint.isElegantTextHeight());
        sb.append(", textLocale=" + paint.getTextLocales());
        sb.append(", typeface=" + paint.getTypeface());
        // Also prints font variation settings, which neither equals nor hashCode reads.
        sb.append(", variationSettings=" + paint.getFontVariationSettings());
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
