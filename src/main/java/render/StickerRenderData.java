/*
 * Extends StickerDataBean by passing a parsed bean to the superclass constructor and adding two
 * final fields that say where the sticker images are loaded from.
 */
package render;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean;

/**
 * A wallpaper's sticker data as the renderer takes it: the parsed sticker bean, plus where its
 * sticker images are read from. sourceType is the ImageSource type of those images (2 in the box
 * package's assets, 3 on the file system) and resPath their folder.
 */
public class StickerRenderData extends StickerDataBean {
    public final int sourceType;
    public final String resPath;

    public StickerRenderData(StickerDataBean data, int sourceType, String resPath) {
        super(data);
        this.sourceType = sourceType;
        this.resPath = resPath;
    }
}
