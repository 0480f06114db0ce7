/*
 * Prepares one sticker on whatever thread runs it and reports back to
 * StickerResourceManager.onStickerPrepared in every case: when the work ran, was skipped or threw.
 * This lets the manager's completion count reach threshold. The task carries the generation it was
 * created for. If the manager is released, its generation has moved on, or the item or its id is
 * missing, it reports at once without touching any StickerUnit.
 */
package app.sticker2;

import android.os.Handler;
import android.os.SystemClock;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean.StickerDataItem;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexImageChangedCallback;

public final class StickerPrepareTask implements Runnable {
    public final StickerResourceManager manager;
    public final int generation;
    public final StickerDataItem sticker;
    public final Handler handler;
    public final LorraDexImageChangedCallback cardEffect;
    public final int threshold;
    public final int index;

    public StickerPrepareTask(StickerResourceManager manager, int generation,
                       StickerDataItem sticker, Handler handler,
                       LorraDexImageChangedCallback cardEffect,
                       int threshold, int index) {
        this.manager = manager;
        this.generation = generation;
        this.sticker = sticker;
        this.handler = handler;
        this.cardEffect = cardEffect;
        this.threshold = threshold;
        this.index = index;
    }

    @Override
    public void run() {
        StickerResourceManager mgr = manager;
        int gen = generation;
        StickerDataItem item = sticker;
        Handler h = handler;
        LorraDexImageChangedCallback card = cardEffect;
        int th = threshold;
        int stickerIndex = index;
        if (mgr.released || gen != mgr.generation || item == null || item.stickerId == null) {
            mgr.onStickerPrepared(h, card, th, gen);
            return;
        }
        try {
            long startTime = SystemClock.elapsedRealtime();
            StickerUnit unit = mgr.stickers.get(stickerIndex);
            // Only type 1 items have their unit prepared; other types still count as done and log
            // their time.
            if (item.type == 1) {
                unit.prepare();
            }
            e_2.logInfo("SIResManager", "[prepareStickerResources] " + item.stickerId + " cost=" + (SystemClock.elapsedRealtime() - startTime) + "ms");
        } catch (Throwable t) {
            e_2.logErrorWithThrowable("SIResManager", "[prepareStickerResources] error: " + item.stickerId, t);
        } finally {
            // Because the report sits in finally, a failing sticker, including an index outside
            // stickers, still counts toward completion.
            mgr.onStickerPrepared(h, card, th, gen);
        }
    }
}
