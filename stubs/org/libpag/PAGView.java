// Stand-in for libpag's org.libpag.PAGView (served as an AAR, but its renderer is Android native code and the app calls it under other names): a plain view that holds the PAG file set on it; without
// the native PAG runtime it draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub draws nothing, unlike libpag's PAGView, which renders and plays the loaded file.
 */
public class PAGView extends View {
    private PAGFile composition;
    private String path;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads path into view (the library's asynchronous setPath body) and tells the listener. */
    public static void a(PAGView view, String path, PAGFile.LoadListener listener) {
        PAGFile file = PAGFile.Load(path);
        view.path = path;
        view.composition = file;
        view.postInvalidate();
        if (listener != null) {
            listener.onLoad(file);
        }
    }
}
