/*
 * Adds no behaviour and has only the Context constructor, so it is built in code rather than
 * inflated from XML.
 */
package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view a text input layout shows its error or helper text in.
 */
public class IndicatorTextView extends AppCompatTextView {
    public IndicatorTextView(Context context) {
        super(context);
    }
}
