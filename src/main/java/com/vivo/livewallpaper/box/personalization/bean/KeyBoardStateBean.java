/*
 * Holds keyboard state for a page and screen range; a nested Data carries whether the keyboard is
 * shown and its height, each level with plain getters and setters.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class KeyBoardStateBean {
    public int pageType;
    public int screenRange;
    /**
     * Starts null, so callers must check it or assign a Data before reading showKeyboard or
     * height; toString then prints data=null.
     */
    public Data data;

    public int getPageType() {
        return pageType;
    }

    public int getScreenRange() {
        return screenRange;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setScreenRange(int screenRange) {
        this.screenRange = screenRange;
    }

    @Override
    public String toString() {
        return "PririTraColorBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", data=" + data +
                '}';
    }

    public static class Data {
        public boolean showKeyboard;
        /**
         * A raw int with no unit conversion or range check here.
         */
        public int height;

        public int getHeight() {
            return height;
        }

        public boolean isShowKeyboard() {
            return showKeyboard;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setShowKeyboard(boolean showKeyboard) {
            this.showKeyboard = showKeyboard;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "showKeyboard=" + showKeyboard +
                    ", height=" + height +
                    '}';
        }
    }
}
