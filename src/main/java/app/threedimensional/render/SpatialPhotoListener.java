/*
 * Handles callbacks from a spatial photo player and from its transition animations, each listener
 * bound to one ThreeDimensionalRender and to the token passed in at construction. onPrepared
 * starts the player, wraps it in a WaterEffectStrategy and then acts on the renderer's blurMode.
 * onError releases the player. onAnimationFinished applies the end state of the transition picked
 * by action. The draw flags, resumePending, photoPlayer and releaseToken all live on the renderer
 * and are shared with its other code.
 */
package app.threedimensional.render;

import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.accessibility.CallbackAdapter;
import task.TaskCallback;
import app.lifecycle.WaterEffectStrategy;
import app.spatial.PlayerListener;
import app.wallpaper.SpatialRenderAgent;

public final class SpatialPhotoListener implements TaskCallback, PlayerListener {
    /**
     * Selects the branch in onAnimationFinished: 0, 2, 3 and 4 have their own branches, and any
     * other value, 1 included, takes the default branch.
     */
    public final int action;
    /**
     * Compared with renderer.releaseToken before any animation end state is applied, so a listener
     * made before that token changed only logs and returns.
     */
    public final int token;
    public final ThreeDimensionalRender renderer;

    public SpatialPhotoListener(ThreeDimensionalRender renderer, int token, int action) {
        this.action = action;
        this.token = token;
        this.renderer = renderer;
    }

    @Override
    public final void onAnimationFinished() {
        ThreeDimensionalRender renderer = this.renderer;
        int token = this.token;
        switch (this.action) {
            case 0: {
                if (token != renderer.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "PLAY_LOCK_TO_AOD toZeroLocation onEnd skip, token changed.");
                    return;
                }
                // Clears drawHome and sets drawAod, reports device state 1005, requests a frame,
                // then calls delayRelease tagged with the transition name.
                renderer.drawHome = false;
                renderer.drawAod = true;
                renderer.resumePending = true;
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1005);
                renderer.requestRending();
                renderer.delayRelease("PLAY_LOCK_TO_AOD");
                return;
            }
            case 2:
                if (token != renderer.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "PLAY_AOD_TO_LOCK toZeroLocation onEnd skip, token changed.");
                    return;
                } else {
                    renderer.resumePending = true;
                    SpatialPhotoPlayer player = renderer.photoPlayer;
                    // The device-state update happens only after a successful resume, so with no
                    // player neither happens, but resumePending is still set.
                    if (player != null) {
                        player.resume();
                        SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1001);
                        return;
                    }
                    return;
                }
            case 3:
                if (token != renderer.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "PLAY_LOCK_TO_HOME Blur toZeroLocation onEnd skip, token changed.");
                    return;
                }
                renderer.drawHome = true;
                renderer.drawAod = false;
                renderer.resumePending = true;
                // In this blur variant the player is paused instead of a device state being
                // reported; the frame request and delayRelease still follow when there is no
                // player.
                SpatialPhotoPlayer player = renderer.photoPlayer;
                if (player != null) {
                    player.pause();
                }
                renderer.requestRending();
                renderer.delayRelease("PLAY_LOCK_TO_HOME Blur");
                return;
            case 4:
                if (token != renderer.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "PLAY_LOCK_TO_HOME toZeroLocation onEnd skip, token changed.");
                    return;
                }
                renderer.drawHome = true;
                renderer.drawAod = false;
                renderer.resumePending = true;
                SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1002);
                renderer.requestRending();
                renderer.delayRelease("PLAY_LOCK_TO_HOME");
                return;
            default:
                if (token != renderer.releaseToken) {
                    com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "HOME_OR_LOCK_TO_AOD toZeroLocation onEnd skip, token changed.");
                    return;
                } else {
                    // Same end state as case 0 but reports device state 1004, and the release tag
                    // reuses the PLAY_LOCK_TO_AOD label.
                    renderer.resumePending = true;
                    renderer.drawHome = false;
                    renderer.drawAod = true;
                    SpatialRenderAgent.getInstance().updateSpatialByDeviceState(1004);
                    renderer.requestRending();
                    renderer.delayRelease("PLAY_LOCK_TO_AOD");
                    return;
                }
        }
    }

    @Override
    public final void onError(int errorCode) {
        // Releases the player and nulls the field, so onPrepared afterwards sees null and returns;
        // if the field is already null, only the error is logged.
        SpatialPhotoPlayer player = this.renderer.photoPlayer;
        if (player != null) {
            player.release();
            this.renderer.photoPlayer = null;
        }
        com.bumptech.glide.e_2.logError("ThreeDimensionalRender", "setOnPreparedListener --> onError");
    }

    @Override
    public final void onPrepared() {
        com.bumptech.glide.e_2.logInfo("ThreeDimensionalRender", "setOnPreparedListener --> onPrepared");
        ThreeDimensionalRender renderer = this.renderer;
        // The player may already be gone, for example after onError, and then nothing is started.
        if (renderer.photoPlayer == null) {
            com.bumptech.glide.e_2.logDebug("ThreeDimensionalRender", "setOnPreparedListener --> mSpatialPhotoPlayer is null or released do nothing");
            return;
        }
        // cancelRelease runs first. Then a new WaterEffectStrategy replaces any earlier
        // animHelper, wrapping this player and this listener's token, and its pending move is
        // cancelled only after start.
        renderer.cancelRelease();
        renderer.animHelper = new WaterEffectStrategy(renderer.photoPlayer, this.token);
        renderer.photoPlayer.start();
        renderer.animHelper.cancelPendingMove();
        // With blurMode 0 both draw flags and resumePending are cleared until toZeroLocation
        // reports the end. A blurMode other than 0, -2 or -3 leaves the player started with no
        // further change.
        if (renderer.blurMode == 0) {
            renderer.drawAod = false;
            renderer.drawHome = false;
            renderer.resume();
            renderer.resumePending = false;
            // When the pose is back at zero both draw flags are set again and a frame is requested.
            final ThreeDimensionalRender target = renderer;
            renderer.animHelper.toZeroLocation(() -> {
                target.drawAod = true;
                target.drawHome = true;
                target.requestRending();
            });
            return;
        }
        // With blurMode -2 the player is paused right after start, one frame is requested and
        // onPauseDelayed is called with 200.
        if (renderer.blurMode == -2) {
            SpatialPhotoPlayer player = renderer.photoPlayer;
            if (player != null) {
                player.pause();
                renderer.requestRending();
                renderer.onPauseDelayed(200L);
                return;
            }
            return;
        }
        // With blurMode -3, drawHome and playerReady are cleared but drawAod keeps its value; then
        // both the player and the renderer are resumed.
        if (renderer.blurMode == -3) {
            renderer.drawHome = false;
            renderer.playerReady = false;
            renderer.resumePending = false;
            renderer.photoPlayer.resume();
            renderer.resume();
        }
    }
}
