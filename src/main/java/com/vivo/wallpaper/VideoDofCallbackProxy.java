/*
 * VideoDofCallbackStub.asInterface returns this client-side implementation when the binder is not
 * in the caller's process. It keeps that binder only for asBinder and writes no parcels.
 * Notifications sent through it therefore never reach the remote stub.
 */
package com.vivo.wallpaper;

import android.os.IBinder;
import android.view.Surface;

public final class VideoDofCallbackProxy implements VideoDofCallback {
    /**
     * Assigned by asInterface straight after construction, so asBinder returns null for an
     * instance built any other way.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    // Calls are not forwarded to the remote binder; every callback is a no-op.
    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onFgSurfaceCreated(Surface surface) {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onFgSurfaceDestroyed() {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onBgSurfaceCreated(Surface surface) {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onBgSurfaceDestroyed() {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onFgSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onFgSurfaceUpdated(Surface surface) {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onBgSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override // com.vivo.wallpaper.VideoDofCallback
    public void onBgSurfaceUpdated(Surface surface) {
    }
}
