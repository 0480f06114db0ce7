/*
 * Carries label settings for a layer: the outer object holds the page type, the screen range and
 * autoDraw, and its nested Data holds text image paths, day and night icon paths, a shadow path,
 * text rectangles for the main screen and the fold secondary screen, style numbers, a typeface
 * name and a shadow switch. Every Data member is a plain field behind a getter and setter that
 * does no checking. Data declares no constructor, so unlike the color, text and typeface beans its
 * layerId starts null and must be set by the caller.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;

/**
 * 重要提醒，只有该层当前为 3D 状态，才会影响到该层。请注意 layer_frame_data
 */
public class PririTraLabelBean {
    public int pageType;
    public int screenRange;
    /**
     * Starts true for every new instance and has no accessor, so it is read and written directly.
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
        return "PririTraLabelBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }

    /**
     * Uses the implicit no-argument constructor, so every reference field, layerId included,
     * starts null, every int starts at 0 and isHasShadow starts false.
     */
    public static class Data{
        /**
         * 图层id
         */
        public String layerId;
        public String textPath;//渐变图文件路径
        /**
         * Kept apart from textPath, with its own accessors; setting one of them does not change
         * the other.
         */
        public String[] textPaths;//渐变图文件路径集
        /**
         * 标签文件路径
         */
        public String iconPath;
        public String iconPathNight;
        public String shadowPath;
        /**
         * Each rectangle array is four ints in the order width, height, x, y. For example, {200,
         * 80, 40, 120} is 200 wide and 80 high at x 40, y 120. No setter checks the length, so an
         * array of any size is stored as given.
         */
        public int[] textRectArrayUp;     //上方时间文字矩阵参数,时钟层用: {width,height,x,y}
        public int[] textRectArrayDown;      //下方日期文字矩阵参数,时钟层用: {width,height,x,y}
        public int[] textRectArrayFoldUp;   //上方时间文字矩阵参数(折叠屏副屏),时钟层用: {width,height,x,y}
        public int[] textRectArrayFoldDown;  //下方日期文字矩阵参数(折叠屏副屏),时钟层用: {width,height,x,y}

        /**
         * These two are the single-clock counterparts of the up and down pairs above. Each has its
         * own accessors and is not derived from those pairs.
         */
        public int[] textRectArray;   //时间文字矩阵参数,单时钟层用: {width,height,x,y}
        public int[] textRectArrayFold;  //时间文字矩阵参数(折叠屏副屏):单时钟层用 {width,height,x,y}
                //排布ID（0为，1预留，2为默认左居中，3为堆叠居中）
        public int textStyle;
        /**
         * Separate from textStyle, with its own accessors; both default to 0.
         */
        public int styleId;
        public String typeFace;
        /**
         * The getter is isHasShadow and the setter is setHasShadow. The field defaults to false
         * and does not depend on whether shadowPath is set.
         */
        public boolean isHasShadow;

        public String getTextPath() {
            return textPath;
        }

        public void setTextPath(String textPath) {
            this.textPath = textPath;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getIconPathNight() {
            return iconPathNight;
        }

        public void setIconPathNight(String iconPathNight) {
            this.iconPathNight = iconPathNight;
        }

        public int[] getTextRectArrayUp() {
            return textRectArrayUp;
        }

        /**
         * This and the other array setters store the caller's reference without copying it.
         */
        public void setTextRectArrayUp(int[] textRectArrayUp) {
            this.textRectArrayUp = textRectArrayUp;
        }

        public int[] getTextRectArrayDown() {
            return textRectArrayDown;
        }

        public void setTextRectArrayDown(int[] textRectArrayDown) {
            this.textRectArrayDown = textRectArrayDown;
        }

        public int[] getTextRectArrayFoldUp() {
            return textRectArrayFoldUp;
        }

        public void setTextRectArrayFoldUp(int[] textRectArrayFoldUp) {
            this.textRectArrayFoldUp = textRectArrayFoldUp;
        }

        public int[] getTextRectArrayFoldDown() {
            return textRectArrayFoldDown;
        }

        public void setTextRectArrayFoldDown(int[] textRectArrayFoldDown) {
            this.textRectArrayFoldDown = textRectArrayFoldDown;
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

        public String getLayerId() {
            return layerId;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public String[] getTextPaths() {
            return textPaths;
        }

        public void setTextPaths(String[] textPaths) {
            this.textPaths = textPaths;
        }

        public int getTextStyle() {
            return textStyle;
        }

        public void setTextStyle(int textStyle) {
            this.textStyle = textStyle;
        }

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        public String getTypeFace() {
            return typeFace;
        }

        public void setTypeFace(String typeFace) {
            this.typeFace = typeFace;
        }

        public boolean isHasShadow() {
            return isHasShadow;
        }

        public void setHasShadow(boolean hasShadow) {
            isHasShadow = hasShadow;
        }

        public String getShadowPath() {
            return shadowPath;
        }

        public void setShadowPath(String shadowPath) {
            this.shadowPath = shadowPath;
        }

        @Override
        public String toString() {
            // Prints every field, with arrays shown by content. layerId appears after the
            // rectangle arrays, not first as in the sibling beans.
            return "Data{" +
                    "textPath='" + textPath + '\'' +
                    ", textPaths=" + Arrays.toString(textPaths) +
                    ", iconPath='" + iconPath + '\'' +
                    ", iconPathNight='" + iconPathNight + '\'' +
                    ", textRectArrayUp=" + Arrays.toString(textRectArrayUp) +
                    ", textRectArrayDown=" + Arrays.toString(textRectArrayDown) +
                    ", textRectArrayFoldUp=" + Arrays.toString(textRectArrayFoldUp) +
                    ", textRectArrayFoldDown=" + Arrays.toString(textRectArrayFoldDown) +
                    ", textRectArray=" + Arrays.toString(textRectArray) +
                    ", textRectArrayFold=" + Arrays.toString(textRectArrayFold) +
                    ", layerId='" + layerId + '\'' +
                    ", textStyle=" + textStyle +
                    ", styleId=" + styleId +
                    ", typeFace='" + typeFace + '\'' +
                    ", isHasShadow=" + isHasShadow +
                    ", shadowPath='" + shadowPath + '\'' +
                    '}';
        }
    }
}
