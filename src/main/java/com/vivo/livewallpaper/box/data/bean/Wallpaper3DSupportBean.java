/*
 * Carries a single int for the 3D support answer; toString prints it as
 * Wallpaper3DSupportBean{result=1}.
 */
package com.vivo.livewallpaper.box.data.bean;

/**
 * Answer to the "wallpaper3DSupport" query: result is 1 when the device can run 3D wallpapers,
 * 0 when it cannot. It goes back to the caller as JSON.
 */
public class Wallpaper3DSupportBean {
    public int result;

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Wallpaper3DSupportBean{result=" + result + '}';
    }
}
