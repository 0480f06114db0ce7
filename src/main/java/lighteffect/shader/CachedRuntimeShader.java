/*
 * Compiles an Android RuntimeShader from a raw resource's text, trimmed of surrounding whitespace.
 * When the debug-server flag is on, it also records that source in ClipCanvas.sourceCache under
 * the simple name of the concrete subclass.
 */
package lighteffect.shader;

import app.drawable.ClipCanvas;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.utils.SystemEffectFlags;

import app.wallpaper.WallpaperDisplayHelper;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CachedRuntimeShader extends RuntimeShader {
    public CachedRuntimeShader(Context context, int rawId) {
        this(WallpaperDisplayHelper.readRawResource(context, rawId).trim());
    }

    private CachedRuntimeShader(String loadSource) {
        super(loadSource);
        if (SystemEffectFlags.debugServerEnabled) {
            ConcurrentHashMap concurrentHashMap = ClipCanvas.shaderCache;
            if (loadSource != null) {
                // A later construction of the same subclass replaces the stored entry.
                ClipCanvas.sourceCache.put(getClass().getSimpleName(), loadSource);
            }
        }
    }
}
