/*
 * Pairs the page, screen range and autoDraw header with a Data payload of sticker URI, id, style
 * id, MIME type, width, height and type.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

public class StickerSelectedBean {


    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    public Data data;

    public static class Data {
        public String stickerUri;
        public String stickerId;
        public String selectStyleId;
        public String mimeType;
        public int width;
        public int height;
        public int type;
    }
}
