/*
 * Serves a wallpaper resource as an in-memory MediaDataSource: the bytes are read from
 * BoxResourceManager on the first size or read request and dropped on close.
 */
package app.video;

import android.media.MediaDataSource;

import app.evtato.BoxResourceManager;

import com.vivo.livewallpaper.box.protocol.LogUtils;

public final class WallpaperMediaDataSource extends MediaDataSource {
    private static final String TAG = "WallpaperMediaDataSource";

    public byte[] data;
    public int resId;
    public String resName;
    public String resSuffix;

    /**
     * Synchronized so concurrent callers read the resource only once.
     */
    public final synchronized void loadData() {
        if (this.data == null) {
            this.data = BoxResourceManager.getInstance().readResource(this.resId, this.resName, this.resSuffix);
        }
    }

    @Override
    public final void close() {
        LogUtils.i(TAG, "[close]");
        this.data = null;
    }

    @Override
    public final long getSize() {
        loadData();
        LogUtils.i(TAG, "[getSize]");
        return (long) this.data.length;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        loadData();
        byte[] data = this.data;
        // A position at or past the end returns -1, the end-of-stream value.
        if (position + 1 > ((long) data.length)) {
            return -1;
        }
        // A read that would pass the end is shortened: with 100 bytes, position 90 and size 20, 10
        // bytes are copied.
        if (size + position >= ((long) data.length)) {
            size = (int) (((long) data.length) - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }
}
