package app.blur;

/**
 * Blur settings slot of BlurImageDrawer. The drawer keeps its blur radius and direction in shader
 * uniforms, so nothing is stored here yet.
 */
public final class BlurParams {
}
