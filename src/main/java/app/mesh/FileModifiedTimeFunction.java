/*
 * Maps a file to File.lastModified, which is 0 for a missing or unreadable file.
 */
package app.mesh;

import java.io.File;
import java.util.function.ToLongFunction;

/**
 * 返回 File 的 lastModified 时间。
 */
public final class FileModifiedTimeFunction implements ToLongFunction<File> {
    @Override
    public long applyAsLong(File f) {
        return f.lastModified();
    }
}
