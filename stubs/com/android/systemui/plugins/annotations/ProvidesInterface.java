// Stand-in for SystemUI's plugin library (com.android.systemui.plugins.annotations.ProvidesInterface), which no registry serves.
package com.android.systemui.plugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin interface with the intent action its plugins answer and the interface version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProvidesInterface {
    String action() default "";

    int version();
}
