/*
 * Carries the clock layout for a layer: the outer object holds the page type, the screen range and
 * autoDraw, and the nested Data holds the layer id, a layout number and two time rectangles, one
 * of them for the fold secondary screen. Data's constructor presets layerId to
 * "layer_unlock_text", the same value the text and typeface beans use, and a caller can change it
 * with setLayerId.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;

public class PririTraLayoutBean {

    public int pageType;
    public int screenRange;
    /**
     * Starts true and has no accessor. In toString it prints after data, unlike the sibling beans.
     */
    public boolean autoDraw = true;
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
        return "PririTraLayoutBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", data=" + data +
                ", autoDraw=" + autoDraw +
                '}';
    }

    public static class Data{
        public String layerId;
        /**
         * 0 为竖排，1 为横排（考虑到没有同屏显示时间和日期）。默认 0
         */
        public int layout;

        /**
         * Four ints: width, height, x, y. The setter stores the reference as given and does not
         * check the length.
         */
        public int[] textRectArray;    //动态时钟的时间矩阵参数{width,height,x,y}（横竖屏通用）
        public int[] textRectArrayFold;//动态时钟的时间矩阵参数{width,height,x,y}（折叠屏副屏横竖屏通用）

        /**
         * The only constructor. It leaves layout at 0 and both arrays null.
         */
        public Data() {
            layerId = "layer_unlock_text";
        }

        public String getLayerId() {
            return layerId;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public int[] getTextRectArray() {
            return textRectArray;
        }

        public void setTextRectArray(int[] textRectArray) {
            this.textRectArray = textRectArray;
        }

        public int[] getTextRectArrayFold() {
            return textRectArrayFold;
        }

        public void setTextRectArrayFold(int[] textRectArrayFold) {
            this.textRectArrayFold = textRectArrayFold;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", layout=" + layout +
                    ", textRectArray=" + Arrays.toString(textRectArray) +
                    ", textRectArrayFold=" + Arrays.toString(textRectArrayFold) +
                    '}';
        }
    }




}
