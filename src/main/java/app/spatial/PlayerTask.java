/*
 * Runnable bound to one player. It calls dispatchRelease when action is 0 and dispatchPrepared for
 * any other action value, so both operations can be queued as tasks.
 */
package app.spatial;

import com.vivo.render3d.player.SpatialPhotoPlayer;

public final class PlayerTask implements Runnable{

    public final SpatialPhotoPlayer player;
    public final int action;

    public PlayerTask(SpatialPhotoPlayer player, int action){
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action){
            case 0:
                SpatialPhotoPlayer.dispatchRelease(player);
                break;
            default:
               SpatialPhotoPlayer.dispatchPrepared(player);
                break;
        }
    }
}
