/*
 * Sets up and runs this wallpaper's interaction listeners. createConfig builds the flag set for a
 * state: preview turns on one listener only, while other states turn on a fixed set, mark the
 * instance enabled, and add a wind-speed or alarm-time flag from the gearType in
 * configure/wallpaper.json. startListeners creates and starts a OneShotAodLanguageListener only
 * when enabled, so a non-preview createConfig must run first. Message 11001 makes that listener
 * refresh the AOD style description, and destroy stops it and drops it.
 */
package wallpaper.interaction;

import app.receiver.OneShotAodLanguageListener;

import sensor.compat.WallpaperInteraction;

import interaction.InteractionFlags;
import app.state.WallpaperState;

import android.content.Context;
import android.os.Message;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;

import app.galmelix.WallpaperDataManager;

import app.render.RenderConfig;

public final class NorteVioInteraction extends WallpaperInteraction {
    public boolean enabled;
    public OneShotAodLanguageListener interactionHelper;

    public NorteVioInteraction(final RenderConfig watchFaceFeatures,
                                    final WallpaperState faceState, final Context context) {
        super(watchFaceFeatures, faceState, context);
    }

    @Override
    public void handleInteractionMessage(final Message msg) {
        // Only message 11001 triggers the refresh, and only when enabled and a listener exists;
        // every message is still logged and passed to the superclass.
        if (msg.what == 11001) {
            if (enabled && interactionHelper != null) {
                interactionHelper.updateAodStyleDescription();
            }
        }

        e_2.logDebug("NorteVioWallpaperInteraction", "handleInteractionMessage");
        super.handleInteractionMessage(msg);
    }

    @Override
    public void startListeners() {
        super.startListeners();
        e_2.logDebug("NorteVioWallpaperInteraction", "[initWallpaperInteractionListener]");
        // The listener is created only while enabled is set; createConfig sets it for
        // non-preview states.
        if (enabled) {
            interactionHelper = new OneShotAodLanguageListener(
                    0,
                    context,
                    handler);

            // The same callback is cast to WallpaperDataManager in createConfig to read the
            // wallpaper configuration.
            interactionHelper.setDataManager(callback);
            interactionHelper.startListening();
        }
    }

    @Override
    public InteractionFlags createConfig(final WallpaperState state) {
        e_2.logDebug("NorteVioWallpaperInteraction", "[initInteractionList]");
        InteractionFlags interaction = new InteractionFlags();
        // Preview returns with only the configuration listener on and leaves enabled unchanged.
        if (state.isPreview) {
            interaction.enableListenerS = true;
            return interaction;
        }

        interaction.enableScreenOnOff = true;
        interaction.enableListenerI = true;
        interaction.enableListenerR = true;
        interaction.enableListenerO = true;
        interaction.enableListenerQ = true;
        interaction.enableListenerJ = true;
        interaction.enableListenerT = true;
        // Nothing here clears enabled again, including destroy, so it stays set for this instance
        // once a non-preview config is built.
        enabled = true;
        interaction.enableListenerK = true;
        interaction.enableUserPresent = true;
        interaction.enableListenerY = true;
        interaction.enableListenerZ = true;
        interaction.enableNightModeListener = true;
        interaction.enableAlarmListenerA = true;
        // A null bean only logs an error and leaves the wind-speed and alarm-time flags untouched.
        WallpaperBean bean = (
                (WallpaperDataManager)callback).getWallpaperParam("configure/wallpaper.json", WallpaperBean.class);
        if(bean != null) {
            a_2.appendStringAndLogDebug(new StringBuilder("[initInteractionList] gearType :"), bean.gearType,
                    "NorteVioWallpaperInteraction");
            if ("windSpeed".equals(bean.gearType)) {
                // Device type 1 turns the wind-speed flag off; every other value turns it on.
                if (state.deviceType == 1) {
                    interaction.enableWindSpeed = false;
                } else {
                    interaction.enableWindSpeed = true;
                }
            } else if ("alarmTime".equals(bean.gearType)) {
                interaction.enableAlarmTime = true;
            }
        } else {
            e_2.logError("NorteVioWallpaperInteraction","[initInteractionList] wallpaperBean is null");
        }
        return interaction;
    }

    @Override
    public void destroy() {
        super.destroy();
        e_2.logDebug("NorteVioWallpaperInteraction", "[onDestroy]");
        // The null check lets destroy run when listeners were never started, or a second time;
        // clearing the field also stops later 11001 refreshes.
        if (interactionHelper != null) {
            interactionHelper.stopListening();
            interactionHelper = null;
        }
    }
}
