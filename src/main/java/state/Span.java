/*
 * Mutable pair of ints; nothing here keeps start at or below end.
 */
package state;

/**
 * A range from start to end.
 */
public final class Span {
    public int start;
    public int end;
}
