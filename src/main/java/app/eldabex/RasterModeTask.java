/*
 * Handles the video player's error callback in two hops: the player holds a mode-0 task, which
 * posts a mode-1 copy to the resource's main-thread handler. There any non-zero mode logs a
 * warning and calls handleError on the player.
 */
package app.eldabex;

import app.log.WallpaperUtils;

public final class RasterModeTask implements Runnable {
    public final int mode;
    public final RasterResource resource;

    public RasterModeTask(RasterResource resource, int mode) {
        this.mode = mode;
        this.resource = resource;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                RasterResource resource = this.resource;
                resource.uiHandler.post(new RasterModeTask(resource, 1));
                return;
            }
            default: {
                RasterResource resource = this.resource;
                WallpaperUtils.logVLogWarn(resource.tag, "onArgumentException()");
                resource.videoPlayer.handleError();
                return;
            }
        }
    }
}
