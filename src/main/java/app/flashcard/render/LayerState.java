/*
 * Mutable draw state owned by each LayerNode. The surface layers read scaleX as their blur
 * progress, where zero turns the effect off.
 */
package app.flashcard.render;

public final class LayerState {
    public float alpha;
    public boolean visible;
    public float scaleX = 0.0f;
    public float scaleY = 0.0f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
}
