/*
 * Holds the sticker wallpaper's background colour settings and its custom data for the edit page.
 * The constructor runs the base `create` with both contexts, then initialises the device and
 * resource helpers with the application context. The colour setters store values without checking
 * them. Layout changes reach the custom data bean only after `setStickerCustomData` has supplied
 * one.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;

import app.wallpaper.DeviceUtils;
import app.evtato.BoxResourceManager;

public class GLStickerWallpaperPlugin extends CompVAGLayerCallbackBase {
    private static final String TAG = "GLStickerWallpaperPlugin";
    private final PageContext.Data mPageData;
    private final ThemeEditInterfaceWrap mEditInterfaceWrap;

    /**
     * Null until `setStickerCustomData` is called. While it is null, `setStickerLayout` does
     * nothing.
     */
    private StickerCustomDataBean mCustomDataBean;

    /**
     * These three values are stored and returned as given, with no range check or conversion.
     */
    private int mBackgroundColor;
    private float mBackgroundColorPercent;
    private int mBackgroundColorType;


    public GLStickerWallpaperPlugin(Context context, Context pluginContext, PageContext.Data pageData, ThemeEditInterfaceWrap editInterfaceWrap) {
        // The base is set up with both contexts first. The device and resource helpers then get
        // the application context, not the caller's context.
        super.create(context,pluginContext);
        DeviceUtils.getInstance(context.getApplicationContext());
        BoxResourceManager.init(context.getApplicationContext());
        mPageData = pageData;
        mEditInterfaceWrap = editInterfaceWrap;

    }


    public int getStickerBackgroundColor() {
        return mBackgroundColor;
    }

    public float getStickerBackgroundColorPercent() {
        return mBackgroundColorPercent;
    }

    public int getStickerBackgroundColorType() {
        return mBackgroundColorType;
    }

    public void setStickerBackgroundColor(int color) {
        this.mBackgroundColor = color;
    }

    public void setStickerBackgroundColorPercent(float percent) {
        this.mBackgroundColorPercent = percent;
    }

    public void setStickerBackgroundColorType(int type) {
        this.mBackgroundColorType = type;
    }

    /**
     * A later call replaces the bean, so layouts set earlier apply only to the bean that was
     * current at the time.
     */
    public void setStickerCustomData(StickerCustomDataBean customDataBean){
        this.mCustomDataBean = customDataBean;
        e_2.logDebug(TAG, "setStickerCustomData: " + customDataBean);
    }

    /**
     * If no custom data has been set, the layout value is dropped without any error or log.
     */
    public void setStickerLayout(int layout) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setCurLayout(layout);
        }
    }

}
