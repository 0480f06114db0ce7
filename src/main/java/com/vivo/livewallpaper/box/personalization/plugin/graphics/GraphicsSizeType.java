/*
 * Source-retained annotation holding four int size levels, 0 through 3; it leaves nothing at
 * runtime.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GraphicsSizeType {
    int GRAPHICS_SIZE_SMALL = 0;
    int GRAPHICS_SIZE_MIDDLE = 1;
    int GRAPHICS_SIZE_MID_BIG = 2;
    int GRAPHICS_SIZE_BIG = 3;
}
