/*
 * Posts one deferred StickerLayerAdapter step, chosen by the action code, as a Runnable.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

public final class LayerAdapterRunnable implements Runnable{


    public final int action;

    public final StickerLayerAdapter adapter;

    public LayerAdapterRunnable(StickerLayerAdapter adapter,int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void run() {

        // Code 0 starts the pending delayed drag, 1 retries onDragEnd, and any other code, such as
        // 2, refreshes the item descriptions.
        switch (action){
            case 0:
                StickerLayerAdapter.startPendingDrag(adapter);
                break;
            case 1:
                adapter.onDragEnd();
                break;
            default:
                StickerLayerAdapter.refreshDescriptions(adapter);
                break;
        }

    }
}
