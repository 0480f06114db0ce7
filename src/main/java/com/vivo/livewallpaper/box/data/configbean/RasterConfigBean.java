/*
 * Holds the raster depth setting that Gson reads under BoxConfigBean's "Raster" key. With Gson's
 * default naming, the inner JSON key is supportDepthType, and a missing key leaves 0 from the
 * no-arg constructor.
 */
package com.vivo.livewallpaper.box.data.configbean;

public class RasterConfigBean {
    public int supportDepthType;

    public RasterConfigBean() {
        supportDepthType = 0;
    }

    public RasterConfigBean(int supportDepthType) {
        this.supportDepthType = supportDepthType;
    }

    public int getSupportDepthType() {
        return supportDepthType;
    }

    public void setSupportDepthType(int supportDepthType) {
        this.supportDepthType = supportDepthType;
    }

    @Override
    public String toString() {
        return "RasterConfigBean{" +
                "supportDepthType=" + supportDepthType +
                '}';
    }
}
