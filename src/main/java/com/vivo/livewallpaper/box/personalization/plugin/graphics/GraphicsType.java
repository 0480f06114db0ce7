/*
 * Source-retained annotation holding four int layouts, 0 through 3: circular or square, each
 * compact or disperse.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GraphicsType {
    int CIRCULAR_COMPACT = 0;
    int CIRCULAR_DISPERSE = 1;
    int SQUARE_COMPACT = 2;
    int SQUARE_DISPERSE = 3;
}
