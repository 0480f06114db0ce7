/*
 * Abstract base with one untyped public field, null until assigned.
 */
package scroll;

/**
 * Holds a scroll bar object that may fail to be built; subclasses keep it typed when it was.
 */
public abstract class ScrollerHolder {
    public Object scrollerObject;
}
