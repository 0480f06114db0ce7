package app.sticker2.config;

/**
 * One sticker of a sticker wallpaper: its name and its kind; type 1 is a sticker whose frames
 * must be prepared (decoded) before it is drawn.
 */
public final class StickerItem {
    public String name;
    public int type;

    @Override
    public String toString() {
        return "StickerItem{name=" + name + ", type=" + type + "}";
    }
}
