/*
 * Holds an icon change for a page and screen range, with an auto-draw flag and a nested Data
 * naming the layer and the icon path.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class IconChangedBean {

    public int pageType;
    public int screenRange;
    public boolean autoDraw;
    /**
     * Created with the bean, so toString prints Data's layer and path rather than null unless data
     * is replaced.
     */
    public IconChangedBean.Data data = new  IconChangedBean.Data();

    public static class Data {
        public String layerId;
        public String iconPath;

        @Override
        public String toString() {
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", iconPath='" + iconPath + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "IconChangedBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }
}
