/*
 * Base class holding an int bit set. hasFlag is true only when every bit of the given mask is set,
 * so a mask of 0 always matches.
 */
package buffer;

public abstract class Flags {
    public int flags;

    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
