/*
 * First-frame listener attached after a video seek. When the first frame at the target arrives, it
 * only logs frameIndex under the preview render that stageIndex names.
 */
package app.aod.preview;

import com.bumptech.glide.LogUtils;
import app.video.SeekCallback;
import oneshot.render.FirstFrameListener;

public final class FrameSeekTask implements FirstFrameListener, SeekCallback {
    public final int stageIndex;
    public final int frameIndex;

    /**
     * The arguments come as frame then stage, the reverse of the field order. A stageIndex above 3
     * logs as the light-shadow preview.
     */
    public FrameSeekTask(int frameIndex, int stageIndex) {
        this.stageIndex = stageIndex;
        this.frameIndex = frameIndex;
    }

    @Override
    public final void onFirstFrame() {
        String sceneName;
        switch (stageIndex) {
            case 0: sceneName = "VideoFullAodPreviewRender"; break;
            case 1: sceneName = "OneShotKFramePreviewRender"; break;
            case 2: sceneName = "ScreenOnKFramePreviewRender"; break;
            case 3: sceneName = "StylePreviewRender"; break;
            default: sceneName = "LightShadowPreviewRender"; break;
        }
        LogUtils.logIndex(frameIndex, "[videoSeekFrame] seek frame finish, frameIndex=", sceneName);
    }
}
