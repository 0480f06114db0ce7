/*
 * Adds setProgress so callers can turn one progress value into shader uniforms before present
 * draws.
 */
package postprocessing;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * 带有进度的效果，比如模糊这种
 */
public abstract class ProgressEffect extends FullScreenEffect {

    public ProgressEffect(GLImageRenderer context, int width, int height) {
        super(context, width, height);
    }

    // 设置进度，方便根据进度求出uniform值。
    public abstract void setProgress(float progress);
}
