/*
 * Exposes a seekbar's current tick level as an int.
 */
package com.torviria.widget.vgearseekbar;

public interface TickLevelProvider {

    /**
     * 获得当前刻度等级
     */
    int getCurrentTickLevel();

}
