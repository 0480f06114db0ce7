/*
 * A single method with no result, so measurement serves as both input and output and is changed in
 * place.
 */
package androidx.constraintlayout.widget;

import constraint.Widget;
import measure.Measurement;

/**
 * Measures one widget of a constraint layout: reads the request from the measurement and writes
 * the measured size and baseline back into it.
 */
public interface WidgetMeasurer {
    void measure(Widget widget, Measurement measurement);
}
