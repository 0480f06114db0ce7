/*
 * Carries a color-sampling result: the outer object holds the page type, the screen range and a
 * nested Data with a sampling type and a color array. Both levels use plain getters and setters
 * with no checking. Data starts null, and type starts at 0 once a Data exists.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;

public class SuckColorBean {
    public int pageType;//当前显示页面
    public int screenRange;//设定参数作用屏幕
    public Data data; //type:取色方式 color:色值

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

    public Data getData() {
        return data;
    }

    /**
     * Replaces the reference as given. Passing null makes toString print "data=null".
     */
    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SuckColorBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", data=" + data +
                '}';
    }

    public static class Data{
        /**
         * Starts at 0. The setter accepts any int, with no check against the 0 to 3 range in the
         * comment.
         */
        public int type;//取色方式，数字0~3分别代表传统取色、基于语义取色；
        public int[] color;

        public int[] getColor() {
            return color;
        }

        /**
         * Stores the caller's array without copying it, and does not check its length.
         */
        public void setColor(int[] color) {
            this.color = color;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "type=" + type +
                    ", color=" + Arrays.toString(color) +
                    '}';
        }
    }

}
