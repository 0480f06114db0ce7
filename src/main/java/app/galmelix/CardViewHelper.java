/*
 * Collects several small callbacks in one class. The kind field, fixed by the constructor, selects
 * what create and toString return, while supply, onComplete and updateCardPadding ignore it.
 * getContentRect works out the rectangle a tab indicator should cover. updateCardPadding keeps a
 * card's background drawable and shadow padding in step with the CardView's radius and padding
 * flags.
 */
package app.galmelix;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import app.log.DoneListener;
import app.player.VideoPlayer;
import card.CardBackgroundDrawable;
import card.CardPaddingCalculator;
import crypto.CryptoInfoWrapper;
import factory.InstanceFactory;
import tabs.indicator.VTabLayout;
import tabs.indicator.TabView;
import vtab.util.ValueSupplier;

public class CardViewHelper implements DoneListener, ValueSupplier, InstanceFactory
{
    /**
     * Set once by a constructor: the VideoPlayer constructor gives 23 and the no-argument one
     * gives 24. Only create and toString read it.
     */
    public final int kind;

    public CardViewHelper(int kind)
    {
        this.kind = kind;
    }

    /**
     * Returns the area an indicator covers, in the layout's coordinates. A null view gives an
     * empty rect, and a full-width indicator or a view that is not a TabView gives the view's own
     * bounds. Otherwise the rect is centred on the tab and is as tall as its content. Its width is
     * the content width times widthRatio, divided by the custom view's scaleX. A negative ratio
     * keeps the plain content width.
     */
    public static RectF getContentRect(VTabLayout tabLayout, View tabView, float widthRatio)
    {
        if (tabView == null)
        {
            return new RectF();
        }

        if (!tabLayout.mTabIndicatorFullWidth && (tabView instanceof TabView))
        {
            TabView tab = (TabView) tabView;
            int width = tab.getContentWidth();

            if (!(widthRatio < 0.0F))
            {
                float parentScale = tab.customView != null ? tab.customView.getScaleX() : 1.0F;
                // Example: content width 100, ratio 0.5 and a custom view with scaleX 2 give 100 *
                // 0.5 / 2 = 25.
                width = (int) ((float) width * widthRatio / parentScale);
            }

            int height = tab.getContentHeight();

            int minWidth = com.bumptech.glide.e_2.systemDpToPx(24);
            if (width < minWidth)
            {
                width = minWidth;
            }

            // The halves use integer division, so an odd width loses a pixel. Width 25 around
            // centre 100 spans 88 to 112.
            int centerX = (tab.getLeft() + tab.getRight()) / 2;
            int centerY = (tab.getTop() + tab.getBottom()) / 2;

            int left = centerX - width / 2;
            int top = centerY - height / 2;
            int right = centerX + width / 2;
            int bottom = height / 2 + centerY;

            return new RectF(left, top, right, bottom);
        }

        return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
    }

    private void discard(Object listener)
    {
    }

    public CardViewHelper(VideoPlayer player)
    {
        this.kind = 23;
    }

    public CardViewHelper()
    {
        this.kind = 24;
        new ConcurrentHashMap();
    }

    /**
     * Kind 28 gets a ConcurrentHashMap and every other kind a TreeMap, with a new instance on each
     * call.
     */
    @Override
    public Object create()
    {
        if (this.kind != 28)
        {
            return new TreeMap();
        }
        return new ConcurrentHashMap();
    }

    @Override
    public void onComplete()
    {
        com.torviria.core.utils.f_2.reportVBoost(true);
    }

    /**
     * Expects wrapper.drawable to be a CardBackgroundDrawable and wrapper.cardView to be a
     * CardView; otherwise the casts throw ClassCastException.
     */
    public void updateCardPadding(CryptoInfoWrapper wrapper, float maxRadius)
    {
        CardBackgroundDrawable backgroundDrawable = (CardBackgroundDrawable) (Drawable) wrapper.drawable;
        CardView cardView = (CardView) wrapper.cardView;
        boolean isUseCompatPadding = cardView.getUseCompatPadding();
        boolean isPreventCornerOverlap = cardView.getPreventCornerOverlap();
        // Checking if the card's radius changed or if the compat padding or prevent corner overlap settings changed,
        // and updating the background drawable if necessary.
        if (maxRadius != backgroundDrawable.radius || backgroundDrawable.useCompatPadding != isUseCompatPadding
                || backgroundDrawable.preventCornerOverlap != isPreventCornerOverlap)
        {
            backgroundDrawable.radius = maxRadius;
            backgroundDrawable.useCompatPadding = isUseCompatPadding;
            backgroundDrawable.preventCornerOverlap = isPreventCornerOverlap;
            backgroundDrawable.updateBounds(null);
            backgroundDrawable.invalidateSelf();
        }
        // The card padding is set to 0 if the compatPadding is disabled.

        if (!cardView.getUseCompatPadding())
        {
            wrapper.setShadowPadding(0, 0, 0, 0);
            return;
        }
        // The padding is computed from the radius just stored, so it reflects maxRadius.
        CardBackgroundDrawable drawable = (CardBackgroundDrawable) (Drawable) wrapper.drawable;
        float radius = drawable.radius;
        float shadowSize = drawable.shadowSize;
        // Padding is rounded up to whole pixels, so 4.2 becomes 5. It is applied symmetrically:
        // horizontal on left and right, vertical on top and bottom.
        int width = (int) Math.ceil(CardPaddingCalculator.horizontalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
        int height = (int) Math.ceil(CardPaddingCalculator.verticalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
        wrapper.setShadowPadding(width, height, width, height);
    }

    @Override
    public Object supply()
    {
        return new ArrayList();
    }

    @Override
    public String toString()
    {
        // Kind 11 yields a fixed description with every value zero; other kinds use
        // Object.toString.
        if (this.kind != 11)
        {
            return super.toString();
        }

        return "GridChild{, childSpan=" + 0.0f + ", childColumn=" + 0.0f + ", childGutter=" + 0 + '}';
    }
}
