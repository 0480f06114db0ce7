package app.sticker2.config;

import java.util.ArrayList;

/**
 * The stickers placed on one screen mode (main, second or land), in drawing order.
 */
public final class StickerInfo {
    public ArrayList<StickerItem> stickers = new ArrayList<>();

    @Override
    public String toString() {
        return "StickerInfo{stickers=" + stickers + "}";
    }
}
