/*
 * Keeps one PageContext per integer key in a HashMap and hands back its data and plugins. The key
 * is the page type, except that desktop pages (type 3) in a slot above 1 get key 30 + slot through
 * resolveKey. The screenRange arguments only feed log lines and never choose an entry. setPage
 * stores contexts and the getters read them. updateScreenRange rewrites the range in each stored
 * Data. releasePage destroys the plugins and empties the map, so every lookup returns null until
 * pages are set again.
 */
package com.vivo.livewallpaper.box.personalization;

import app.log.WallpaperUtils;

import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.firework.GLFireworkWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowCustomDataBean;

import java.util.HashMap;
import java.util.Map;

public class PageManager {
    private static final String TAG = "PageManager";
    private HashMap<Integer, PageContext> pageContextHashMap = new HashMap<>();

    public PageManager() {
    }

    /**
     * Returns null when no context is stored under pageType or its Data is null.
     */
    public FireworkCustomDataBean getFireworkCustomData(int pageType, int screenRange) {
        PageContext pageContext = getPageContext(pageType, screenRange);
        if (pageContext != null && pageContext.mData != null) {
            return pageContext.mData.mFireworkCustomData;
        }
        return null;
    }

    public GLFireworkWallpaperPlugin getFireworkPlugin(int pageType, int screenRange) {
        PageContext pageContext = getPageContext(pageType, screenRange);
        if (pageContext != null) {
            // Unchecked cast: a null mPlugin gives null, and a plugin of another class throws
            // ClassCastException.
            return (GLFireworkWallpaperPlugin) pageContext.mPlugin;
        }
        return null;
    }

    public LightShadowCustomDataBean getLightShadowCustomData(int pageType, int screenRange) {
        PageContext pageContext = getPageContext(pageType, screenRange);
        if (pageContext != null && pageContext.mData != null) {
            return pageContext.mData.mLightShadowCustomData;
        }
        return null;
    }

    /**
     * Looks up by the raw pageType. This matches the slot overload only for non-desktop types or
     * slots up to 1, so a desktop context stored with slot 2 or more is not found here.
     */
    public PageContext getPageContext(int pageType, int screenRange) {
        WallpaperUtils.logDebug(TAG, "getPageContext pageType=" + pageType + " screenRange=" + screenRange);
        return pageContextHashMap.get(pageType);
    }

    public void releasePage() {
        releasePageMap(pageContextHashMap);
    }

    private void releasePageMap(HashMap<Integer, PageContext> map) {
        if (map.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, PageContext> entry : map.entrySet()) {
            PageContext pageContext = entry.getValue();
            if (pageContext != null) {
                if (pageContext.mPlugin != null) {
                    pageContext.mPlugin.onDestroy();
                }
                if (pageContext.mPluginSecond != null) {
                    pageContext.mPluginSecond.onDestroy();
                }
                // Fields are nulled on the shared PageContext object itself, so code still holding
                // that object sees null data, plugins and callbacks after release.
                pageContext.mData = null;
                pageContext.mPlugin = null;
                pageContext.mPluginSecond = null;
                pageContext.mExportCallback = null;
                pageContext.mCustomDataChangedCallback = null;
            }
        }
        // The map is cleared only after the loop, since removing entries while a for-each walks
        // entrySet would throw ConcurrentModificationException.
        map.clear();
    }

    private int resolveKey(int pageType, int slot) {
        // Example: pageType 3 with slot 2 gives key 32, and slot 3 gives 33. pageType 3 with slot
        // 0 or 1, or any other type such as 5, keeps the page type as the key.
        if (pageType == 3 && slot > 1) {
            // desktop pages in later slots get their own key
            return 30 + slot;
        } else {
            return pageType;
        }
    }

    public void setPage(int pageType, int screenRange, PageContext context) {
        WallpaperUtils.logDebug(TAG, "setPage pageType=" + pageType + " screenRange=" + screenRange);
        if (context != null && context.mData != null) {
            WallpaperUtils.logDebug(TAG, "data = " + context.mData.toString());
        }
        // Replaces any earlier context under the same key without calling onDestroy on its
        // plugins. A null context is stored as well, so later getters return null.
        pageContextHashMap.put(pageType, context);
    }

    /**
     * Applies one range to every stored page, whatever its key. Entries whose context or Data is
     * null are skipped.
     */
    public void updateScreenRange(int screenRange) {
        for (Map.Entry<Integer, PageContext> entry : pageContextHashMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().mData != null) {
                entry.getValue().mData.mScreenRange = screenRange;
            }
        }
    }

    public PageContext getPageContext(int pageType, int screenRange, int slot) {
        int key = resolveKey(pageType, slot);
        WallpaperUtils.logDebug(TAG, "getPageContext pageType=" + pageType + " screenRange=" + screenRange + " slot=" + slot + " key=" + key);
        return pageContextHashMap.get(key);
    }

    public void setPage(int pageType, int screenRange, PageContext context, int slot) {
        int key = resolveKey(pageType, slot);
        WallpaperUtils.logDebug(TAG, "setPage pageType=" + pageType + " screenRange=" + screenRange + " slot=" + slot + " key=" + key);
        if (context != null && context.mData != null) {
            WallpaperUtils.logDebug(TAG, "data = " + context.mData.toString());
        }
        // Same storage rules as the two-argument setPage, but under the resolved key.
        pageContextHashMap.put(key, context);
    }
}
