/*
 * Describes the stroke width and which of the four sides are hidden. StrokeDrawable turns each
 * hidden side into an offset of -strokeWidth, extending its bounds and then clipping that strip
 * away. toString also shows these derived offsets.
 */
package edittext.style;

public final class StrokeRect {
    public int strokeWidth;
    public boolean hideLeft;
    public boolean hideTop;
    public boolean hideRight;
    public boolean hideBottom;

    @Override
    public String toString() {
        return "StrokeRect{strokeWidth=" + this.strokeWidth + ", hideLeft=" + this.hideLeft + ", hideTop=" + this.hideTop + ", hideRight=" + this.hideRight + ", hideBottom=" + this.hideBottom +
                ",\n left=" + (this.hideLeft ? -this.strokeWidth : 0) +
                ", top=" + (this.hideTop ? -this.strokeWidth : 0) +
                ", right=" + (this.hideRight ? -this.strokeWidth : 0) +
                ", bottom=" + (this.hideBottom ? -this.strokeWidth : 0) + '}';
    }
}
