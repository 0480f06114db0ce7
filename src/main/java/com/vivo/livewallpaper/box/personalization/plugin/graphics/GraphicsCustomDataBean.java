/*
 * Holds one custom-data record parsed from JSON: a service prefix, the owning innerId and three
 * style values (graphics type, size type and color index). Equality looks only at the three style
 * values, which is what the change checker compares, and clone gives a separate copy of the
 * fields.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

public class GraphicsCustomDataBean implements Cloneable {

    private String service;
    private int innerId;
    private int graphicsType;
    private int sizeType;
    private int colorIndex;

    /**
     * service and innerId are ignored, so beans from different wallpapers with the same three
     * style values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (getClass() != o.getClass()) {
            return false;
        } else {
            GraphicsCustomDataBean bean = (GraphicsCustomDataBean) o;
            return this.graphicsType == bean.graphicsType
                    && this.sizeType == bean.sizeType
                    && this.colorIndex == bean.colorIndex;
        }
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public int getGraphicsType() {
        return graphicsType;
    }

    public int getInnerId() {
        return innerId;
    }

    public String getService() {
        return service;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setGraphicsType(int graphicsType) {
        this.graphicsType = graphicsType;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    @Override
    public String toString() {
        return "GraphicsCustomDataBean{service=" + service + ", innerId=" + innerId + ", graphicsType=" + graphicsType + ", sizeType=" + sizeType + ", colorIndex=" + colorIndex + '}';
    }

    @Override
    public GraphicsCustomDataBean clone() {
        try {
            return (GraphicsCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
