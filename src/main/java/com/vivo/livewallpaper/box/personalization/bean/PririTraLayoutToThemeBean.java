/*
 * Carries a layout message for the theme: the page type, the screen range, a screen orientation,
 * an init switch, and a nested Data holding one layout number. There is no autoDraw field here,
 * unlike the other PririTra beans. Data starts null, and its single int starts at 0 until set.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class PririTraLayoutToThemeBean {

    public int pageType;
    public int screenRange;
    public Data data;
    /**
     * Has no getter or setter, so it is read and written as a public field. It starts at 0.
     */
    public int screenOrientation;
    /**
     * Defaults to false. Its accessors are isInit and setInit, not a getter named after the field.
     */
    public boolean isInit;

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

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    @Override
    public String toString() {
        return "PririTraLayoutToThemeBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", data=" + data +
                ", screenOrientation=" + screenOrientation +
                ", isInit=" + isInit +
                '}';
    }

    public static class Data{
        /**
         * Keeps its underscore name, and its accessors repeat that spelling as getPriritra_layout
         * and setPriritra_layout.
         */
        public int priritra_layout;

        public int getPriritra_layout() {
            return priritra_layout;
        }

        public void setPriritra_layout(int priritra_layout) {
            this.priritra_layout = priritra_layout;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "priritra_layout=" + priritra_layout +
                    '}';
        }
    }
}
