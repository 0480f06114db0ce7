/*
 * Holds text styling read from a text appearance style and applies it to a TextPaint. The typeface
 * is resolved once: a font resource is loaded synchronously when it can be. Otherwise a fallback
 * from the family name or typeface index is used, and the resource is loaded asynchronously
 * through TextAppearanceFontCallback. fontResolved marks that resolution has finished, after which
 * loadTypeface and loadTypefaceAsync return the stored typeface without retrying.
 */
package textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import app.log.WallpaperUtils;

import app.res.Styleables;

import app.wallpaper.WallpaperDisplayHelper;

public final class TextAppearance
{
  private static final String TAG = "TextAppearance";
  public final ColorStateList textColor;
  public Typeface resolvedTypeface;
  public final String fontFamily;
  /**
   * Set once loading ends, whether it succeeded or not; no retry happens after that.
   */
  public boolean fontResolved = false;
  public final int fontResourceId;
  public float textSize;
  public final int textStyle;
  public final int typefaceIndex;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final ColorStateList shadowColor;
  public final float letterSpacing;
  /**
   * Tells applyTypefaceToPaint whether the style set letter spacing at all.
   */
  public final boolean hasLetterSpacing;
  
  /**
   * Reads two attribute sets from the style, recycling each array after use.
   */
  public TextAppearance(Context context, int resId)
  {
    TypedArray appearance = context.obtainStyledAttributes(resId, Styleables.textAppearance);
    this.textSize = appearance.getDimension(0, 0.0F);
    this.textColor = c_2.getColorStateList(context, appearance, 3);
    c_2.getColorStateList(context, appearance, 4);
    c_2.getColorStateList(context, appearance, 5);
    this.textStyle = appearance.getInt(2, 0);
    this.typefaceIndex = appearance.getInt(1, 1);
    // The attribute at 12 takes precedence over the one at 10, for both the resource id and the
    // family name.
    int fontFamilyIndex = appearance.hasValue(12) ? 12 : 10;
    this.fontResourceId = appearance.getResourceId(fontFamilyIndex, 0);
    this.fontFamily = appearance.getString(fontFamilyIndex);
    appearance.getBoolean(14, false);
    this.shadowColor = c_2.getColorStateList(context, appearance, 6);
    this.shadowDx = appearance.getFloat(7, 0.0F);
    this.shadowDy = appearance.getFloat(8, 0.0F);
    this.shadowRadius = appearance.getFloat(9, 0.0F);
    appearance.recycle();
    appearance = context.obtainStyledAttributes(resId, Styleables.textAppearanceLetterSpacing);
    this.hasLetterSpacing = appearance.hasValue(0);
    this.letterSpacing = appearance.getFloat(0, 0.0F);
    appearance.recycle();
  }
  
  /**
   * Fills resolvedTypeface only while it is still null: first from the family name, then from
   * typefaceIndex, applying textStyle either way. Example: no family, index 2 and style 1 give a
   * bold serif.
   */
  public final void resolveFallbackTypeface()
  {
    if (this.resolvedTypeface == null)
      if (this.fontFamily != null)
        this.resolvedTypeface = Typeface.create(this.fontFamily, this.textStyle);
    if (this.resolvedTypeface == null)
    {
      switch (this.typefaceIndex)
      {
        default:
          this.resolvedTypeface = Typeface.DEFAULT;
          break;
        case 3:
          this.resolvedTypeface = Typeface.MONOSPACE;
          break;
        case 2:
          this.resolvedTypeface = Typeface.SERIF;
          break;
        case 1:
          this.resolvedTypeface = Typeface.SANS_SERIF;
          break;
      }
      this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
    }
  }
  
  /**
   * Synchronous load, done once; a failure leaves the fallback in place.
   */
  public final Typeface loadTypeface(Context context)
  {
    if (this.fontResolved)
    {
      return this.resolvedTypeface;
    } else
    {
      if (!context.isRestricted())
        try
        {
          // The helper gets a null callback here, so the result is taken from its return value.
          Typeface typeface = context.isRestricted() ? null : WallpaperUtils.loadFont(context, this.fontResourceId, new TypedValue(), 0, null, false, false);
          this.resolvedTypeface = typeface;
          if (this.resolvedTypeface != null)
            this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
        } catch (UnsupportedOperationException | Resources.NotFoundException e)
        {
        } catch (Exception e)
        {
          Log.d(TAG, "Error loading font " + this.fontFamily, e);
        }
      // Also runs after a successful load, where it changes nothing because resolvedTypeface is
      // already set.
      resolveFallbackTypeface();
      this.fontResolved = true;
      return this.resolvedTypeface;
    }
  }
  
  /**
   * Always ends with exactly one callback. onFontRetrieved is called with fromCache true when the font is
   * already resolved or fontResourceId is 0. Otherwise the helper reports the result, a restricted
   * context reports -4, a missing resource reports 1, and any other error reports -3.
   */
  public final void loadTypefaceAsync(Context context, d_2 callback)
  {
    // Ensures resolvedTypeface is non-null before any immediate onFontRetrieved call.
    if (this.hasFontResource(context))
      this.loadTypeface(context);
    else
      this.resolveFallbackTypeface();
    // A zero id means there is no resource to wait for, so the fallback set above is reported as
    // the final typeface.
    int fontResourceId = this.fontResourceId;
    if (fontResourceId == 0)
      this.fontResolved = true;
    
    // Because loadTypeface marks the font resolved, the asynchronous load below is reached only
    // when hasFontResource returned false for a nonzero id.
    if (this.fontResolved)
    {
      callback.onFontRetrieved(this.resolvedTypeface, true);
      return;
    }
    
    try
    {
      WallpaperDisplayHelper fontCallback = new TextAppearanceFontCallback(this, callback);
      if (context.isRestricted())
      {
        fontCallback.postOnMainLooper(-4);
        return;
      }
      
      // TextAppearanceFontCallback stores the outcome and marks resolution finished when the
      // helper reports back.
      WallpaperUtils.loadFont(context, fontResourceId, new TypedValue(), 0, fontCallback, false, false);
    } catch (Resources.NotFoundException e)
    {
      // Marking the font resolved stops later calls from retrying, so they return the fallback
      // typeface.
      this.fontResolved = true;
      callback.onFontRetrievalFailed(1);
    } catch (Exception e)
    {
      Log.d(TAG, "Error loading font " + this.fontFamily, e);
      this.fontResolved = true;
      callback.onFontRetrievalFailed(-3);
    }
  }
  
  /**
   * Probes for a font that can be loaded right now, passing true as the last helper flag where
   * loadTypeface passes false. A zero id or a restricted context gives false without calling the
   * helper.
   */
  public final boolean hasFontResource(Context context)
  {
    int fontResourceId = this.fontResourceId;
    Typeface typeface = null;
    if (fontResourceId != 0 && !context.isRestricted())
      typeface = WallpaperUtils.loadFont(context, fontResourceId, new TypedValue(), 0, null, false, true);
    
    if (typeface != null)
      return true;
    return false;
  }
  
  /**
   * Applies font, text color and shadow. Each color is looked up for the paint's drawableState,
   * falling back to that list's default color.
   */
  public final void applyTextAppearance(Context context, TextPaint drawableState, d_2 callback)
  {
    int shadowColor = 0;
    applyFontToPaint(context, drawableState, callback);
    ColorStateList textColor = this.textColor;
    if (textColor != null)
    {
      shadowColor = textColor.getColorForState(drawableState.drawableState, textColor.getDefaultColor());
    } else
    {
      // Fixed color used when the style has no text color.
      shadowColor = -16777216;
    }
    
    drawableState.setColor(shadowColor);
    textColor = this.shadowColor;
    if (textColor != null)
    {
      shadowColor = textColor.getColorForState(drawableState.drawableState, textColor.getDefaultColor());
    } else
    {
      // With no shadow color the shadow color is 0, while the radius and offsets are still
      // applied.
      shadowColor = 0;
    }
    
    drawableState.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
  }
  
  /**
   * Gives the paint a font at once: the loaded resource when available, otherwise the fallback
   * followed by an asynchronous load whose PaintFontCallback reapplies the result to this paint.
   * With a zero id, that callback fires immediately with the same fallback.
   */
  public final void applyFontToPaint(Context context, TextPaint paint, d_2 callback)
  {
    if (this.hasFontResource(context))
    {
      this.applyTypefaceToPaint(paint, this.loadTypeface(context));
    } else
    {
      this.resolveFallbackTypeface();
      this.applyTypefaceToPaint(paint, this.resolvedTypeface);
      this.loadTypefaceAsync(context, new PaintFontCallback(this, paint, callback));
    }
  }
  
  public final void applyTypefaceToPaint(TextPaint paint, Typeface typeface)
  {
    paint.setTypeface(typeface);
    // Style bits requested but missing from the typeface. Example: textStyle 3 on a bold typeface
    // (style 1) leaves 2, so only italic is faked.
    int fontAttr = this.textStyle & ~typeface.getStyle();
    paint.setFakeBoldText((fontAttr & 1) != 0);
    // fake italic when the typeface lacks it
    paint.setTextSkewX((fontAttr & 2) != 0 ? -0.25F : 0.0F);
    paint.setTextSize(this.textSize);
    // Letter spacing is set only when the style defined it; otherwise the paint keeps its own
    // value.
    if (this.hasLetterSpacing)
      paint.setLetterSpacing(this.letterSpacing);
  }
}
