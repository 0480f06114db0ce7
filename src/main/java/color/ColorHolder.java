/*
 * Carries one final ColorState reference, set once at construction, for a task to update.
 */
package color;

import state.ColorState;

/**
 * Holds the colour state whose display mode a RunnableTask updates.
 */
public final class ColorHolder {
    public final ColorState state;

    public ColorHolder(ColorState state) {
        this.state = state;
    }
}
