/*
 * Plain holder of two public mutable strings with no checks. Either one stays null until assigned.
 */
package app.evtato;

/**
 * A small named config: name is the file a flash card's pattern image is read from, and box is the
 * "box" object of a resource's configure.json, as JSON text keyed by box key.
 */
public final class BoxConfig {
    public String name;
    public String box;
}
