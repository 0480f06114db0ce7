/*
 * Supplies a view outline whose shape depends on the mode fixed at construction; the target view
 * holds the radius or drawable. Mode 0 and the default use the target's radius over the full view
 * size. Mode 1 uses a horizontally scaled round rect, and mode 2 uses a chip's own outline.
 */
package app.dialog;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.Chip;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import tabindicator.TabLayoutView;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final View target;

    public RoundRectOutlineProvider(int modeId, View view) {
        this.mode = modeId;
        this.target = view;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        switch (this.mode) {
            case 0: {
                int width = view.getWidth();
                int height = view.getHeight();
                VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.target;
                // Size comes from the view passed in and the radius from target; the full-size
                // round rect is only set when the b_2.e call returns false.
                if (!com.torviria.core.utils.b_2.e(outline, width, height, vCustomRoundRectLayout.cornerRadius, view)) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), vCustomRoundRectLayout.cornerRadius);
                    return;
                }
                return;
            }
            case 1: {
                // Narrows the outline to the scaled width, centered. Example: width 1000 and
                // scaleX 0.9 give 900 and a left of 50, so the rect spans 50 to 950 at full
                // height.
                float scaleX = view.getScaleX();
                int width = view.getWidth();
                int height = view.getHeight();
                float fullWidth = width;
                float scaledWidth = scaleX * fullWidth;
                float left = (fullWidth - scaledWidth) / 2.0f;
                outline.setRoundRect(Math.round(left), 0, Math.round(left + scaledWidth), height, ((com.torviria.widget.sheet.VCustomRoundRectLayout) this.target).cornerRadius);
                return;
            }
            case 2: {
                ChipDrawable chipShape = (ChipDrawable) ((Chip) this.target).getChipDrawable();
                // Without a chip drawable the outline alpha is 0, so it casts no visible shadow.
                if (chipShape != null) {
                    chipShape.getOutline(outline);
                    return;
                } else {
                    outline.setAlpha(0.0f);
                    return;
                }
            }
            default: {
                int width = view.getWidth();
                int height = view.getHeight();
                TabLayoutView tabLayout = (TabLayoutView) this.target;
                // Same steps as mode 0, using the tab layout's mLastOffset as the corner radius.
                if (!com.torviria.core.utils.b_2.e(outline, width, height, tabLayout.mLastOffset, view)) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), tabLayout.mLastOffset);
                    return;
                }
                return;
            }
        }
    }
}
