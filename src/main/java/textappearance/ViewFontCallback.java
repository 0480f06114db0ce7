/*
 * Applies a retrieved typeface to a view's TypefaceTarget unless this callback has been cancelled.
 * Either outcome first cancels the callback registered on the target, then sets the typeface and
 * refreshes only when it differs by identity.
 */
package textappearance;

import android.graphics.Typeface;

import com.bumptech.glide.d_2;

import app.pager.ViewPagerPageListener;
import app.text.TypefaceTarget;

public final class ViewFontCallback extends d_2
{
    public boolean cancelled;
    public final Typeface typeface;
    public final ViewPagerPageListener textView;

    public ViewFontCallback(ViewPagerPageListener textView, Typeface typeface)
    {
        this.typeface = typeface;
        this.textView = textView;
    }

    @Override
    public final void onFontRetrievalFailed(int mode)
    {
        if (!cancelled)
        {
            TypefaceTarget textView = (TypefaceTarget) this.textView.target;
            cancelAssetApply(textView);
            if (textView.typeface != typeface)
            {
                textView.typeface = typeface;
                textView.refreshTypeface();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fromCache)
    {
        if (!cancelled)
        {
            TypefaceTarget textView = (TypefaceTarget) this.textView.target;
            cancelAssetApply(textView);
            if (textView.typeface != typeface)
            {
                textView.typeface = typeface;
                textView.refreshTypeface();
            }
        }
    }
    
    /**
     * Cancels whatever callback the target holds, which may be this one, so later deliveries to it
     * are ignored.
     */
    private void cancelAssetApply(TypefaceTarget textView)
    {
        ViewFontCallback viewFontCallback = textView.fontCallback;
        if (viewFontCallback != null)
            viewFontCallback.cancelled = true;
    }
}
