/*
 * Holds seven values as final references. The referenced objects themselves are stored, not
 * copied, so changes made to them inside the objects still show through.
 */
package snapshot;

/**
 * An unchangeable copy of the values a SnapshotBuilder held when it was taken.
 */
public final class Snapshot {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    /**
     * Takes the values in positional order, and any of them may be null.
     */
    public Snapshot(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }
}
