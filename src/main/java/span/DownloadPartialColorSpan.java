/*
 * Draws a run of text in two colours, split at the point a progress fill reaches. The text is
 * taken as centred in a bar of width progress, whose filled part is progressScale times that
 * width. The fill grows from the left, or from the right when rtl is set. A text wholly on one
 * side gets a plain colour. A split text gets a two-stop linear gradient with a 0.001-wide edge,
 * cached until its width or split point changes. Measuring and drawing both use tabular figures,
 * so the width stays the same as the digits change.
 */
package span;

import log.LogFormatter;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.torviria.core.utils.k_2;

/**
 * 下载进度字体变色span。
 */
public class DownloadPartialColorSpan extends ReplacementSpan {

    /**
     * Width stored by getSize. draw uses it when positive and otherwise measures the text itself.
     */
    public float measuredWidth;
    /**
     * The bar's width in pixels. The text is centred in it, so it must be in the same units as the
     * text width.
     */
    public float progress = 0f;
    /**
     * Fraction of the bar that is filled: 0.5 with progress 200 gives a fill 100 wide.
     */
    public float progressScale;
    public int unfilledColor;
    public int filledColor;


    public LinearGradient gradient;
    public boolean rtl = false;
    /**
     * Reused arrays for the gradient's two colours and stops, so a rebuild does not allocate them
     * again.
     */
    public final int[] gradientColors = new int[]{0, 0};
    public final float[] gradientPositions = new float[]{0f, 0f};
    /**
     * -1 ensures the first call never matches a cached state.
     */
    public float lastPosition = -1;
    public float lastWidth = -1;

    public DownloadPartialColorSpan(int unfilledColor, int filledColor) {
        this.unfilledColor = unfilledColor;
        this.filledColor = filledColor;
        progressScale = 0f;
    }

    /**
     * Builds a new gradient only if none exists, the width moved by more than 0.5, or the split
     * point moved by more than 0.001. Otherwise the old shader stays in use.
     */
    public void updateGradient(float width, float position, int filledColor, int unfilledColor) {
        boolean widthChanged = Math.abs(lastWidth - width) > 0.5f;
        boolean positionChanged = Math.abs(lastPosition - position) > 0.001f;

        if (gradient != null && !widthChanged && !positionChanged) {
            //No need to re-create the gradient if there is no important change
            return;
        }

        // Stops must lie in 0..1; out-of-range positions are held at the edges.
        float clampedPosition = Math.max(0, Math.min(1, position));
        // In right-to-left mode the filled part is on the right: split 0.3 gives stops 0.699 and
        // 0.7, unfilled then filled.
        if (rtl) {
            float mirroredPosition = 1 - clampedPosition;
            gradientColors[0] = unfilledColor;
            gradientColors[1] = filledColor;
            gradientPositions[0] = Math.max(0, mirroredPosition - 0.001f);
            gradientPositions[1] = mirroredPosition;
        } else {
            gradientColors[0] = filledColor;
            gradientColors[1] = unfilledColor;
            gradientPositions[0] = clampedPosition;
            // Left to right, the filled colour runs up to the split and the unfilled colour starts
            // 0.001 later, capped at 1. Split 0.5 gives stops 0.5 and 0.501.
            gradientPositions[1] = Math.min(1, clampedPosition + 0.001f);
        }
        if (k_2.a) {
            androidx.exifinterface.media.a_2.appendBooleanAndLogDebug(new StringBuilder("mLinearGradientPositions[0]:").append(gradientPositions[0])
                    .append("------mLinearGradientPositions[1]:").append(gradientPositions[1]).append("------mIsRTL:"), rtl,
                    "DownloadPartialColorSpan");
        }

        // The gradient runs along x from 0 to the text width, in the paint's local coordinates.
        gradient = new LinearGradient(0, 0, width, 0,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP
        );
        lastPosition = position;
        lastWidth = width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The previous feature settings are saved so they can be restored after drawing.
        String fontFeatureSettings = paint.getFontFeatureSettings();
        paint.setFontFeatureSettings("tnum");
        float totalTextLength = measuredWidth > 0 ? measuredWidth : paint.measureText(text, start, end);
        float progressWidth = progressScale * progress;
        // Start and end of the centred text within the bar: bar 200 and text 80 give 60 to 140.
        float coverTextStartX = progress / 2 - totalTextLength / 2;
        float coverTextEndX = progress / 2 + totalTextLength / 2;
        float coverTextLength = 0.0f;
        float position = 0.0f;
        // No progress, or negative progress, draws the whole text unfilled.
        if (progress <= 0) {
            paint.setShader(null);
            paint.setColor(unfilledColor);
        } else {
            if (rtl) {
                //rtl
                if (progress - progressWidth >= coverTextEndX) {
                    paint.setShader(null);
                    paint.setColor(unfilledColor);
                } else if (progress - progressWidth <= coverTextStartX) {
                    paint.setShader(null);
                    paint.setColor(filledColor);
                } else {
                    // The fill runs from progress - progressWidth to the right end. With bar 200,
                    // fill 100 and text 80, it starts at 100, so 140 - 100 = 40 of the text is
                    // covered: position 0.5.
                    coverTextLength = coverTextEndX - (progress - progressWidth);
                    position = coverTextLength / totalTextLength;
                    if (k_2.a) {
                        k_2.b("DownloadPartialColorSpan",
                                LogFormatter.buildMessage("RTL coverTextLength:", coverTextLength, "----progressWidth:", progressWidth, "----textWidth:").append(totalTextLength)
                                .toString());
                    }
                    updateGradient(totalTextLength, position, filledColor, unfilledColor);
                    paint.setShader(gradient);
                    // The colour is cleared and alpha set to 255 so the shader's colours are drawn
                    // at full opacity and not tinted.
                    paint.setColor(0);
                    paint.setAlpha(255);
                }
            } else {
                //ltr
                coverTextLength = totalTextLength / 2 - progress / 2 + progressWidth;
                if (k_2.a) {
                    k_2.b("DownloadPartialColorSpan",
                            LogFormatter.buildMessage("LTR coverTextLength:", coverTextLength, "----progressWidth:", progressWidth, "----textWidth:").append(totalTextLength)
                            .toString());
                }
                // The covered length equals progressWidth minus the text start. With bar 200, fill
                // 100 and text 80 this is 100 - 60 = 40, so position is 0.5, and the split falls
                // in the text's middle.
                position = coverTextLength / totalTextLength;
                // A fill that ends before the text starts leaves the text unfilled; one past the
                // text end fills it.
                if (progressWidth <= coverTextStartX) {
                    paint.setShader(null);
                    paint.setColor(unfilledColor);
                } else if (progressWidth > coverTextStartX && progressWidth <= coverTextEndX) {
                    updateGradient(totalTextLength, position, filledColor, unfilledColor);
                    paint.setShader(gradient);
                    paint.setColor(0);
                    paint.setAlpha(255);
                } else {
                    paint.setShader(null);
                    paint.setColor(filledColor);
                }
            }
        }
        canvas.drawText(text, start, end, x, y, paint);
        // The paint can be shared with other text, so its original feature settings are restored
        // after drawing.
        paint.setFontFeatureSettings(fontFeatureSettings);
    }

    /**
     * Measures with tabular figures and stores the width for draw. The width is cut to an int for
     * layout. Font metrics are copied only when the caller gave an object to fill.
     */
    @Override
    public int getSize(@androidx.annotation.NonNull Paint paint, CharSequence text, int start, int end, @androidx.annotation.Nullable Paint.FontMetricsInt fontMetricsInt) {
        String fontFeatureSettings = paint.getFontFeatureSettings();
        paint.setFontFeatureSettings("tnum");
        measuredWidth = paint.measureText(text, start, end);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        if (fontMetricsInt != null) {
            fontMetricsInt.top = metricsInt.top;
            fontMetricsInt.ascent = metricsInt.ascent;
            fontMetricsInt.descent = metricsInt.descent;
            fontMetricsInt.bottom = metricsInt.bottom;
        }
        paint.setFontFeatureSettings(fontFeatureSettings);
        return (int) measuredWidth;
    }
}
