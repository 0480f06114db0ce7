package com.vivo.livewallpaper.box.personalization.plugin.firework;

/**
 * Runs one file action on FireworkRenderEditImp. Types 0 and 1 each pick a delete method, and any
 * other type logs and deletes.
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
                FireworkRenderEditImp.deleteFileQuietly(arg);
                break;
            case 1:
                FireworkRenderEditImp.deleteFile(arg);
                break;
            default:
                FireworkRenderEditImp.logAndDeleteFile(arg);
                break;
        }
    }
}
