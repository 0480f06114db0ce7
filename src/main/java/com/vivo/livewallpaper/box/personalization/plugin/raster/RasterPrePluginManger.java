package com.vivo.livewallpaper.box.personalization.plugin.raster;

import raster.effect.LayerRenderer;

/**
 * Creates one shared instance lazily under a class-level lock and holds a package-visible
 * LayerRenderer field that starts out null.
 */
public class RasterPrePluginManger {
    LayerRenderer iEffectPreCtrl;
    private static RasterPrePluginManger mInstance;

   private RasterPrePluginManger(){

    }

    public synchronized static RasterPrePluginManger getInstance(){
        if (mInstance == null){
            mInstance = new RasterPrePluginManger();
        }
       return mInstance;
    }

}
