/*
 * A concrete final subclass of EntryCollection that adds no members of its own.
 */
package app.collection;

public final class DefaultEntryCollection extends EntryCollection {
}
