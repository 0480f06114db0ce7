package app.dialog;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.torviria.core.utils.k_2;

import androidx.appcompat.widget.ViewUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        switch (this.kind) {
            case 0: {
                DialogController controller = (DialogController) this.target;
                int height = i3 - i1;
                // The scroll state updates when the height changed or the top edge moved.
                if (height != i7 - i5 || i1 != i5) {
                    k_2.b("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + height);
                    DialogController.updateScrollViewState(controller);
                }
                // Recorded on every layout pass. WindowInsetsListener kind 0 compares the measured
                // height against this value.
                controller.cachedButtonHeight = height;
                break;
            }
            case 1: {
                SearchView searchView = (SearchView) this.target;
                AutoCompleteTextView searchSrcTextView = searchView.p;
                // Skipped while searchView.x is at most 1 px wide.
                if (searchView.x.getWidth() > 1) {
                    Resources res = searchView.getContext().getResources();
                    int autoCompleteTextViewLeft = searchView.r.getPaddingLeft();
                    Rect dropDownBackgroundRect = new Rect();
                    boolean isRtl = ViewUtils.isLayoutRtl(searchView);
                    int iconOffset = 0;
                    if (searchView.M) {
                        // The icon offset is added only when searchView.M is set.
                        iconOffset = res.getDimensionPixelSize(2131099689) + res.getDimensionPixelSize(2131099690);
                    }
                    searchSrcTextView.getDropDownBackground().getPadding(dropDownBackgroundRect);
                    // In RTL the offset only undoes the background's left padding. In LTR, a
                    // padding of 16, an iconOffset of 0 and a background left of 8 give 16 - (0 +
                    // 8) = 8.
                    searchSrcTextView.setDropDownHorizontalOffset(isRtl ? -dropDownBackgroundRect.left : autoCompleteTextViewLeft - (iconOffset + dropDownBackgroundRect.left));
                    searchSrcTextView.setDropDownWidth(searchView.x.getWidth() + dropDownBackgroundRect.left + dropDownBackgroundRect.right + iconOffset - autoCompleteTextViewLeft);
                }
                break;
            }
            default: {
                // throw null raises NullPointerException for any kind other than 0 or 1.
                throw null;
            }
        }
    }
}
