/*
 * Stores a translucent black shadow colour in shadowColor: black with alpha 0x44, that is 68 of
 * 255, about 27% opaque.
 */
package drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    /**
     * Packed ARGB int equal to 0x44000000.
     */
    public final int shadowColor;

    public ShadowPainter() {
        new Path();
        Paint fillPaint = new Paint();
        Paint shadowPaint = new Paint();
        this.shadowColor = ColorUtils.setAlphaComponent(Color.BLACK, 0x44);
        ColorUtils.setAlphaComponent(Color.BLACK, 0x14);
        ColorUtils.setAlphaComponent(Color.BLACK, 0x00);
        shadowPaint.setColor(shadowColor);
        fillPaint.setColor(Color.TRANSPARENT);
        Paint blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        new Paint(blurPaint);
    }
}
