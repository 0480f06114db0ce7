/*
 * Abstract ProgressBar base that adds no behaviour; its only constructor passes all four style
 * arguments straight to ProgressBar.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public abstract class AbstractSeekBar extends ProgressBar {

    public AbstractSeekBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
