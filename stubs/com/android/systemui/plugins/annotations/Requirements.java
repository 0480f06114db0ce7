// Stand-in for SystemUI's plugin library (com.android.systemui.plugins.annotations.Requirements), which no registry serves.
package com.android.systemui.plugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Holds the Requires annotations of a plugin that needs more than one interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requirements {
    Requires[] value();
}
