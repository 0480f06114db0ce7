/*
 * Application subclass that publishes itself, its base context and a main-thread Handler through
 * static fields for the rest of the process. attachBaseContext runs before onCreate, so instance
 * and appContext are set first, while mainHandler stays null until onCreate.
 */
package com.vivo.livewallpaper.box;

import app.handler.LockScreenBitmapTask;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.wallpaper.ActivityObserverManager;

import app.wallpaper.DeviceUtils;

public class WallpaperApplication extends Application {
    public static Context appContext;
    public static Handler mainHandler;
    public static WallpaperApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        com.bumptech.glide.e_2.logInfo("WallpaperApplication", "onCreate--->,this=" + this);
        // Messages on the main looper are passed to a LockScreenBitmapTask callback.
        mainHandler = new Handler(Looper.getMainLooper(), new LockScreenBitmapTask(1));
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        com.bumptech.glide.e_2.logInfo("WallpaperApplication", "attachBaseContext--->this=" + this);
        instance = this;
        appContext = context;
        // Called here only to create the manager; the returned instance is not kept.
        ActivityObserverManager.getInstance();
        Context deviceContext = appContext;
        // DeviceUtils.sInstance is created at most once under its lock, with false as the second
        // argument.
        synchronized (DeviceUtils.sLock) {
            if (DeviceUtils.sInstance == null) {
                DeviceUtils.sInstance = new DeviceUtils(deviceContext, false);
            }
        }
    }
}
