/*
 * Declares the operations a natural-effects preview controller offers: creation from a config and
 * layer, GL surface create, change and draw callbacks, touch input, animation control, config
 * queries and switching, and teardown.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import effects.water.WaterLorraDexConfig;

import com.android.systemui.plugins.IVAGLayer;
import com.vivo.livewallpaper.box.personalization.bean.TouchDataBean;

/**
 * Controller contract for the natural-effects preview. TorlaVikPrePluginManger holds the
 * current instance in a public field.
 */
public interface ITorlaVikPreCtrl {
    void create(WaterLorraDexConfig configure, IVAGLayer layer);
    void destroy();
    void reLoadSource(IVAGLayer layer);

    void onGLSurfaceCreate();
    void onGLSurfaceChanged(int width, int height);
    void onGLSurfaceDraw();
    void onWallpaperTouchEvent(TouchDataBean touchDataBean);

    void playAnim();

    // 刷新权重图
    void refreshWeight();

    // 方案预览
    void doPreAnim();
    void playPreviewAnim();
    void stopAnim();
    boolean isAnimating();

    WaterLorraDexConfig getConfig();

    void switchEffectType(WaterLorraDexConfig config);
    void switchToImmersiveMode();
}
