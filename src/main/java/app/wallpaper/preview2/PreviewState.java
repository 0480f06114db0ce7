/*
 * Mutable holder with public fields and no methods. Every reader and writer shares the same video
 * player, config, image, renderer, drawer, start time and frame index.
 */
package app.wallpaper.preview2;

import app.glrender.TextureDrawer;
import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;
import mediaplayer.GLImage;
import oneshot.render.VideoPlayer;

/**
 * State for the style-preview rendering path.
 */
public final class PreviewState {
    public VideoPlayer listener;
    public AnimConfigBean animConfig;

    public GLImage surface;
    public StyleRender renderer;
    public TextureDrawer frameSource;
    public long startTime;
    public int frameIndex;
}
