/*
 * Carries one touch event for the wallpaper. A nested Data object holds the pointer coordinates,
 * offsets, scale, action code, pointer count and layer id, each behind a plain getter and setter
 * with no checks. toString joins the data with pageType and screenRange, which this class inherits
 * from BaseBean.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class TouchDataBean extends  BaseBean{
    /**
     * Null until setData is called; until then toString prints data=null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TouchDataBean{" +
                "data=" + data + ", pageType=" + pageType + ", screenRange=" + screenRange +
                '}';
    }

    /**
     * Every field starts at 0 or null and holds whatever its setter receives. No range checks
     * apply to coordinates, scale or counts.
     */
    public static class Data {
        private int actionIndex;
        private float x;
        private float y;
        private float offsetX;
        private float offsetY;
        private float scaleXY;

        public int getActionIndex() {
            return actionIndex;
        }

        public int getEventAction() {
            return eventAction;
        }

        /**
         * Field order inside a class does not matter in Java, so these declarations after the
         * getters still back getEventAction and its setter like the fields above.
         */
        private int eventAction;
        private int pointerCount;
        private String layerId;

        public String getLayerId() {
            return layerId;
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        public float getScaleXY() {
            return scaleXY;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setActionIndex(int actionIndex) {
            this.actionIndex = actionIndex;
        }

        public void setEventAction(int eventAction) {
            this.eventAction = eventAction;
        }

        public void setLayerId(String layerId) {
            this.layerId = layerId;
        }

        public void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        public void setPointerCount(int pointerCount) {
            this.pointerCount = pointerCount;
        }

        public void setScaleXY(float scaleXY) {
            this.scaleXY = scaleXY;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * Prints the layer id and action fields first, then the coordinates, offsets and scale.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "layerId='" + layerId + '\'' +
                    ", eventAction=" + eventAction +
                    ", pointerCount=" + pointerCount +
                    ", actionIndex=" + actionIndex +
                    ", x=" + x +
                    ", y=" + y +
                    ", offsetX=" + offsetX +
                    ", offsetY=" + offsetY +
                    ", scaleXY=" + scaleXY +
                    '}';
        }
    }
}
