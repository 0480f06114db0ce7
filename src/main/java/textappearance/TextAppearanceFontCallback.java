/*
 * Receives the outcome of the asynchronous font load started by TextAppearance.loadTypefaceAsync
 * and records it on that TextAppearance before forwarding it.
 */
package textappearance;

import android.graphics.Typeface;

import com.bumptech.glide.d_2;

import app.wallpaper.WallpaperDisplayHelper;

public final class TextAppearanceFontCallback extends WallpaperDisplayHelper
{
    public final TextAppearance textAppearance;
    public final d_2 fontCallback;

    public TextAppearanceFontCallback(TextAppearance textAppearance, d_2 fontCallback)
    {
        this.textAppearance = textAppearance;
        this.fontCallback = fontCallback;
    }

    @Override
    public final void onModeChanged(int modeCode)
    {
        // On failure the fallback already stored is kept, but resolution is still marked finished,
        // so no retry follows.
        textAppearance.fontResolved = true;
        fontCallback.onFontRetrievalFailed(modeCode);
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface)
    {
        TextAppearance textAppearance = this.textAppearance;
        // On success the loaded typeface is restyled with textStyle, stored, and reported with
        // fromCache false.
        textAppearance.resolvedTypeface = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        fontCallback.onFontRetrieved(textAppearance.resolvedTypeface, false);
    }
}
