package tabs.indicator;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class VTabLayout extends HorizontalScrollView {
    public VTabLayout(Context context) {
        super(context);
    }
}
