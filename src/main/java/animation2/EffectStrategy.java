/*
 * Callbacks an effect implements so the renderer can drive it: creation with a frame loop and
 * scene, surface size changes, per-frame drawing, touches, visibility, pause, animation start with
 * a mode, destruction, and a tag.
 */
package animation2;

import render.node.TorlaVikScene;

public interface EffectStrategy {
    void create(FrameAnimationLoop loop, TorlaVikScene scene);

    void onDestroy();

    void onDrawFrame(TorlaVikScene scene);

    void onGLSurfaceChange(int width, int height, TorlaVikScene scene);

    void onPause();

    void onSurfaceResize(int width, int height, TorlaVikScene scene);

    void onTouchEvent(boolean isWide, int action, float x, float y, int surfaceW, int surfaceH);

    void onVisibleChange(boolean isVisible);

    void startAnimation(int startMode);

    String getStrategyTag();
}
