/*
 * Wraps a single layout integer in a nested Data object under the page, screen range and autoDraw
 * header; autoDraw starts true.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

public class StickerLayoutBean {

    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    public Data data;

    public static class Data {
        public int layout;

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }
    }
}
