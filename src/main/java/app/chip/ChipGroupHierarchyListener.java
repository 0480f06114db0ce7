/*
 * Keeps a chip group's children tied to the group's checked-change handling. Each Chip added
 * directly to the group gets a generated id if it has none, reports itself to the group when
 * already checked, and receives group.i as its internal checked listener; that listener is cleared
 * again on removal. Both events are then forwarded to the optional delegate, for any child.
 */
package app.chip;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/** Listens for child change events on {@link ChipGroup}. */
public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public final ChipGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        group = chipGroup;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Set an id for any Chip children who doesn't have one.
        if (parent == group && child instanceof Chip) {
            // The id must exist before the checked chip is passed to the group by id.
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            Chip chip = (Chip) child;
            if (chip.isChecked()) {
                ((ChipGroup) parent).b(chip.getId());
            }

            chip.setOnCheckedChangeListenerInternal(group.i);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof Chip) {
            Chip chipView = (Chip) child;
            chipView.setOnCheckedChangeListenerInternal(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
