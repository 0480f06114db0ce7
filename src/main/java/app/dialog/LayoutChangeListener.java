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
                // appcompat's own SearchView listener: the drop-down follows the anchor's size.
                // That work is the library's adjustDropDownSizeAndPosition (package-private).
                SearchView searchView = (SearchView) this.target;
                try {
                    java.lang.reflect.Method adjust = SearchView.class.getDeclaredMethod("adjustDropDownSizeAndPosition");
                    adjust.setAccessible(true);
                    adjust.invoke(searchView);
                } catch (ReflectiveOperationException e) {
                    // not this appcompat version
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
