/*
 * A TextWatcher whose behaviour depends on kind. The callbacks before and during a change do
 * nothing; after a change, kind 1 lays out the indicator of target again.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.torviria.widget.tabs.VTabItemStartOverImpl;

/**
 * Text watcher of a tab item's label. Kind 1: the indicator is sized from the label, so it is laid
 * out again once the text has changed.
 */
public final class LegacyToastCallback implements TextWatcher {
    public final int kind;
    public final Object target;

    public LegacyToastCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 1) {
            // When kind is 1, target must be a VTabItemStartOverImpl, or this cast throws a
            // ClassCastException; other kinds never look at target.
            VTabItemStartOverImpl.updateIndicatorLayout((VTabItemStartOverImpl) target);
        }
    }
}
