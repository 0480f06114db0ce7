package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;

/** Listens for checked changed events on {@link Chip} */
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ChipGroup group;

    public ChipCheckedListener(ChipGroup chipGroup) {
        group = chipGroup;
    }

    @Override
    public void onCheckedChanged(CompoundButton chipView, boolean isChecked) {
        // All changes are ignored while group.l is true.
        if (group.l) {
            return;
        }

        // When a selection is required and no chip is left checked, check this chip again.
        boolean reselectRequired = group.getCheckedChipIds().isEmpty()
                && group.h;
        if (reselectRequired) {
            group.c(chipView.getId(), true);
            group.k = chipView.getId();
        } else {
            int chipId = chipView.getId();
            if (isChecked) {
                // The previously checked chip is unchecked only when group.g holds; otherwise
                // several chips stay checked.
                if (group.k != -1
                        && group.k != chipId
                        && group.g) {
                    group.c(group.k, false /* checked */);
                }
                ChipGroup.a(group, chipId);
            } else if (group.k == chipId) {
                ChipGroup.a(group, -1 /* lastCheckedId */);
            }
        }
    }
}
