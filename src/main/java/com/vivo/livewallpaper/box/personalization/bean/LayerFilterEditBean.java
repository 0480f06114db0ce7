/*
 * Holds a layer filter edit: screen range, page type, layer id, auto-draw flag, and ef with color,
 * path, file type and filter id.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class LayerFilterEditBean {

    public int screenRange;
    public int pageType;
    public String layerId;
    public boolean autoDraw;
    public LayerFilterEditBean.Data ef = new LayerFilterEditBean.Data();

    public static class Data {
        public int color;
        public String path;
        public String fileType;
        public int filterId;
    }
}
