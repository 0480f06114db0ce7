/*
 * Declares the operations a layer renderer exposes: attaching a configuration and layer, reloading
 * the layer, starting and stopping animation, visibility, GL surface resize and draw callbacks,
 * and destruction.
 */
package raster.effect;

import com.android.systemui.plugins.IVAGLayer;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;

public interface LayerRenderer {

    void startAnim();

    void stopAnim();

    void attachLayer(EffectConfigure effectConfigure, IVAGLayer layer);

    EffectConfigure getConfigure();

    void reLoadSource(IVAGLayer layer);

    void setVisible(boolean visible);

    void onGLSurfaceChanged(int width, int height);

    void onGLSurfaceDraw();

    void destroy();
}
