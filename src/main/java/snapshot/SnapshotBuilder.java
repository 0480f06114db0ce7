/*
 * Holds the seven values for a Snapshot as mutable fields; any field left unset stays null.
 */
package snapshot;

/**
 * Collects the seven values of a Snapshot; a supplier turns them into one.
 */
public final class SnapshotBuilder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
}
