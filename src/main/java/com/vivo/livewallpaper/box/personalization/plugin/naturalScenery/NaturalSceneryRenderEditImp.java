/*
 * Light-shadow render edit implementation whose only change is TAG. It is assigned after the
 * parent constructor, so any logging inside that constructor still sees the earlier value.
 */
package com.vivo.livewallpaper.box.personalization.plugin.naturalScenery;

import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowRenderEditImp;

public class NaturalSceneryRenderEditImp extends LightShadowRenderEditImp {
    public NaturalSceneryRenderEditImp(PageManager pageManager, ThemeEditInterfaceWrap editInterfaceWrap) {
        super(pageManager, editInterfaceWrap);
        TAG = "NaturalSceneryRenderEditImp";
    }
}
