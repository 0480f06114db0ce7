/*
 * Declares the contract a wallpaper plugin implements. The host hands it editor interfaces keyed
 * by integer and asks it to load custom or 3D content. The plugin returns layer callbacks, which
 * the host later hands back for release when nothing is rendered. A view can also be requested
 * directly for a given string and two ints.
 */
package com.android.systemui.plugins;

import android.view.ViewGroup;

import com.android.systemui.plugins.annotations.ProvidesInterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * The annotation reads ACTION and VERSION from this interface, so changing either constant changes
 * what the annotation declares.
 */
@ProvidesInterface(action = ICustomWallpaperPlugin.ACTION, version = ICustomWallpaperPlugin.VERSION)
public interface ICustomWallpaperPlugin extends Plugin {
    String ACTION = "com.evmerel.theme.EDITERTHEME.FOR_WALLPAPER";
    int FUNCTION_NOTIFY_WALLPAPER_NO_RENDER = 3;
    int FUNCTION_SUPPORT_SLOT_PARAM = 4;
    int FUNCTION_VERSION = 1;
    int PAGETYPE_AOD = 7;
    int PAGETYPE_DESKTOP = 3;
    int PAGETYPE_UNLOCK = 5;
    int RECEIVER_ALL = 100;
    int RECEIVER_KEYGUARD = 101;
    int RECEIVER_LIVEWALLPAPER = 104;
    int RECEIVER_LIVEWALLPAPER_DESK = 105;
    int RECEIVER_PICTURE = 103;
    int RECEIVER_THEME = 102;
    int SUPPORT_FULL_AOD = 1;
    int VERSION = 1;
    int WALLPAPER_APPLYSCREENRANGE_MAIN = 1001;
    int WALLPAPER_APPLYSCREENRANGE_SECONDARY = 1002;

    IEditorCallback getPluginCallback();

    ArrayList<IVAGLayerCallback> load3DCustomAndGetLayerCallback(int i, int i2, String str, int i3, int i4);

    ArrayList<IVAGLayerCallback> loadCustomAndGetLayerCallback(int i, int i2, String str, String str2, String str3, int i3);

    ArrayList<IVAGLayerCallback> loadCustomAndGetLayerCallback(int i, int i2, String str, String str2, String str3, int i3, int i4);

    /**
     * Takes a list of the same type the load methods return.
     */
    void notifyNoRenderAndRelease(int i, int i2, ArrayList<IVAGLayerCallback> arrayList);

    /**
     * The keys are integers chosen by the caller, and this interface gives them no meaning.
     */
    void setCallback(Map<Integer, IEditorInterface> map);

    ViewGroup showPluginView(String str, int i, int i2);
}
