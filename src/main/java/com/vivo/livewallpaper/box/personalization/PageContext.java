/*
 * Mutable per-page record that PageManager stores under an integer key. It holds the page's
 * editing Data, up to two effect plugins, and callbacks for exporting custom data, reporting data
 * changes and reporting blur status. All fields are public and are read or written directly.
 * PageManager.releasePageMap calls onDestroy on both plugins and then nulls the data, both
 * plugins, and the export and data-changed callbacks.
 */
package com.vivo.livewallpaper.box.personalization;

import com.vivo.livewallpaper.box.personalization.bean.EditThemeInfoBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.graphics.GraphicsCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.threedimension.ThreeDimensionalCustomDataBean;

/**
 * 页面信息
 */
public class PageContext {
    public Data mData;
    /**
     * Primary plugin. PageManager.getFireworkPlugin casts it to GLFireworkWallpaperPlugin, so when
     * read that way it must be of that type or null, or the cast throws ClassCastException.
     */
    public CompVAGLayerCallbackBase mPlugin;
    /**
     * Second plugin, destroyed alongside mPlugin when PageManager releases its pages.
     */
    public CompVAGLayerCallbackBase mPluginSecond;
    public ThemeEditInterfaceWrap.ICustomDataExportCallback mExportCallback;
    public ThemeEditInterfaceWrap.ICustomDataChangedCallback mCustomDataChangedCallback;
    public ThemeEditInterfaceWrap.DoBlurStatusChangedCallback mBlurStatusChangedCallback;

    /**
     * Plain holder for the page's scene, page type, screen range, and one custom-data bean per
     * effect kind. The empty constructor leaves every int at 0 and every bean null.
     */
    public static class Data{
        public int mScene; //进入编辑页的位置 1 使用中 2 历史壁纸 3 新建
        public int mPageType;
        /**
         * PageManager.updateScreenRange overwrites this on every stored page at once.
         */
        public int mScreenRange;
        public FireworkCustomDataBean mFireworkCustomData;
        public EditThemeInfoBean mEditThemeInfo;
        public GraphicsCustomDataBean mGraphicsCustomData;
        public LightShadowCustomDataBean mLightShadowCustomData;
        public RasterCustomDataBean mRasterCustomData;
        public LorraDexCustomDataBean mLorraDexCustomData;
        public ThreeDimensionalCustomDataBean mThreeDimensionalCustomData;
        public ThemeWallpaperInfo mWallpaperInfo;
        public StickerCustomDataBean mStickerCustomData;
        public PririTraCustomDataBean mPririTraCustomData;

        public Data() {
        }

        /**
         * PageManager.setPage uses this for debug logging. It leaves out
         * mThreeDimensionalCustomData and mWallpaperInfo, and nested beans print through their own
         * toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "mScene=" + mScene +
                    ", mPageType=" + mPageType +
                    ", mScreenRange=" + mScreenRange +
                    ", mFireworkCustomData=" + mFireworkCustomData +
                    ", mEditThemeInfo=" + mEditThemeInfo +
                    ", mGraphicsCustomData=" + mGraphicsCustomData +
                    ", mLightShadowCustomData=" + mLightShadowCustomData +
                    ", mRasterCustomData=" + mRasterCustomData +
                    ", mLorraDexCustomData=" + mLorraDexCustomData +
                    ", mStickerCustomData=" + mStickerCustomData +
                    ", mPririTraCustomData=" + mPririTraCustomData +
                    '}';
        }
    }
}
