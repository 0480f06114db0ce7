/*
 * Base for seekbars divided into ticks, holding the tick count, the current tick, per-tick content
 * descriptions and tick mark visibility; subclasses supply the start and stop tracking hooks.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import com.vivo.livewallpaper.box.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTickSeekbar extends AbstractVSeekbar {
    public static final int defaultTickLevel = 0;
    public int tickCount = 0;
    public int currentTick = 0;
    public List tickContentDes = new ArrayList();
    public boolean tickMarkVisible = true;
    /** Whether the current progress change comes from touch; accessibility scrolling clears it. */
    public boolean fromTouch;

    public AbstractTickSeekbar(Context context) {
        // Builds with no attribute set and a fixed style resource.
        super(context, null, 0, R.style.abstract_tick_seekbar_abstract_tick_seekbar);
    }

    public abstract void onStartTrackingTouch();

    public abstract void onStopTrackingTouch();

    @Override
    public void setTickContentDes(List list) {
        // The list must hold at least tickCount entries, else IllegalArgumentException; after that
        // tickCount follows the list size, e.g. 5 ticks and 7 descriptions give 7.
        if (list.size() < this.tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickContentDes = list;
        this.tickCount = list.size();
    }
}
