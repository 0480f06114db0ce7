/*
 * Defers one of two engine actions as a Runnable: type 0 runs the FoldAngleEngine's screen-on
 * prepare, and any other type shows frame 0 through the engine's video player.
 */
package app.galmelix;

import app.video.VideoKFramePlayer;

public final class EngineTask implements Runnable {

    public final int taskType;

    public final FoldAngleEngine engine;

    public EngineTask(FoldAngleEngine engine, int taskType) {
        this.taskType = taskType;
        this.engine = engine;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        FoldAngleEngine foldEngine = this.engine;
        switch (taskType) {
            case 0:
                foldEngine.doScreenOn();
                return;
            default:
                // Nothing happens for a non-zero type when the engine has no player yet.
                VideoKFramePlayer videoKFramePlayer = foldEngine.videoPlayer;
                if (videoKFramePlayer != null) {
                    videoKFramePlayer.playFrame(0);
                }
                return;
        }
    }
}
