package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 设置编辑图层功能
 *
 * @param pageType 数值含义同 Rotation
 * @param screenRange 数值含义同 Rotation
 * @param autoDraw 数值含义同 Rotation
 * @param data.layerId 需要编辑的图层 id，值定义参照 layer_id
 * @param data.arg0 对应编辑模式
 */
public class SetLayerEditBean {
    public int pageType;
    public int screenRange;
    public boolean autoDraw;
    /**
     * Created eagerly so data.layerId can be set directly.
     */
    public Data data = new Data();

    public static class Data {
        public String layerId;
        /**
         * An Object whose runtime type depends on the edit mode; check it before casting.
         */
        public Object arg0;
    }
}
