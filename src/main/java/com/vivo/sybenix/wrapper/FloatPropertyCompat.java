/*
 * Abstract float getter and setter pair over an arbitrary object, tagged with a package-visible
 * property name.
 */
package com.vivo.sybenix.wrapper;

public abstract class FloatPropertyCompat {
    final String mPropertyName;

    public abstract float getValue(Object obj);

    public abstract void setValue(Object obj, float f);

    public FloatPropertyCompat(String props) {
        this.mPropertyName = props;
    }

    public static <T> FloatPropertyCompat createFloatPropertyCompat(PropertyBase property) {
        throw null;
    }
}
