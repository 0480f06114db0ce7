/*
 * Implements several wallpaper interaction variants in one class, picked by an integer mode fixed
 * at construction. Each override switches on mode(). createConfig builds the InteractionFlags for
 * a variant, and the onApplyTag callbacks clear some of those flags again, in mode 1 only.
 * isPreviewEngine forces true for modes 0 and 4, and startListeners and destroy add a debug log in
 * mode 4. A thread-local slot carries the mode from before the superclass constructor starts until
 * the field is assigned, and both constructors clear it afterwards.
 */
package effects.water;

import sensor.compat.WallpaperInteraction;

import android.content.Context;

import com.bumptech.glide.e_2;

import app.galmelix.WallpaperDataManager;

import app.render.RenderConfig;

import interaction.InteractionFlags;

import app.state.WallpaperState;

import app.log.WallpaperUtils;

public final class ModeWallpaperInteraction extends WallpaperInteraction {
    // Selects which interaction variant this instance implements.
    public final int mode;
    // The mode of the instance under construction: the superclass constructor calls the overrides
    // before mode is assigned, so they read it through mode().
    private static final ThreadLocal<Integer> PENDING_MODE = new ThreadLocal<>();

    /**
     * The type argument becomes the mode. Values 0 to 3 have their own flag sets in createConfig,
     * and every other value, 4 included, falls to its default branch.
     */
    public ModeWallpaperInteraction(Context context, WallpaperState wallpaperState, RenderConfig renderConfig, int type) {
        // Because the mode is handed over before this call, any override reached from the
        // superclass constructor already sees the right variant instead of the default 0.
        super(renderConfig, withPendingMode(wallpaperState, type), context);
        mode = type;
        // Clearing the slot right after the field is set makes mode() read the field from now on.
        // Left set, a later call on this thread, even one for another instance, would keep seeing
        // this value.
        PENDING_MODE.remove();
    }

    /**
     * Stores the mode for the current thread and returns its argument untouched. That lets it run
     * inside the super(...) argument list, the only code that can execute before the superclass
     * constructor.
     */
    private static <T> T withPendingMode(T arg, int mode) {
        PENDING_MODE.set(mode);
        return arg;
    }

    /**
     * While a constructor on this thread has a mode pending, that value wins over the field, which
     * still holds 0 at that point. Once the slot is cleared, the final field is returned.
     */
    private int mode() {
        Integer pending = PENDING_MODE.get();
        return pending != null ? pending : this.mode;
    }

    @Override
    public final InteractionFlags createConfig(WallpaperState wallpaperState) {
        // Each branch returns a new flag object. In a preview state, modes 0, 1 and 3 set nothing
        // here, while mode 2 and the default branch turn on only enableListenerS.
        switch (mode()) {
            // Mode 0 is the widest set: fourteen flags, with both alarm listeners A and D and the
            // wallpaper-changed flag, which no other branch sets.
            case 0: {
                InteractionFlags interactionFlags = new InteractionFlags();
                if (!wallpaperState.isPreview) {
                    interactionFlags.enableScreenOnOff = true;
                    interactionFlags.enableListenerI = true;
                    interactionFlags.enableListenerR = true;
                    interactionFlags.enableListenerO = true;
                    interactionFlags.enableListenerQ = true;
                    interactionFlags.enableListenerJ = true;
                    interactionFlags.enableListenerY = true;
                    interactionFlags.enableListenerT = true;
                    interactionFlags.enableListenerK = true;
                    interactionFlags.enableListenerZ = true;
                    interactionFlags.enableNightModeListener = true;
                    interactionFlags.enableAlarmListenerA = true;
                    interactionFlags.enableAlarmListenerD = true;
                    interactionFlags.enableWallpaperChanged = true;
                }
                return interactionFlags;
            }
            // Mode 1 is the only branch that enables listeners L, M and N, and it leaves R and
            // both alarm listeners off. It logs the preview state first.
            case 1: {
                WallpaperUtils.logVLogError("WavesBaseWallpaperInteraction", "initInteractionList isPreview: " + wallpaperState.isPreview);
                InteractionFlags interactionFlags = new InteractionFlags();
                if (!wallpaperState.isPreview) {
                    interactionFlags.enableScreenOnOff = true;
                    interactionFlags.enableListenerK = true;
                    interactionFlags.enableListenerL = true;
                    interactionFlags.enableListenerM = true;
                    interactionFlags.enableListenerQ = true;
                    interactionFlags.enableListenerO = true;
                    interactionFlags.enableListenerN = true;
                    interactionFlags.enableListenerI = true;
                    interactionFlags.enableListenerZ = true;
                    interactionFlags.enableNightModeListener = true;
                    interactionFlags.enableListenerT = true;
                    interactionFlags.enableListenerJ = true;
                    interactionFlags.enableListenerY = true;
                }
                return interactionFlags;
            }
            // Mode 2 is the only branch here that adds listener P and enableUserPresent.
            case 2: {
                InteractionFlags interactionFlags = new InteractionFlags();
                if (!wallpaperState.isPreview) {
                    interactionFlags.enableScreenOnOff = true;
                    interactionFlags.enableListenerI = true;
                    interactionFlags.enableListenerR = true;
                    interactionFlags.enableListenerO = true;
                    interactionFlags.enableListenerP = true;
                    interactionFlags.enableListenerQ = true;
                    interactionFlags.enableListenerJ = true;
                    interactionFlags.enableListenerY = true;
                    interactionFlags.enableListenerT = true;
                    interactionFlags.enableListenerK = true;
                    interactionFlags.enableUserPresent = true;
                    interactionFlags.enableListenerZ = true;
                    interactionFlags.enableNightModeListener = true;
                    interactionFlags.enableAlarmListenerA = true;
                } else {
                    interactionFlags.enableListenerS = true;
                }
                return interactionFlags;
            }
            // Mode 3 is the smallest non-preview set, eight flags, with alarm listener A but not
            // D.
            case 3: {
                InteractionFlags interactionFlags = new InteractionFlags();
                if (!wallpaperState.isPreview) {
                    interactionFlags.enableScreenOnOff = true;
                    interactionFlags.enableListenerK = true;
                    interactionFlags.enableListenerQ = true;
                    interactionFlags.enableListenerO = true;
                    interactionFlags.enableListenerI = true;
                    interactionFlags.enableListenerZ = true;
                    interactionFlags.enableNightModeListener = true;
                    interactionFlags.enableAlarmListenerA = true;
                }
                return interactionFlags;
            }
            // Reached by mode 4 and by any value outside 0 to 3. It matches mode 0 except that
            // alarm listener A and the wallpaper-changed flag stay off, and a preview state gets
            // enableListenerS.
            default: {
                e_2.logDebug("StickerWallpaperInteraction", "[initInteractionList]");
                InteractionFlags interactionFlags = new InteractionFlags();
                if (!wallpaperState.isPreview) {
                    interactionFlags.enableScreenOnOff = true;
                    interactionFlags.enableListenerI = true;
                    interactionFlags.enableListenerR = true;
                    interactionFlags.enableListenerO = true;
                    interactionFlags.enableListenerQ = true;
                    interactionFlags.enableListenerJ = true;
                    interactionFlags.enableListenerY = true;
                    interactionFlags.enableListenerT = true;
                    interactionFlags.enableListenerK = true;
                    interactionFlags.enableListenerZ = true;
                    interactionFlags.enableNightModeListener = true;
                    interactionFlags.enableAlarmListenerD = true;
                } else {
                    interactionFlags.enableListenerS = true;
                }
                return interactionFlags;
            }
        }
    }

    @Override
    public void startListeners() {
        // The superclass start always runs first; mode 4 only adds a debug log after it.
        switch (mode()) {
            case 4:
                super.startListeners();
                e_2.logDebug("StickerWallpaperInteraction", "[initWallpaperInteractionListener]");
                return;
            default:
                super.startListeners();
                return;
        }
    }

    @Override
    public boolean isPreviewEngine() {
        // Modes 0 and 4 report a preview engine unconditionally, without asking the superclass;
        // every other mode defers to it.
        switch (mode()) {
            case 0:
                return true;
            case 4:
                return true;
            default:
                return super.isPreviewEngine();
        }
    }

    @Override
    public void onApplyTag100(InteractionFlags interactionFlags) {
        // Only mode 1 edits the flags it is given. It clears J, Z, screen on/off and I, the same
        // four that onApplyTag1 clears, and every other mode returns the flags unchanged.
        switch (mode()) {
            case 1:
                WallpaperUtils.logVLogDebug("WavesBaseWallpaperInteraction", "onApplyFoldDesk");
                interactionFlags.enableListenerJ = false;
                interactionFlags.enableListenerZ = false;
                interactionFlags.enableScreenOnOff = false;
                interactionFlags.enableListenerI = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onApplyTag101(InteractionFlags interactionFlags) {
        // Mode 1 clears O, user-present, K and Z, the same set as onApplyTag2.
        switch (mode()) {
            case 1:
                WallpaperUtils.logVLogDebug("WavesBaseWallpaperInteraction", "onApplyFoldLock");
                interactionFlags.enableListenerO = false;
                interactionFlags.enableUserPresent = false;
                interactionFlags.enableListenerK = false;
                interactionFlags.enableListenerZ = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onApplyTag1(InteractionFlags interactionFlags) {
        switch (mode()) {
            case 1:
                WallpaperUtils.logVLogDebug("WavesBaseWallpaperInteraction", "onApplyPhoneDesk");
                interactionFlags.enableListenerJ = false;
                interactionFlags.enableListenerZ = false;
                interactionFlags.enableScreenOnOff = false;
                interactionFlags.enableListenerI = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onApplyTag3(InteractionFlags interactionFlags) {
        // Mode 1 clears only Z here, the one flag that the four other tag callbacks also clear.
        switch (mode()) {
            case 1:
                WallpaperUtils.logVLogDebug("WavesBaseWallpaperInteraction", "onApplyPhoneDeskAndLock");
                interactionFlags.enableListenerZ = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onApplyTag2(InteractionFlags interactionFlags) {
        switch (mode()) {
            case 1:
                WallpaperUtils.logVLogDebug("WavesBaseWallpaperInteraction", "onApplyPhoneLock");
                interactionFlags.enableListenerO = false;
                interactionFlags.enableUserPresent = false;
                interactionFlags.enableListenerK = false;
                interactionFlags.enableListenerZ = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void destroy() {
        // Teardown always reaches the superclass first; mode 4 logs afterwards.
        switch (mode()) {
            case 4:
                super.destroy();
                e_2.logDebug("StickerWallpaperInteraction", "[onDestroy]");
                return;
            default:
                super.destroy();
                return;
        }
    }

    /**
     * This form always builds mode 1 and goes through the superclass constructor that takes the
     * data manager, index and flag.
     */
    public ModeWallpaperInteraction(Context context, WallpaperState wallpaperState, WallpaperDataManager wallpaperDataManager, int index, boolean flag) {
        super(context, withPendingMode(wallpaperState, 1), wallpaperDataManager, index, flag);
        mode = 1;
        PENDING_MODE.remove();
    }
}
