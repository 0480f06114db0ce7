/*
 * Connects four editor callbacks for one slot to a render implementation, passing slotIndex as the
 * first argument of every forwarded call. The cut-out, doodle-mode and view-return callbacks go to
 * LorraDexRenderPreEditImp, while the preview callback chooses its target by renderType.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterRenderPreEditImp;

/**
 * renderImp is typed as RenderEditImp. Every callback except onHandlePreview casts it to
 * LorraDexRenderPreEditImp, so another implementation throws ClassCastException there.
 */
public final class LorraDexRenderCallbackAdapter implements ThemeEditInterfaceWrap.OnPreviewCallBack,
        ThemeEditInterfaceWrap.ICutOutImageCallback,
        ThemeEditInterfaceWrap.IDoodleModeStateCallback,
        ThemeEditInterfaceWrap.IViewReturnCallback {

    public final int renderType;
    public final RenderEditImp renderImp;
    public final int slotIndex;

    /**
     * Argument order differs from field order: imp, then slotIndex, then renderType.
     */
    public LorraDexRenderCallbackAdapter(RenderEditImp imp, int slotIndex, int renderType) {
        this.renderType = renderType ;
        this.renderImp = imp;
        this.slotIndex = slotIndex;
    }

    @Override
    public void onHandleCutOutImageResult(Bitmap result) {
        ((LorraDexRenderPreEditImp) renderImp).changeCutOutPic(slotIndex, result);
    }

    @Override
    public Object onHandleDoodleModeState(int state) {
        return ((LorraDexRenderPreEditImp) renderImp).handleDoodleModeState(slotIndex, state);
    }

    @Override
    public void onHandlePreview(String themeCode) {
        // renderType 0 routes the preview to LorraDexRenderPreEditImp; any other value casts to
        // RasterRenderPreEditImp, so renderType has to match the actual class of renderImp or the
        // cast throws ClassCastException.
        switch (renderType) {
            case 0:
                ((LorraDexRenderPreEditImp) renderImp).onPreviewCallBack(slotIndex, themeCode);
            break;
            default:
                ((RasterRenderPreEditImp) renderImp).forwardPreviewCallback(slotIndex, themeCode);
                break;
        }
    }

    @Override
    public ViewGroup onViewReturn(double param) {
        // The double param is passed through unchanged together with the slot index.
        return ((LorraDexRenderPreEditImp) renderImp).getSmearPanelView(slotIndex, param);
    }
}
