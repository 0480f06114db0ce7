/*
 * Sorts the buttons of one MaterialButtonToggleGroup so unchecked ones come before checked ones,
 * unpressed before pressed, and otherwise by their child index in the group.
 */
package button;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

/**
 * Orders buttons by checked state (unchecked first), then unpressed before pressed, then by their position in the
 * toggle group.
 */
public final class ButtonComparator implements Comparator {
    /**
     * Used only for the final tie-break; a button that is not a child of this group gets index -1
     * and sorts before every child.
     */
    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonComparator(MaterialButtonToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Objects that are not MaterialButtons fail here with ClassCastException.
        final MaterialButton materialButton = (MaterialButton) o;
        final MaterialButton materialButton2 = (MaterialButton) o2;
        final int checkedOrder = Boolean.valueOf(materialButton.isChecked()).compareTo(materialButton2.isChecked());
        if (checkedOrder != 0) {
            return checkedOrder;
        }
        final int pressedOrder = Boolean.valueOf(materialButton.isPressed()).compareTo(materialButton2.isPressed());
        if (pressedOrder != 0) {
            return pressedOrder;
        }
        return Integer.valueOf(this.toggleGroup.indexOfChild(materialButton)).compareTo(this.toggleGroup.indexOfChild(materialButton2));
    }
}
