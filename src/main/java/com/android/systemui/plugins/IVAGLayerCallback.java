/*
 * Lifecycle hooks a layer gets from the host: init, render, texture and dump calls, then release.
 */
package com.android.systemui.plugins;

public interface IVAGLayerCallback {
    String getLayerId();

    int getViewType();

    long onCalCallBackTexture(IVAGLayer iVAGLayer, int i);

    long onDumpCallBack(IVAGLayer iVAGLayer, int i);

    long onInit(IVAGLayer iVAGLayer);

    long onRelease(IVAGLayer iVAGLayer);

    long onRender(IVAGLayer iVAGLayer);
}
