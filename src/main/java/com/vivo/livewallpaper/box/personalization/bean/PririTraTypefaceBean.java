/*
 * Carries a font setting for a layer: the outer object holds the page type, the screen range and
 * autoDraw, and the nested Data holds the layer id, a text size string and a typeface string.
 * Data's constructor presets layerId to "layer_unlock_text" and leaves both strings null. Both
 * strings are stored and returned unchanged, with no parsing.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 重要提醒，只有该层当前为 3D 状态，才会影响到该层。请注意 layer_frame_data
 */
public class PririTraTypefaceBean {
    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    /**
     * Starts null until a Data is assigned.
     */
    public Data data;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getScreenRange() {
        return screenRange;
    }

    public void setScreenRange(int screenRange) {
        this.screenRange = screenRange;
    }

    @Override
    public String toString() {
        return "PririTraTypefaceBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }

    public static class Data{
        /**
         * Declared above the fields, which Java allows. layerId has no initializer of its own, so
         * the value set in the body is kept.
         */
        public Data() {
            layerId = "layer_unlock_text";
        }

        /**
         * 图层id
         */
        public String layerId;

        /**
         * 全路径字符串
         */
        public String textSize;

        /**
         * 字重变量参数
         */
        public String typeface;

        public String getLayerId() {
            return layerId;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public String getTextSize() {
            return textSize;
        }

        /**
         * Stored as a String, not a number, and taken without checking.
         */
        public void setTextSize(String textSize) {
            this.textSize = textSize;
        }

        public String getTypeface() {
            return typeface;
        }

        public void setTypeface(String typeface) {
            this.typeface = typeface;
        }

        @Override
        public String toString() {
            // Quotes layerId but not typeface or textSize, and prints typeface before textSize.
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", typeface=" + typeface +
                    ", textSize=" + textSize +
                    '}';
        }
    }
}
