/*
 * Publishes the current wallpaper's localized name and description into a secure system setting
 * and refreshes them when the device locale changes. startListening registers a kind-0
 * MultiActionReceiver for LOCALE_CHANGED and posts message 11001 at once; the receiver posts the
 * same message on every locale change. updateAodStyleDescription reads the strings through
 * BoxResourceManager, serializes them with Gson and writes them, but only while listening is true.
 * stopListening undoes the registration and clears both flags, so a later init and startListening
 * begin afresh.
 */
package app.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.protocol.bean.AodStyleDescriptionBean;

import app.evtato.BoxResourceManager;
import app.channel.EventChannel;
import app.galmelix.WallpaperDataManager;
import com.google.gson.Gson;
import app.reflect.FoldWallpaperUtils;
import app.render.RenderConfig;
import log.LogFormatter;

public final class OneShotAodLanguageListener extends EventChannel {
    /**
     * Every use casts this to WallpaperDataManager, so any other RenderConfig type throws. Set it
     * before startListening, or that call returns false.
     */
    public RenderConfig dataManager;
    public final MultiActionReceiver receiver;

    public OneShotAodLanguageListener(int i, Context context, Handler handler) {
        super(i, context, handler);
        this.receiver = new MultiActionReceiver(0, this);
    }

    @Override // app.channel.EventChannel
    public final void init(int i, Context context, Handler handler) {
        // init only stores the context and handler. Registration happens in startListening.
        if (this.initialized) {
            // Once initialized is true, later calls keep the first context and handler;
            // stopListening resets the flag.
            return;
        }
        this.context = context;
        this.handler = handler;
    }

    public final boolean stopListening() {
        e_2.logInfo("ITOneShotAodLanguage", "endListener():HIT");
        // Unregistering is attempted only while listening. An exception from it, such as for a
        // receiver that was never registered, is logged and handling continues. Pending 11001
        // messages are removed so none is delivered later.
        if (this.listening) {
            try {
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e_2.logDebug("ITOneShotAodLanguage", "mContext.unregisterReceiver ERROR");
            }
            this.handler.removeMessages(11001);
        }
        // Both flags reset even when the listener was not listening, and the method always returns
        // true.
        this.listening = false;
        this.initialized = false;
        return true;
    }

    public final void setDataManager(RenderConfig dataManager) {
        this.dataManager = dataManager;
        e_2.logInfo("ITOneShotAodLanguage", "setDataManager():HIT");
    }

    public final boolean startListening() {
        e_2.logInfo("ITOneShotAodLanguage", "startListener():HIT");
        RenderConfig renderConfig = this.dataManager;
        // With no data manager, or one that does not point to a system resource, nothing is
        // registered and false is returned.
        if (renderConfig == null) {
            e_2.logInfo("ITOneShotAodLanguage", "startListener(): data manager is null!!!");
            return false;
        }
        if (!((WallpaperDataManager) renderConfig).isSystemResource()) {
            e_2.logInfo("ITOneShotAodLanguage", "startListener(): Only process system resource!!!");
            return false;
        }
        // A second call while listening returns true without registering again.
        if (this.listening) {
            return true;
        }
        this.listening = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        FoldWallpaperUtils.registerReceiverCompat(this.context, this.receiver, intentFilter);
        // Posting 11001 right away queues a first update without waiting for a locale change.
        this.handler.sendEmptyMessage(11001);
        return true;
    }

    public final void updateAodStyleDescription() {
        LogFormatter.logBoolBuilder(new StringBuilder("updateStringLanguage():HIT, run="), this.listening, "ITOneShotAodLanguage");
        // Nothing happens unless listening is true, so updates stop once stopListening has run.
        if (this.listening) {
            RenderConfig renderConfig = this.dataManager;
            if (renderConfig == null) {
                return;
            }
            WallpaperDataManager wallpaperDataManager = (WallpaperDataManager) renderConfig;
            BoxResourceManager boxResourceManager = BoxResourceManager.getInstance();
            String wallpaperType = wallpaperDataManager.wallpaperType;
            // Name and description are looked up with the same resource id and wallpaper type and
            // differ only in the key; if either is null, the method stops before anything is
            // written.
            String string2 = boxResourceManager.getString(wallpaperDataManager.wallpaperInfo.sourceId.resId, wallpaperType, "name");
            WallpaperDataManager wallpaperDataManager2 = (WallpaperDataManager) this.dataManager;
            wallpaperDataManager2.getClass();
            BoxResourceManager boxResourceManager2 = BoxResourceManager.getInstance();
            String wallpaperType2 = wallpaperDataManager2.wallpaperType;
            String string22 = boxResourceManager2.getString(wallpaperDataManager2.wallpaperInfo.sourceId.resId, wallpaperType2, "description");
            if (string2 == null || string22 == null) {
                e_2.logError("ITOneShotAodLanguage", "updateStringLanguage: ERROR1, name=" + string2 + ", description=" + string22);
                return;
            }
            AodStyleDescriptionBean aodStyleDescriptionBean = new AodStyleDescriptionBean();
            aodStyleDescriptionBean.name = string2;
            aodStyleDescriptionBean.description = string22;
            // The package name is a fixed string, not read from the context.
            aodStyleDescriptionBean.pkg = "com.vivo.livewallpaper.box";
            Gson jsonParser = new Gson();
            String str;
            try {
                str = jsonParser.toJson(aodStyleDescriptionBean);
            } catch (Exception e) {
                e_2.logErrorWithThrowable("ITOneShotAodLanguage", "updateStringLanguage: ERROR2", e);
                return;
            }
            // Settings.Secure.putString throws SecurityException when the app lacks permission to
            // write secure settings. That and any other failure are logged, and the previous value
            // stays in place.
            try {
                Settings.Secure.putString(this.context.getContentResolver(), "wallpaper_aod_style_description", str);
            } catch (Exception e6) {
                e_2.logErrorWithThrowable("ITOneShotAodLanguage", "updateStringLanguage: ERROR3", e6);
            }
        }
    }
}
