/*
 * Immutable value that holds one byte range. The constructor takes referenceUri first, unlike the
 * field order, and checks none of its arguments.
 */
package L0;

/**
 * A byte range of a resource: start and length (-1 for to the end) of referenceUri.
 */
public final class RangedUri {
    public final long start;
    public final long length;
    public final String referenceUri;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri;
        this.start = start;
        this.length = length;
    }
}
