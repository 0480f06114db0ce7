/*
 * Wallpaper layer plugin that holds the page data, the theme edit interface and a customization
 * bean for the text layer, and follows the GL plugin callbacks of its base class. The constructor
 * picks the log tag from the page type and sets up the device and resource singletons. The size
 * callback records the screen range, and the release and destroy callbacks mark the instance
 * released, clearing references if destroy comes first. The setters write edits straight into the
 * customization bean, and cloneCallback builds a sibling instance that is given the same bean.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import log.LogFormatter;

import render.node2.TransitionScene;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.wallpaper.graphics.bean.StyleConfigBean;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.evtato.BoxResourceManager;

import app.wallpaper.DeviceUtils;

import app.image.ImageSource;

import com.google.gson.Gson;

/**
 * 文字层壁纸类
 */

public class GLPririTraWallpaperPlugin extends CompVAGLayerCallbackBase {

    /**
     * Static, so every construction overwrites the tag for all instances with the page type of the
     * newest one.
     */
    private static String TAG;
    private PageContext.Data mPageData;
    private ThemeWallpaperInfo mWallpaperInfo;
    private ThemeEditInterfaceWrap mThemeEditInterface;
    /**
     * Holds 1001 until onGLPluginSizeChanged stores the value reported by the renderer.
     */
    private int mScreenRange = 1001;

    //////////////////// VAG /////////////////////////////
    private boolean mIsNeedReleaseScene = false;

    private boolean mIsFoldDevice;

    private PririTraCustomDataBean mCustomDataBean;

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context shareContext,
                                                  Context context) {
        // The clone shares pageData and the theme interface and receives the same bean reference,
        // so setter calls on either instance change both.
        GLPririTraWallpaperPlugin callback = new  GLPririTraWallpaperPlugin(shareContext, context, mPageData, mThemeEditInterface);
        if (mCustomDataBean != null) {
            callback.setPririTraCustomData(mCustomDataBean);
        }
        return callback;
    }

    /**
     * Never returns null: a read or parse exception, or JSON that parses to null, falls back to a
     * default-constructed StyleConfigBean after logging.
     */
    private StyleConfigBean getStyleConfigBean(ImageSource imageSource, int index) {
        StyleConfigBean tempConfigBean;
        try {
            String json = BoxResourceManager.getInstance().readText(index, "Graphics","content/style_config.json");
            tempConfigBean = new Gson().fromJson(json, StyleConfigBean.class);
        } catch (Exception e) {
            tempConfigBean = null;
            e_2.logErrorWithThrowable(TAG, "error", e);
        }
        if(tempConfigBean == null){
            tempConfigBean = new  StyleConfigBean();
            e_2.logError(TAG, "getStyleConfigBean is null");
        }
        return tempConfigBean;
    }

    private TransitionScene mScene;


    public GLPririTraWallpaperPlugin(Context sharedContext, Context context,
                                 PageContext.Data pageData,
                                 ThemeEditInterfaceWrap themeEditInterface) {
        // The base create runs before any field here is set; mContext is then reassigned to the
        // shared context.
        super.create(sharedContext, context);
        int pageType = pageData.mPageType;
        // Any page type other than 5 starts with the home tag; 3 keeps it, 9 replaces it with the
        // fullaod tag, and other values stay home.
        TAG = pageType == 5 ? "GLPririTraWallpaperPlugin_lockscreen" : "GLPririTraWallpaperPlugin_home";
        if (pageType == 5) {
            TAG = "GLPririTraWallpaperPlugin_lockscreen";
        } else if (pageType == 3) {
            TAG = "GLPririTraWallpaperPlugin_home";
        } else if (pageType == 9) {
            TAG = "GLPririTraWallpaperPlugin_fullaod";
        }
        e_2.logInfo(TAG, "GLGraphicsWallpaperPlugin create");
        mContext =sharedContext;
        // Initializes the device and resource singletons with the application context before the
        // fold state is read below.
        DeviceUtils.getInstance(mContext.getApplicationContext());
        BoxResourceManager.init(mContext.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        mPageData = pageData;
        mWallpaperInfo = mPageData.mWallpaperInfo;
        mThemeEditInterface = themeEditInterface;
    }

    @Override
    public String getLayerId() {
        return "layer_img1_bg_wallpaper";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogFormatter.logWithBoolean(new StringBuilder("onDestroy mIsReleased:"), mIsReleased, TAG);
        super.onDestroy();
        // Reached when onGLPluginRelease never ran: references are dropped and the flag is set, so
        // a later destroy only logs.
        if (!mIsReleased) {
            e_2.logError(TAG, "plugin not run onRelease()");
            mScene = null;
            mWallpaperInfo = null;
            mPageData = null;
            mIsReleased = true;
        }
    }
    //////////////////// VAG接口callback重写的方法/////////////////////////////

    @Override
    public void onGLPluginCreate() {
        super.onGLPluginCreate();
        e_2.logDebug(TAG, "onGLPluginCreate");

    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
        LogFormatter.logWithBoolean(new StringBuilder("[onGLPluginDraw] this:  ").append(this).append(", mIsReleased: "), mIsReleased, TAG);
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        // After this, onDestroy skips its cleanup branch.
        mIsReleased = true;
    }

    @Override
    public void onGLPluginSizeChanged(int width, int height, int screenRange) {
        super.onGLPluginSizeChanged(width, height, screenRange);
        LogFormatter.logWithInt(androidx.exifinterface.media.a_2.buildWithIntPair(width, height, "onGLPluginSizeChanged w=", ", h=", ",screenRange="),
                screenRange, TAG);
        mScreenRange = screenRange;
    }


    /**
     * Stores the reference, not a copy; a null bean throws from the toString call in the log line.
     */
    public void setPririTraCustomData(PririTraCustomDataBean pririTraCustomDataBean) {
        this.mCustomDataBean = pririTraCustomDataBean;
        e_2.logDebug(TAG, "setPririTraCustomData: " + pririTraCustomDataBean.toString());
    }

    /**
     * This and the setters below are no-ops until setPririTraCustomData has supplied a bean. They
     * mutate that bean in place.
     */
    public void setPririTraColor(int colorPos, int[] colorCur) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setColorPos(colorPos);
            mCustomDataBean.setCurColor(colorCur);
        }
    }
    /**
     * Unlike setPririTraColor, leaves the color position unchanged.
     */
    public void setColor(int[] colorCur) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setCurColor(colorCur);
        }
    }

    public void setPririTraLayout(int layoutCur) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setCurLayout(layoutCur);
        }
    }

    public void setTextLayout(int textPos) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setTextPos(textPos);
        }
    }

    public void setPririTraLabel(int styleId) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setStyleId(styleId);
        }
    }

    public void setPririTraFontSize(int textSize) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setTextSize(textSize);
        }
    }


    public void setFontId(int fontId) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setFontId(fontId);
        }
    }

    public void setTextColorType(int colorType) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setColorType(colorType);
        }
    }

    public void setTextColorPercent(float percent) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setColorPercent(percent);
        }
    }

    public void setTextString(String text){
        if (mCustomDataBean != null) {
            mCustomDataBean.setText(text);
        }
    }



    /**
     * Render configuration that only sets portraitMode to 0 on top of RenderConfig's defaults.
     */
    public static class MyConfigure extends RenderConfig {
            public MyConfigure() {
                portraitMode = 0;
            }
        }
    }
