/*
 * Maps an index to display text through its single method.
 */
package com.torviria.widget.vgearseekbar;

public interface TickTextProvider {
    String getText(final int index);
}
