/*
 * Mutable holder pairing a string value with an int version.
 */
package app.evtato;

public final class ResourceValue
{
    public String value;
    public int version;
}
