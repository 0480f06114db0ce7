/*
 * A single callback with no arguments and no result; each implementer decides what bringing itself
 * up to date means.
 */
package util;

/**
 * Something that can be asked to bring itself up to date.
 */
public interface Refreshable {
    void refresh();
}
