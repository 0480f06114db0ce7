/*
 * Runnable whose kind selects a StyleRender action. Kind 0 matches the video frame rate to the
 * display refresh rate, kind 1 calls screenOff(5), and kind 2 reposts the task as kind 3 on the
 * delay handler. Any other kind resets the video player and shows the end frame if the screen is
 * on or unlocked.
 */
package app.wallpaper.preview2;

import log.LogFormatter;
import app.log.RefreshRateHelper;

public final class StyleRenderTask implements Runnable {
    public final int kind;
    public final StyleRender owner;

    public StyleRenderTask(StyleRender owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        StyleRender r;
        switch (kind) {
            case 0:
                // The cast truncates, so a refresh rate of 59.94 becomes 59.
                int fps = (int) RefreshRateHelper.getRefreshRate();
                LogFormatter.logWithValue(fps, "updateVideoFrameRate refreshRate: ", "StyleRender");
                owner.videoPlayer.setVideoFrameRate(fps);
                return;
            case 1:
                owner.screenOff(5);
                return;
            case 2:
                r = owner;
                r.delayHandler.post(new StyleRenderTask(r, 3));
                return;
            default:
                com.bumptech.glide.e_2.logWarn("StyleRender", "[onArgumentException]");
                r = owner;
                r.videoPlayer.reset();
                if (r.screenOn || r.unlocked) {
                    r.showEndFrame();
                    return;
                }
                return;
        }
    }
}
