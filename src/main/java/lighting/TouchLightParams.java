/*
 * Plain mutable holder of a touch light's settings. Only enabled starts true; every other field
 * defaults to zero or false.
 */
package lighting;

/**
 * Settings of a view's touch light (MiroZo) effect. Callers fill one instance and hand a copy to
 * the effect, so later changes to theirs do not reach it.
 */
public class TouchLightParams {
    /** Whether the light follows touches from the start. */
    public boolean enabled = true;
    /** How long the light stays after a touch, in milliseconds. */
    public int duration;
    /** Effect layer the light is drawn on. */
    public int layerId;
    /**
     * effectFlag, style and drawOrder are carried as given; nothing here checks their values.
     */
    public boolean effectFlag;
    public int style;
    public int drawOrder;
    /** Whether the light is drawn as an overlay above the view's content. */
    public boolean overlay;
    /** Colour id of the light. */
    public int color;

    public TouchLightParams() {
    }

    /**
     * Copies every field one by one, so a field added to the class must also be copied here, or
     * copies will silently keep its default.
     */
    public TouchLightParams(TouchLightParams source) {
        this.enabled = source.enabled;
        this.duration = source.duration;
        this.layerId = source.layerId;
        this.effectFlag = source.effectFlag;
        this.style = source.style;
        this.drawOrder = source.drawOrder;
        this.overlay = source.overlay;
        this.color = source.color;
    }
}
