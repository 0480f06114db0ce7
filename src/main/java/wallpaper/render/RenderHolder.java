/*
 * Holds one WavesBaseVideoRender reference, set once by the constructor.
 */
package wallpaper.render;

public final class RenderHolder {
    public final WavesBaseVideoRender render;

    public RenderHolder(WavesBaseVideoRender wavesBaseVideoRender) {
        this.render = wavesBaseVideoRender;
    }
}
