/*
 * Carries a color setting for one drawing layer: the outer object holds the page type, the screen
 * range and an autoDraw switch, and wraps a nested Data with the layer id, color arrays, the
 * suck-color and transparent-color switches, and file paths. Data has one constructor, which takes
 * both switches and presets layerId to "layer_frame_text", so code aimed at another layer must
 * call setLayerId afterwards. The outer toString includes Data's toString, which prints the arrays
 * by content.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;

/**
 * 重要提醒，只有该层当前为 3D 状态，才会影响到该层。请注意 layer_frame_data
 */
public class PririTraColorBean {
    public int pageType;
    public int screenRange;
    /**
     * Starts true for every new instance. It has no getter or setter, so other code reads and
     * writes the field directly; toString reports it.
     */
    public boolean autoDraw = true;
    /**
     * Starts null until assigned. String concatenation turns null into "null", so toString then
     * prints "data=null" instead of throwing.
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
        return "PririTraColorBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }

    public static class Data{
        /**
         * 图层id
         */
        public String layerId;
        public int[] color;//颜色值
        public boolean isSuckColor;//是否开启吸色
        public boolean isTransparentColor;//是否开启透色

        public String  path;
        public int[] defaultColor;
        public int styleType;
        public String textPath;

        /**
         * This is the only constructor, so there is no no-argument form and every new Data must be
         * given both switches.
         */
        public Data(boolean isSuckColor,boolean isTransparentColor) {
            this.isSuckColor = isSuckColor;
            this.isTransparentColor = isTransparentColor;
            // Preset so a new Data already targets the frame text layer.
            layerId = "layer_frame_text";
        }

        public int[] getColor() {
            return color;
        }

        /**
         * Stores the caller's array reference without copying it, so later edits to that array
         * show through getColor.
         */
        public void setColor(int[] color) {
            this.color = color;
        }

        public boolean isSuckColor() {
            return isSuckColor;
        }

        public void setSuckColor(boolean suckColor) {
            isSuckColor = suckColor;
        }

        public boolean isTransparentColor() {
            return isTransparentColor;
        }

        public void setTransparentColor(boolean transparentColor) {
            isTransparentColor = transparentColor;
        }

        public String getLayerId() {
            return layerId;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int[] getDefaultColor() {
            return defaultColor;
        }

        public void setDefaultColor(int[] defaultColor) {
            this.defaultColor = defaultColor;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public String getTextPath() {
            return textPath;
        }

        public void setTextPath(String textPath) {
            this.textPath = textPath;
        }

        @Override
        public String toString() {
            // Arrays.toString prints "null" for a null array and the contents, such as "[255, 0,
            // 0]", otherwise.
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", color=" + Arrays.toString(color) +
                    ", isSuckColor=" + isSuckColor +
                    ", isTransparentColor=" + isTransparentColor +
                    ", path='" + path + '\'' +
                    ", defaultColor=" + Arrays.toString(defaultColor) +
                    ", styleType=" + styleType +
                    ", textPath='" + textPath + '\'' +
                    '}';
        }

    }


}
