package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

/**
 * renderImp is held as Object but cast to LorraDexRenderPreEditImp on each call. The
 * constructor takes both indexes before the render object.
 */
public final class LorraDexImageChangedCallback implements ThemeEditInterfaceWrap.IDoImageChangedCallback {

    public final Object renderImp;
    public final int firstIndex;
    public final int secondIndex;

    public LorraDexImageChangedCallback(int firstIndex, int secondIndex, Object renderImp) {
        this.renderImp = renderImp;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }


    @Override
    public Object onDoImageChanged(Boolean hasChanged) {
        return ((LorraDexRenderPreEditImp) renderImp).onImageChanged(firstIndex, secondIndex, hasChanged);
    }
}
