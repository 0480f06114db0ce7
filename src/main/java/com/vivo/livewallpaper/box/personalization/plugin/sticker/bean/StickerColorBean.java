/*
 * Holds a sticker color update. Three header values (pageType, screenRange, and an autoDraw flag
 * that starts true) wrap a nested Data payload. The payload carries a color, a path, a default
 * color, a color type and three slider progress values. Both classes are plain mutable holders,
 * and the outer toString embeds the payload's own toString.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

public class StickerColorBean {

    public int pageType;
    public int screenRange;
    public boolean autoDraw = true;
    public Data data;

    @Override
    public String toString() {
        return "StickerColorBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public String layerId = "layer_sticker_bg";
        /**
         * Boxed Integer, so null, the starting value, can be told apart from a real color of 0.
         * getColor returns the Integer as is, so callers must check for null before unboxing.
         */
        public Integer color = null;
        public String path = null;
        /**
         * Also boxed and null until set, for the same reason as color.
         */
        public Integer defaultColor = null;
        public int colorType;
        /**
         * The three progress values each start at 50 and have no setter. They are read and written
         * directly through the public fields, as is isSliding.
         */
        public int hueProgress = 50;
        public int saturationProgress = 50;
        public int brightnessProgress = 50;
        public boolean isSliding = false;

        public Data() {
        }

        public Data(int colorType) {
            this.colorType = colorType;
        }

        public Integer getColor() {
            return color;
        }

        public int getColorType() {
            return colorType;
        }

        public Integer getDefaultColor() {
            return defaultColor;
        }

        public String getLayerId() {
            return layerId;
        }

        public String getPath() {
            return path;
        }

        public void setColor(Integer color) {
            this.color = color;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public void setDefaultColor(Integer defaultColor) {
            this.defaultColor = defaultColor;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            // Quotes layerId and path, so a null path prints as 'null' in quotes.
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", color=" + color +
                    ", path='" + path + '\'' +
                    ", defaultColor=" + defaultColor +
                    ", colorType=" + colorType +
                    ", hueProgress=" + hueProgress +
                    ", saturationProgress=" + saturationProgress +
                    ", brightnessProgress=" + brightnessProgress +
                    ", isSliding=" + isSliding +
                    '}';
        }
    }
}
