// Stand-in for the maker's UI kit class progress.IndeterminateProgressBar (a progress bar that can show an
// indeterminate phase): a platform ProgressBar that remembers the progress asked for while indeterminate, so it
// can be applied once the bar is determinate again.
package progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class IndeterminateProgressBar extends ProgressBar {
    /** Progress and whether to animate to it, kept while the bar is indeterminate. */
    public int progressValue;
    public boolean progressOption;

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyProgress(int value, boolean animate) {
        this.progressValue = value;
        this.progressOption = animate;
        if (!isIndeterminate()) {
            setProgress(value, animate);
        }
    }
}
