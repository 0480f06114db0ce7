/*
 * Immutable description of one touch event sent to the light strategy; the fields it uses depend
 * on type.
 */
package app.mirozo;

import app.pointer.PointerState;

import java.util.Collection;

/**
 * A touch event for the light strategy. type 1 creates the light at (x, y); type 2 moves it to
 * the centre of the given pointers; type 4 interrupts it, with reason saying why. index is the
 * light the event is for.
 */
public final class LightEvent {
    public final int type;
    public final float x;
    public final float y;
    public final int index;
    /**
     * May be null; toString then counts it as 0 pointers.
     */
    public final Collection<PointerState> pointers;
    /**
     * Stored as given, and may be null for event types that carry no reason.
     */
    public final String reason;

    public LightEvent(int type, float x, float y, int index, Collection<PointerState> pointers, String reason) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.index = index;
        this.pointers = pointers;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "LightEvent{type=" + type + ", pos=[" + x + "," + y + "], index=" + index
                + ", pointers=" + (pointers != null ? pointers.size() : 0) + ", reason=" + reason + "}";
    }
}
