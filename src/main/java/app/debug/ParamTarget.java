/*
 * Points a parameter at either a ParamSpec or a reflected Field; each constructor sets the other
 * one to null.
 */
package app.debug;

import java.lang.reflect.Field;

public final class ParamTarget {
    public final ParamSpec proxy;
    public final Field field;
    public ParamTarget(ParamSpec proxy) { this.proxy = proxy; this.field = null; }
    public ParamTarget(Field field)    { this.proxy = null;  this.field = field; }
}
