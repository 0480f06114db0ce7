/*
 * Font callback that, on success, applies the retrieved typeface to its paint through the owning
 * TextAppearance before forwarding it to the wrapped callback. On failure it only forwards,
 * leaving the paint as it was.
 */
package textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.bumptech.glide.d_2;

public final class PaintFontCallback extends d_2
{
    public final TextAppearance appearance;
    public final TextPaint paint;
    public final d_2 callback;

    public PaintFontCallback(TextAppearance appearance, TextPaint paint, d_2 callback)
    {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int mode)
    {
        callback.onFontRetrievalFailed(mode);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache)
    {
        appearance.applyTypefaceToPaint(paint, typeface);
        callback.onFontRetrieved(typeface, fromCache);
    }
}
