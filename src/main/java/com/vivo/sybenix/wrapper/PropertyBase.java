/*
 * Base for android.util.Property subclasses that passes a null type and name to the superclass.
 */
package com.vivo.sybenix.wrapper;

import android.util.Property;

public abstract class PropertyBase extends Property {
    protected PropertyBase() {
        super((Class) null, (String) null);
    }
}
