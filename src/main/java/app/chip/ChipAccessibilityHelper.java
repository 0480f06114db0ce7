/*
 * Exposes a chip to accessibility services as up to two virtual views: id 0 for the chip body and
 * id 1 for its close icon. getVisibleVirtualViews decides which ids exist. It always lists 0, and
 * adds 1 only when chip.c() is true, the chip's drawable reports a visible close icon and chip.g
 * is set. onPopulateNodeForVirtualView then fills the node for each listed id.
 */
package app.chip;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.AccessibilityActionCompat;
import app.accessibility.NodeInfoWrapper;
import app.widget.VirtualViewHelper;

import com.google.android.material.chip.Chip;
import com.vivo.livewallpaper.box.R;

import java.util.ArrayList;

/** Utility class to assist with accessibility concerns for the {@link
 * Chip}. */
public final class ChipAccessibilityHelper extends VirtualViewHelper {

    public final Chip chip;

    /**
     * The first chip supplies the text, bounds and enabled state for the nodes; the second is
     * handed to the base helper as the host view.
     */
    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public void getVisibleVirtualViews(ArrayList virtualViewIds) {
        virtualViewIds.add(Integer.valueOf(0 /* HOST_ID */));
        if (chip.c()) {
            LoadFramesTask chipDrawable = chip.d;
            if (chipDrawable != null && chipDrawable.closeIconVisible && chip.g != null) {
                virtualViewIds.add(Integer.valueOf(1 /* ID_CLOSE_ICON */));
            }
        }
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoWrapper node) {
        AccessibilityNodeInfo nodeInfo = node.info;
        if (virtualViewId == 1 /* ID_CLOSE_ICON */) {
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                node.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence chipText = chip.getText();
                Context context = chip.getContext();
                int contentDescriptionResId = R.string.chip_content_description;
                // A null or empty chip text becomes an empty string, so the format argument is
                // never null; trim removes whitespace that the format leaves at the ends.
                CharSequence safeChipText =
                        TextUtils.isEmpty(chipText) ? "" : chipText; // intentionally passing empty string instead of null.
                node.setContentDescription(
                        context.getString(contentDescriptionResId, safeChipText).trim());
            }
            nodeInfo.setBoundsInParent(Chip.a(chip));
            node.addAction(AccessibilityActionCompat.ACTION_CLICK);
            nodeInfo.setEnabled(this.chip.isEnabled());
            return;

        }
        // Every other id, including the host id 0, gets an empty description and the fixed bounds
        // Chip.t.
        node.setContentDescription("");
        nodeInfo.setBoundsInParent(Chip.t);
    }
}
