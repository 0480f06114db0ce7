/*
 * Bound service that answers every bind with a new WallpaperBoxBinderStub around this service. The
 * stubs serve the protocol keys, and they all share one callback list.
 */
package com.vivo.livewallpaper.box.protocolimp.com;

import aidl.WallpaperBoxBinderStub;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.vivo.livewallpaper.box.IServiceCallBack;
import com.vivo.livewallpaper.box.protocol.LiveWallpaperBoxUtils;

import vivo.util.VLog;

/**
 * The box data binder service that ComAIDLServiceClient binds: each bind is answered with a
 * WallpaperBoxBinderStub, which serves the protocol keys and keeps the clients' callbacks in
 * callbackList.
 */
public class ComAIDLService extends Service {

    /**
     * Callbacks registered through the binder (codes 4 and 5); a client that dies is dropped from
     * the list by the binder itself.
     */
    public final RemoteCallbackList<IServiceCallBack> callbackList = new RemoteCallbackList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The protocol keys read this package's manifest through LiveWallpaperBoxUtils, which
        // needs its context before the first call.
        LiveWallpaperBoxUtils.getInstance().init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        VLog.d("ComAIDLService", "onBind");
        // Every stub holds this service, so callbacks registered through any connection end up in
        // the same callbackList.
        return new WallpaperBoxBinderStub(this);
    }

    @Override
    public void onDestroy() {
        VLog.d("ComAIDLService", "onDestroy");
        // kill unregisters all callbacks and disables the list, so it runs before the service is
        // torn down.
        callbackList.kill();
        super.onDestroy();
    }
}
