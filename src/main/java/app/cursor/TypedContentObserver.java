/*
 * One ContentObserver class serves several owners, chosen by an int type code, and casts target to
 * the class matching that code. The codes are 0 SuggestionCursorAdapter requery, 1
 * RealtimeBlurHelper, 2 WeatherManager, 3 ApplyInfoChangeManager, 4 KeyguardAodNode, 5
 * BoldFontWeightManager and 6 ContentIndex. The Uri form of onChange handles types 3, 4 and 6. The
 * boolean form handles types 0, 1, 2 and 5. Other codes fall through to ContentObserver, whose
 * default Uri callback forwards to the boolean one.
 */
package app.cursor;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import app.blur.MaterialStateCallback;
import app.fontweight.BoldFontWeightManager;
import app.log.WallpaperUtils;
import app.render.ContentIndex;
import app.render2.RealtimeBlurHelper;
import app.wallpaper.WallpaperTaskManager;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.k_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import log.LogFormatter;
import sensor.compat.ApplyInfoChangeManager;
import sensor.compat.KeyguardAodNode;
import weather.WeatherManager;
import widget.SuggestionCursorAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 根据类型区分不同实现的ContentObserver
 */
public final class TypedContentObserver extends ContentObserver {

    public final Object target;
    public final int type;

    /**
     * The type must match the class of target, because both onChange methods cast target by type
     * without checking it.
     */
    public TypedContentObserver(final Object target, final Handler handler, final int type) {
        super(handler);
        this.type = type;
        this.target = target;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so these constructors must run on a
     * thread that has one.
     */
    public TypedContentObserver(SuggestionCursorAdapter target) {
        super(new Handler());
        this.type = 0;
        this.target = target;
    }

    public TypedContentObserver(ApplyInfoChangeManager target) {
        super(new Handler());
        this.type = 3;
        this.target = target;
    }

    public TypedContentObserver(KeyguardAodNode target) {
        super(new Handler());
        this.type = 4;
        this.target = target;
    }

    /**
     * 类型0同时接收自身触发的变更通知。
     */
    @Override
    public boolean deliverSelfNotifications() {
        switch (type) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (type) {
            case 3:
                ApplyInfoChangeManager applyInfoChangeManager = (ApplyInfoChangeManager) target;
                SourceIdBean sourceIdBean = applyInfoChangeManager.sourceId;
                String key = applyInfoChangeManager.key;
                // The last path segment picks which flag to refresh. A URI ending in
                // "wallpaper_apply_info_lock" updates lockEnabled, the secondary-lock name updates
                // lockSecondaryEnabled, and any other segment is ignored.
                String lastPathSegment = uri.getLastPathSegment();
                WallpaperUtils.logLvSdkInfo("ApplyInfoChangeManager", "[onChange]:" + selfChange + ", name = " + lastPathSegment);
                if ("wallpaper_apply_info_lock".equals(lastPathSegment)) {
                    applyInfoChangeManager.lockEnabled = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, key, "wallpaper_apply_info_lock");
                    return;
                } else if ("wallpaper_apply_info_secondary_lock".equals(lastPathSegment)) {
                    applyInfoChangeManager.lockSecondaryEnabled = WallpaperTaskManager.isWallpaperApplied(sourceIdBean, key, "wallpaper_apply_info_secondary_lock");
                    return;
                } else {
                    return;
                }
            case 4:
                KeyguardAodNode keyguardAodNode = (KeyguardAodNode) target;
                String aodPathSegment = uri.getLastPathSegment();
                WallpaperUtils.logLvSdkInfo("ITKeyguardAodStateChanged", "[onChange]:" + selfChange + ", name = " + aodPathSegment);
                if ("vivo_keyguard_aod_state".equals(aodPathSegment) && keyguardAodNode.handler != null) {
                    // The old value is kept before it is overwritten, so message 1025 carries the
                    // new state as arg1 and the previous one as arg2. For example, a change from 0
                    // to 2 sends arg1=2, arg2=0.
                    int previousAodValue = keyguardAodNode.lastAodValue;
                    int readAodState = keyguardAodNode.readAodState();
                    keyguardAodNode.lastAodValue = readAodState;
                    Handler handler = keyguardAodNode.handler;
                    if (handler == null) {
                        WallpaperUtils.logLvSdkInfo("ITKeyguardAodStateChanged", "[onChange]: error: mInteractionHandler is null");
                        return;
                    }
                    Message obtainMessage = handler.obtainMessage(1025, readAodState, previousAodValue, null);
                    keyguardAodNode.handler.sendMessage(obtainMessage);
                    return;
                }
                return;
            case 6:
                ContentIndex myObserver = (ContentIndex) target;
                // Nothing happens while dirty is set. Otherwise, a cleared weak reference detaches
                // the index and a live one reapplies debug settings with false.
                if (!myObserver.dirty) {
                    if (((WeakReference) myObserver.target).get() == null) {
                        myObserver.detach();
                        return;
                    } else {
                        myObserver.applyDebugSettings(false);
                        return;
                    }
                }
                return;
            // For types 0, 1, 2 and 5, ContentObserver's default Uri callback forwards to
            // onChange(boolean) below.
            default:
                super.onChange(selfChange, uri);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (type) {
            case 0:
                SuggestionCursorAdapter suggestionCursorAdapter = (SuggestionCursorAdapter) target;
                // A requery is attempted only when autoRequery is on and the cursor exists and is
                // open. dataValid then takes requery's boolean result, so a failed requery marks
                // the data invalid.
                if (!suggestionCursorAdapter.autoRequery || suggestionCursorAdapter.cursor == null || suggestionCursorAdapter.cursor.isClosed()) {
                    return;
                }
                suggestionCursorAdapter.dataValid = suggestionCursorAdapter.cursor.requery();
                return;
            case 1:
                RealtimeBlurHelper ambientLifecycleObserver = (RealtimeBlurHelper) target;
                final View view = ambientLifecycleObserver.view;
                if (view == null) {
                    return;
                }
                // A missing setting reads as 1.
                int visi = Settings.System.getInt(view.getContext().getContentResolver(), "realtime_blur_state", 1);
                // stateVersion is static, so it is shared by all RealtimeBlurHelper instances, and
                // listeners fire only when the setting differs from the last value stored. For
                // example, with 1 stored and 0 read, stateVersion becomes 0 and each listener
                // receives 0.
                if (visi != RealtimeBlurHelper.stateVersion) {
                    RealtimeBlurHelper.stateVersion = visi;
                    for (MaterialStateCallback r : (CopyOnWriteArrayList<MaterialStateCallback>) ambientLifecycleObserver.listeners) {
                        r.onMaterialStateChanged(visi);
                    }
                }
                return;
            case 2:
                super.onChange(selfChange);
                LogFormatter.logFlag("[onChange]:", "WeatherManager", selfChange);
                WeatherManager weatherManager = (WeatherManager) target;
                HashMap<Integer, Integer> hashMap = weatherManager.cache;
                Context context = weatherManager.context;
                if (context != null) {
                    try {
                        boolean isOpen = Settings.Secure.getInt(context.getContentResolver(), "test_livewallpaper_wind_speed_switch", 0) == 1;
                        int testValue = Settings.Secure.getInt(context.getContentResolver(), "test_livewallpaper_wind_speed_state", 0);
                        e_2.logDebug("WeatherManager", "[onChange]   testValue:" + testValue + ", isOpen:" + isOpen);
                        // Listeners are notified only when the switch reads 1 and the test value
                        // is 1 to 3 and a listener exists. For example, testValue 2 leaves the
                        // cache as {1=2} and passes it on. Any exception from the settings reads
                        // is logged and swallowed.
                        if (testValue > 0 && testValue < 4 && isOpen && weatherManager.listener != null) {
                            hashMap.clear();
                            hashMap.put(1, testValue);
                            weatherManager.listener.onResult(hashMap);
                        }
                        return;
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable("WeatherManager", "[onChange] error:", e);
                        return;
                    }
                }
                return;
            case 5:
                super.onChange(selfChange);
                BoldFontWeightManager boldFontWeightManager = (BoldFontWeightManager) target;
                boolean readBoldFontWeightSetting = BoldFontWeightManager.readBoldFontWeightSetting((Context) boldFontWeightManager.appContext);
                k_2.b("VFontWeightManger", "isBoldFontWeightOpen:" + readBoldFontWeightSetting);
                // The setting is read on every change, but boldEnabled is written only when it
                // differs from the stored value.
                if (boldFontWeightManager.boldEnabled != readBoldFontWeightSetting) {
                    boldFontWeightManager.boldEnabled = readBoldFontWeightSetting;
                    return;
                }
                return;
            default:
                super.onChange(selfChange);
                return;
        }
    }
}
