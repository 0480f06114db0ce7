/*
 * Light-shadow wallpaper plugin that differs only in its log tag and its two frame asset paths.
 * cloneCallback builds a new instance of this subclass with the caller's contexts and the current
 * page data and edit interface, so clones keep these overrides. initBehaviorChange logs and then
 * sets the first-frame and end-frame paths.
 */
package com.vivo.livewallpaper.box.personalization.plugin.naturalScenery;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.GLLightShadowWallpaperPlugin;

public class GLNaturalSceneryWallpaperPlugin extends GLLightShadowWallpaperPlugin{

    public GLNaturalSceneryWallpaperPlugin(Context context, Context hostContext, PageContext.Data pageData, ThemeEditInterfaceWrap themeEditInterfaceWrap){
        super(context, hostContext,pageData,themeEditInterfaceWrap);
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context context, Context hostContext) {
        return new GLNaturalSceneryWallpaperPlugin(context,hostContext, mPageData,mThemeEditInterface);
    }

    @Override
    public void initTAG(int screenType) {
        // Only screen types 5, 3 and 9 set a tag; any other value leaves mTAG unchanged.
        if (screenType == 5) {
            mTAG = "GLNaturalSceneryWallpaperPlugin_lockscreen";
        } else if (screenType == 3) {
            mTAG = "GLNaturalSceneryWallpaperPlugin_desktop";
        } else if ( screenType == 9) {
            mTAG = "GLNaturalSceneryWallpaperPlugin_fullaod";
        }
    }

    @Override
    public void initBehaviorChange(){
        e_2.logDebug(mTAG, "[initBehaviorChange]");
        setFrameFilePath();
    }

    @Override
    public void setFrameFilePath(){
        // The paths are fixed, so calling this again resets them to the same two values.
        mFirstFrameFilePath = "picture/light_first.astc";
        mEndFrameFilePath = "picture/light_end.astc";
    }
}
