/*
 * Wallpaper service base whose subclasses choose an engine type in onCreate. onCreate runs the f_2
 * setup with a CardViewHelper(7) and gives a separate CardViewHelper(16) to the object returned by
 * PlayerCallback.getInstance(). It then does several lookups (display metrics, a system property
 * read by reflection, package info), and any failure in them is printed or ignored so creation
 * goes on. Both engine factories make the f_2 call first, then use engineType or, for supported
 * descriptions, a type that WallpaperDisplayHelper resolves.
 */
package com.vivo.livewallpaper.box.wallpaper;

import android.app.wallpaper.WallpaperDescription;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.torviria.core.utils.f_2;

import app.wallpaper.WallpaperDisplayHelper;

import app.galmelix.WallpaperEngine;
import app.galmelix.CardViewHelper;
import app.galmelix.WallpaperServiceBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import player.PlayerCallback;

public class WavesBase extends WallpaperServiceBase {
    public int engineType = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        CardViewHelper cardView = new CardViewHelper(7);
        f_2.initAndReportPermission(android.os.Process.myPid(), cardView, toString());
        PlayerCallback mStreamMediaPlayer = PlayerCallback.getInstance();
        CardViewHelper cardViewForPlayer = new CardViewHelper(16);
        getApplicationContext();
        mStreamMediaPlayer.cardViewHelper = cardViewForPlayer;
        Resources resources = getResources();
        try {
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            int heightPixels = resources.getDisplayMetrics().heightPixels;
            float density = resources.getDisplayMetrics().density;
        } catch (Exception e) {
        }
        String product_version = "";
        Class<?> c = null;
        // SystemProperties is reached by reflection; if the class or method lookup fails, the
        // exception is printed and product_version keeps its initial value.
        try {
            c = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) {
            try {
                Method get = c.getDeclaredMethod("get", String.class, String.class);
                product_version = (String) get.invoke(null, new Object[]{"ro.vivo.product.version", null});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // A null result from the property call skips the split.
        if (product_version != null) {
            try {
                // A version with fewer than three underscore-separated parts makes strInfo[2]
                // throw, and the catch prints that exception.
                String[] strInfo = product_version.split("_");
                String firstPart = strInfo[0];
                String thirdPart = strInfo[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageManager pm = getPackageManager();
        if (pm != null) {
            try {
                pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses engineType as set by the subclass's onCreate, or -1 for WavesBase itself.
     */
    @Override
    public Engine onCreateEngine() {
        f_2.reportVBoost(true);
        return new WallpaperEngine(this, engineType,false);
    }

    /**
     * Supported descriptions take their type from resolveEngineType instead of engineType; all
     * other descriptions fall back to onCreateEngine().
     */
    public Engine onCreateEngine(WallpaperDescription wallpaperDescription) {
        f_2.reportVBoost(true);
        if (WallpaperDisplayHelper.isSupportMultipleEngine(wallpaperDescription)) {
            int resolvedType = WallpaperDisplayHelper.resolveEngineType(this, wallpaperDescription);
            return new WallpaperEngine(this,resolvedType, true);
        } else {
            return onCreateEngine();
        }
    }
}
