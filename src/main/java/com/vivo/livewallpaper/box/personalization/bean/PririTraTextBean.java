/*
 * Carries a text update for a layer: the outer object holds the page type, the screen range and
 * autoDraw, and the nested Data holds the layer id, a refresh type and the text itself. Data's
 * constructor presets layerId to "layer_unlock_text" and leaves textLayout at 0 and inputText
 * null. Other code sets those two through plain setters.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 重要提醒，只有该层当前为 3D 状态，才会影响到该层。请注意 layer_frame_data
 */
public class PririTraTextBean {
    public int pageType;
    public int screenRange;
    /**
     * Starts true and has no accessor, so it is used as a public field.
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
        return "PririTraTextBean{" +
                "pageType=" + pageType +
                ", screenRange=" + screenRange +
                ", autoDraw=" + autoDraw +
                ", data=" + data +
                '}';
    }

    public static class Data{
        public String layerId;
        /**
         *  刷新类型
         *  0 充电音乐文字
         *  1 时间日期文字
         *  -1 全部刷新
         */
        public int textLayout;

        /** "时 分 秒"，"", "上午", "月 周", "超级闹钟"
        * 会回传的文字信息,对应时间文字””时分秒日期月周、开机密码、语音助手、闹钟、宠物文案等，各应用可按需占用数据格式
        */
        public String inputText;

        /**
         * After construction textLayout is 0, the charging and music text type in its comment, not
         * -1. A caller wanting a full refresh must set -1 explicitly.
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

        public int getTextLayout() {
            return textLayout;
        }

        /**
         * Accepts any int. Only 0, 1 and -1 are described above, and nothing here rejects other
         * values.
         */
        public void setTextLayout(int textLayout) {
            this.textLayout = textLayout;
        }

        public String getInputText() {
            return inputText;
        }

        public void setInputText(String inputText) {
            this.inputText = inputText;
        }

        @Override
        public String toString() {
            // Quotes layerId and inputText, so a null inputText prints as 'null' in quotes.
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", textLayout=" + textLayout +
                    ", inputText='" + inputText + '\'' +
                    '}';
        }
    }



}
