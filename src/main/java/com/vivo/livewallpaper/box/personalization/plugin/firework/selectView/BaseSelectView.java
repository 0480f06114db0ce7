/*
 * Holds the state shared by the firework select panels: context, render interface, screen range
 * and selection index. The three-argument constructor also looks up the firework type and the
 * wallpaper resource id from the page context.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework.selectView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.d_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkRenderEditImp;

public class BaseSelectView extends LinearLayout {

    protected Context mContext;
    protected FireworkRenderEditImp mRenderEditInterface;
    protected int mFireworkType;
    protected int mWallpaperResId;
    /**
     * Starts at 0; subclasses overwrite it after super returns and before building their views.
     */
    protected int mSelectPos = 0;
    protected int mScreenRange;

    public BaseSelectView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public boolean isLayoutRtl(View view) {
        // A null view counts as left-to-right.
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, LayoutParams.WRAP_CONTENT);
    }

    public BaseSelectView(Context mContext, FireworkRenderEditImp renderEditInterface, int screenRange) {
        super(mContext);
        this.mContext = mContext;
        this.mRenderEditInterface = renderEditInterface;
        this.mScreenRange = screenRange;
        // renderEditInterface must be non-null here; when no page context exists, mFireworkType
        // and mWallpaperResId keep their default 0.
        PageContext pageContext = mRenderEditInterface.getPageManager().getPageContext(5, mScreenRange);
        if (pageContext != null) {
            ThemeWallpaperInfo.Id id = pageContext.mData.mWallpaperInfo.id;
            this.mFireworkType = id.innerId;
            this.mWallpaperResId = d_2.parseIntOrZero(id.resId);
        }
    }

}
