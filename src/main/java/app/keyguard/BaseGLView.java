/*
 * Wraps GLSurfaceView so that pause and resume reach the GL thread only when the state actually
 * changes. The isResumed flag records the last state forwarded, and subclasses supply the renderer
 * that draws.
 */
package app.keyguard;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.log.WallpaperUtils;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public abstract class BaseGLView extends GLSurfaceView {

    /**
     * onPause forwards only while this is true and onResume only while it is false, so repeated
     * calls of the same kind are ignored.
     */
    public boolean isResumed;
    
    public GLImageRenderer renderer;

    public BaseGLView(Context context) {
        super(context);
    }

    /**
     * Calls the superclass detach handling directly, because that method is protected in
     * GLSurfaceView.
     */
    public final void detach() {
        super.onDetachedFromWindow();
    }

    public final void onPause() {
        WallpaperUtils.logLvSdkInfo("GLView", "onPause(): mIsResumeState = " + isResumed);
        if (isResumed) {
            super.onPause();
            isResumed = false;
        }
    }

    public final void onResume() {
        WallpaperUtils.logLvSdkInfo("GLView", "onResume(): mIsResumeState= " + isResumed);
        if (!isResumed) {
            super.onResume();
            isResumed = true;
        }
    }
}
