package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.log.WallpaperUtils;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Runs one foreground-file delete of FireworkRenderEditImp: type 0 deletes the path, type 1 deletes
 * it when it is set, and any other type logs it first.
 */
public final class FireworkActionRunnable implements Runnable {
    public final int actionType;
    public final String argument;

    public FireworkActionRunnable(int type, String arg) {
        this.actionType = type;
        this.argument = arg;
    }

    @Override
    public final void run() {
        int type = this.actionType;
        String arg = this.argument;
        switch (type) {
            case 0:
                WallpaperUtils.deleteFile(new File(arg));
                break;
            case 1:
                if (arg != null) {
                    WallpaperUtils.deleteFile(new File(arg));
                }
                break;
            default:
                e_2.logDebug("FireworkRenderEditImp", "exportCustomDataForApply2: " + arg);
                if (arg != null) {
                    WallpaperUtils.deleteFile(new File(arg));
                }
                break;
        }
    }
}
