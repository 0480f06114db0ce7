package app.collection;

/**
 * A node of the entry list that EntryCollection's iterators walk (the entry of androidx's
 * SafeIterableMap, whose own class is package-private); EmptyEntryIterator.getNode takes one.
 */
public final class FrameTask {
}
