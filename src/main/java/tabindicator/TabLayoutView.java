package tabindicator;

import android.content.Context;

import tabs.indicator.VTabLayout;

public class TabLayoutView extends VTabLayout {
    public TabLayoutView(Context context) {
        super(context);
    }
}
