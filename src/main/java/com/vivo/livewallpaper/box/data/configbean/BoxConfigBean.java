/*
 * Plain holder for raster settings that Gson fills from the JSON key "Raster" into rasterConfig;
 * the getter and setter read and replace that reference.
 */
package com.vivo.livewallpaper.box.data.configbean;

import com.google.gson.annotations.SerializedName;

public class BoxConfigBean {
    @SerializedName("Raster")
    private RasterConfigBean rasterConfig;

    public BoxConfigBean() {
    }

    public RasterConfigBean getRasterConfig() {
        return rasterConfig;
    }

    public void setRasterConfig(RasterConfigBean rasterConfig) {
        this.rasterConfig = rasterConfig;
    }

    public BoxConfigBean(RasterConfigBean rasterConfig, PririTraConfigBean pririTraConfig) {
        this.rasterConfig = rasterConfig;
    }
}
