/*
 * Handler callback that answers message 9 by trimming the whole application's memory at the
 * complete level and hands every other message on. kind is stored but never read.
 */
package app.handler;

import android.content.ComponentCallbacks2;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.WallpaperApplication;

/**
 * The callback of the application's main handler (kind 1). Message 9 arrives a while after a
 * wallpaper service was destroyed, unless a new one was created meanwhile (its onCreate clears the
 * queue): no wallpaper is shown any more, so the process gives its memory back. Other messages are
 * left to the handler.
 */
public final class LockScreenBitmapTask implements Handler.Callback {
    public final int kind;

    public LockScreenBitmapTask(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 9) {
            // Returning false lets the Handler's own handleMessage deal with the message.
            return false;
        }
        e_2.logInfo("WallpaperApplication", "no wallpaper service left, trim memory");
        WallpaperApplication application = WallpaperApplication.instance;
        // With no application instance nothing is trimmed, yet the message still counts as
        // handled.
        if (application != null) {
            application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
        return true;
    }
}
