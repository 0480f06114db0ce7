// Stand-in for SystemUI's plugin library (com.android.systemui.plugins.annotations.Requires), which no registry serves.
package com.android.systemui.plugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin with a plugin interface it needs and the version of that interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(Requirements.class)
public @interface Requires {
    Class<?> target();

    int version();
}
