/*
 * Concrete depth renderer that keeps all the behaviour of RasterDepthBaseRender. Each of its two
 * overrides runs the parent's step first, then makes one extra call tagged with this class name.
 */
package raster2;

import app.keyguard.ScreenSizeProvider;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;

public final class RasterQuabeTro extends RasterDepthBaseRender {

    public RasterQuabeTro(ScreenSizeProvider sizeProvider, int type) {
        super(sizeProvider, type);
    }

    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug("RasterQuabeTro", "glSurfaceDraw");
    }

    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        a_2.logIntPairDebug(width, height, "glSurfaceChange ", ", ", "RasterQuabeTro");
    }

}
