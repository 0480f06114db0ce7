/*
 * Mutable holder for a single public float value.
 */
package com.vivo.sybenix.wrapper;

public final class ValueHolder {
    public float value;
}
