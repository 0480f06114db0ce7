/*
 * Mutable holder of public fields. Unless changed, wallpaperService is empty, reverseSupport and
 * wallpaperType are 0, and delayTime is 1500.
 */
package com.vivo.livewallpaper.box.data.bean;

public class ReverseSupportBean {
    public String wallpaperService = "";
    public int resId;
    public int innerId;
    public int reverseSupport = 0;
    public int delayTime = 1500;
    public int wallpaperType = 0;
    public int maskSupport;
    public int fullBlackSupport;

    @Override
    public String toString() {
        // The printed label is ReverseAnimBean, not the class name, so log searches must use that
        // text. wallpaperService is printed without quotes.
        return "ReverseAnimBean{" +
                "wallpaperService=" + wallpaperService +
                ", resId=" + resId +
                ", innerId=" + innerId +
                ", reverseSupport=" + reverseSupport +
                ", delayTime=" + delayTime +
                ", wallpaperType=" + wallpaperType +
                ", maskSupport=" + maskSupport +
                ", fullBlackSupport=" + fullBlackSupport +
                '}';
    }
}
