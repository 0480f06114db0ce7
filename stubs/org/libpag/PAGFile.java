// Stand-in for libpag's org.libpag.PAGFile (served as an AAR, but its renderer is Android native code and the app calls it under other names): a PAG file known by its path; loading checks the file
// is there and readable, and the load listener gets the file, or null when it cannot be read.
package org.libpag;

import java.io.File;

/**
 * Load only checks for a readable file here, while libpag also decodes it and gives null for bad
 * content.
 */
public class PAGFile {
    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** Loads the file at path, or returns null when there is none to read. */
    public static PAGFile Load(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() ? new PAGFile(path) : null;
    }

    /** Loads the file and hands the result to the listener (the library's asynchronous load body). */
    public static void b(String path, LoadListener listener) {
        PAGFile file = Load(path);
        if (listener != null) {
            listener.onLoad(file);
        }
    }
}
