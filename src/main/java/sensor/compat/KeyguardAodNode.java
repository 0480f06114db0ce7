/*
 * Watches one of two keyguard AOD secure settings: type 0 follows the AOD state setting and any
 * other type follows the AOD type setting. init records the context, slot and handler and reads
 * the current value into lastAodValue. startListener registers a content observer on that
 * setting's URI, and stopListener unregisters it and resets the node. Calls must come in that
 * order: startListener and stopListener do nothing until initialized is true, and once
 * stopListener clears it the node must be set up again before it can listen.
 */
package sensor.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.channel.EventChannel;
import app.cursor.TypedContentObserver;
import app.log.WallpaperUtils;

public final class KeyguardAodNode extends EventChannel {

    public ContentObserver aodObserver;
    /**
     * Starting value read in init: the AOD state defaults to 2 and the AOD type to 1 when the
     * setting is missing or unreadable.
     */
    public int lastAodValue;
    public final int type;

    public KeyguardAodNode(Context context, Handler handler, int slot, int type) {
        super(slot, context, handler);

        this.type = type;
    }

    @Override
    public final void init(int slot, Context context, Handler handler) {

        switch (type) {
            case 0:
                if (!initialized) {
                    WallpaperUtils.logVLogDebug("ITKeyguardAodStateChanged", "[init]");

                    this.context = context;
                    this.slot = slot;
                    this.handler = handler;

                    // readAodState uses this.context, so the field must be assigned first, as the
                    // lines above do.
                    lastAodValue = readAodState();
                }
                return;
            default:
                if (!initialized) {
                    WallpaperUtils.logVLogDebug("ITKeyguardAodTypeChanged", "[init]");

                    this.context = context;
                    this.slot = slot;
                    this.handler = handler;

                    lastAodValue = readAodType(context);
                }
        }
    }

    /**
     * Static, so it uses the Context it is given rather than the node's field; a missing setting
     * or any exception returns 1.
     */
    public static int readAodType(Context context) {

        int type;

        try {
            type = Settings.Secure.getInt(context.getContentResolver(),
                                          "vivo_keyguard_aod_type", 1);
        } catch (Exception e) {
            WallpaperUtils.logLvSdkInfo("ITKeyguardAodTypeChanged", "[syncState]:  " + e.getMessage());

            type = 1;
        }

        return type;
    }

    public final boolean startListener() {

        switch (type) {
            case 0:
                if (!initialized) {
                    return true;
                }
                if (listening) {
                    return true;
                }
                WallpaperUtils.logVLogDebug("ITKeyguardAodStateChanged", "[startListener]");
                // The state setting uses a TypedContentObserver, while the type setting uses a
                // ContentChangeObserver that also receives the context.
                aodObserver = new TypedContentObserver(this);
                ContentResolver contentResolver = context.getContentResolver();
                // notifyForDescendants is false, so only changes to this exact setting URI are
                // observed.
                contentResolver.registerContentObserver(Settings.Secure.getUriFor("vivo_keyguard_aod_state"),
                                                        false,
                                                        aodObserver);
                listening = true;
                return true;

            default:
                if (!initialized) {
                    return true;
                }
                if (listening) {
                    return true;
                }

                WallpaperUtils.logVLogDebug("ITKeyguardAodTypeChanged", "[startListener]");

                aodObserver = new ContentChangeObserver(this, context);

                ContentResolver cr = context.getContentResolver();

                Uri uri = Settings.Secure.getUriFor("vivo_keyguard_aod_type");

                cr.registerContentObserver(uri, false, aodObserver);

                listening = true;
        }

        return true;
    }

    /**
     * Always returns true; an uninitialized node returns at once without logging.
     */
    public final boolean stopListener() {

        switch (type) {

            case 0:
                if (!initialized) {
                    return true;
                }

                WallpaperUtils.logVLogDebug("ITKeyguardAodStateChanged", "[destroy]");
                WallpaperUtils.logVLogDebug("ITKeyguardAodStateChanged", "[endListener]");

                // initialized is already known to be true here, so this effectively tests
                // listening; the observer is unregistered only if startListener registered it.
                if (initialized && listening) {
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.unregisterContentObserver(aodObserver);
                    listening = false;
                }
                // Clearing handler and initialized means a later startListener returns without
                // registering until the node is set up again.
                handler = null;
                initialized = false;

                return true;
            default:
                if (!initialized) {
                    return true;
                }

                WallpaperUtils.logVLogDebug("ITKeyguardAodTypeChanged", "[destroy]");
                WallpaperUtils.logVLogDebug("ITKeyguardAodTypeChanged", "[endListener]");

                if (initialized && listening) {
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.unregisterContentObserver(aodObserver);
                    listening = false;
                }
                handler = null;
                initialized = false;
        }

        return true;
    }

    public int readAodState() {
        int state;

        try {
            // Returns 2 when the setting is absent; the catch also turns any failure, such as a
            // null context, into 2.
            state = Settings.Secure.getInt(context.getContentResolver(), "vivo_keyguard_aod_state", 2);
        } catch (Exception e) {
            WallpaperUtils.logLvSdkInfo("ITKeyguardAodStateChanged", "[syncState]:  " + e.getMessage());

            state = 2;
        }

        return state;
    }
}
